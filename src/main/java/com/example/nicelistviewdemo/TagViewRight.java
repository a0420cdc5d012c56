/*
 * Mirrors TagViewLeft: the text, then the arrow pointing right with 4dp before the dot, then the
 * dot, so the dot ends up at the right edge.
 */
package com.example.nicelistviewdemo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆点在右边的标签，文字在圆点左侧；右边缘就是标签的位置.
 */
public class TagViewRight extends TagView {

	public TagViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addParts() {
		arrowView.pointLeft = false;
		addView(textView);
		LayoutParams arrowParams = (LayoutParams) arrowView.getLayoutParams();
		arrowParams.rightMargin = dp(4);
		addView(arrowView);
		addView(dotView);
	}
}
