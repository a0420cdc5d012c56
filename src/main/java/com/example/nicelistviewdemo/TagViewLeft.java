/*
 * Adds the dot, then the arrow 4dp after it pointing back at the dot, then the text; the cast
 * holds because TagView gave the arrow LinearLayout parameters.
 */
package com.example.nicelistviewdemo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆点在左边的标签，文字向右展开；左上角就是标签的位置.
 */
public class TagViewLeft extends TagView {

	public TagViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addParts() {
		arrowView.pointLeft = true;
		addView(dotView);
		LayoutParams arrowParams = (LayoutParams) arrowView.getLayoutParams();
		arrowParams.leftMargin = dp(4);
		addView(arrowView);
		addView(textView);
	}
}
