/*
 * An ImageView that resizes itself each time a drawable is set. It takes the full screen width
 * from Global.ScreenSize.x and a height that keeps the drawable's aspect ratio. The LayoutParams
 * it builds are of the class named by viewGroupType, so callers set that first; the default is
 * LinearLayout.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elsania.friday.constantOrVariable.Global;

public class AutoHeigthImageView extends ImageView {
	public enum ViewGroupType {
		LinearLayout,
		AbsListView,
		RelativeLayout
	};
	
	/**
	 * Picks which LayoutParams subclass setImageDrawable creates; it should name the real parent's
	 * type.
	 */
	private ViewGroupType viewGroupType = ViewGroupType.LinearLayout;

	public AutoHeigthImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoHeigthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoHeigthImageView(Context context) {
		super(context);
	}
	
	/**
	 * 设置容器类别
	 */
	public void setViewGroupType(ViewGroupType viewGroupType) {
		this.viewGroupType = viewGroupType;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// The drawable is dereferenced, so setting null throws NullPointerException.
		float height = drawable.getIntrinsicHeight();
		float width = drawable.getIntrinsicWidth();

		// Height scales with screen width over image width; a 400x300 image on a 1080-pixel screen
		// gets 300/400*1080 = 810.
		int new_height = Math.round(height / width * Global.ScreenSize.x);

		ViewGroup.LayoutParams layoutParams;

		if (viewGroupType == ViewGroupType.AbsListView) {
			layoutParams = new AbsListView.LayoutParams(Global.ScreenSize.x, new_height);
		} else if (viewGroupType == ViewGroupType.RelativeLayout) {
			layoutParams = new RelativeLayout.LayoutParams(Global.ScreenSize.x, new_height);
		} else {
			// Only the LinearLayout case adds a 20-pixel top margin.
			layoutParams = new LinearLayout.LayoutParams(Global.ScreenSize.x, new_height);
			((LinearLayout.LayoutParams)layoutParams).setMargins(0, 20, 0, 0);
		}

		setLayoutParams(layoutParams);

		super.setImageDrawable(drawable);
	}
}
