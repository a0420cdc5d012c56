/*
 * Subclasses LinearLayout without adding behaviour: both constructors only pass their arguments to
 * the matching LinearLayout constructors.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 登录页的根布局，一个 LinearLayout（方向由布局的 android:orientation 决定）.
 */
public class SoftKeyLayout extends LinearLayout {

	public SoftKeyLayout(Context context) {
		super(context);
	}

	public SoftKeyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
