/*
 * Holds one filter choice: a sample bitmap, its name and a selected flag, exposed read-only.
 */
package com.elsania.friday.objectclass;

import android.graphics.Bitmap;

/**
 * 滤镜选项：样图、名称、是否选中。
 */
public class FilterInfo {
	private Bitmap bitmap;
	private String filterName;
	private boolean isSelected;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getFilterName() {
		return filterName;
	}

	public boolean isSelected() {
		return isSelected;
	}
}
