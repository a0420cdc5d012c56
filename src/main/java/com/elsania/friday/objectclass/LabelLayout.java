/*
 * Pairs an Android LinearLayout with an int width that the caller keeps; both are plain fields
 * with getters and setters.
 */
package com.elsania.friday.objectclass;

import android.widget.LinearLayout;

public class LabelLayout {
	//布局管理器
	private LinearLayout linearLayout;
	//布局管理器的剩余空间
	private int remainderWidth;
	
	public LinearLayout getLinearLayout() {
		return linearLayout;
	}
	public void setLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}
	public int getRemainderWidth() {
		return remainderWidth;
	}
	/**
	 * Never recomputed from linearLayout, so the caller must update it after adding views.
	 */
	public void setRemainderWidth(int remainderWidth) {
		this.remainderWidth = remainderWidth;
	}
	
}
