/*
 * An ImageView that, whenever a drawable is set, replaces its own layout params with
 * RelativeLayout params so it spans the screen width and keeps the drawable's aspect ratio. With
 * setNotAutoHeight(true), or a drawable without a positive intrinsic width, it fills its parent
 * instead. The static getDisplayMetrics helper supplies the screen size in pixels and is also used
 * by NiceItemView.
 */
package com.example.nicelistviewdemo;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/* 根据drawable自适应长宽 */
public class AutoHeigthView extends ImageView {
	
	public enum ViewGroupType {LinearLayout, AbsListView, RelativeLayout};
	
	/**
	 * 是否不需要自动设置高度
	 */
	private boolean isNotAutoHeight;
	
	private ViewGroupType viewGroupType = ViewGroupType.LinearLayout;

	public boolean isNotAutoHeight() {
		return isNotAutoHeight;
	}
	public void setNotAutoHeight(boolean isNotAutoHeight) {
		this.isNotAutoHeight = isNotAutoHeight;
	}
	public AutoHeigthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public AutoHeigthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AutoHeigthView(Context context) {
		super(context);
	}
	
	
	
	public void setViewGroupType(ViewGroupType viewGroupType) {
		this.viewGroupType = viewGroupType;
	}

	/**
	 * 取得屏幕宽高（像素）
	 * @param cx 上下文环境
	 * @return 屏幕宽高
	 */
	public final static Point getDisplayMetrics(Context cx) {

		DisplayMetrics dm = new DisplayMetrics();
		dm = cx.getApplicationContext().getResources().getDisplayMetrics();

		Point point = new Point();
		point.x = dm.widthPixels;
		point.y = dm.heightPixels;

		return point;
	}
	
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Intrinsic sizes are read as floats so the ratio below keeps its fraction.
		float height = drawable.getIntrinsicHeight();
		float width = drawable.getIntrinsicWidth();
		
		// A zero or negative intrinsic width gives no usable ratio, so such drawables fill the
		// parent.
		if (isNotAutoHeight || width <= 0) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			setLayoutParams(layoutParams);
		} else {
			
			int layoutHeight;
			int layoutWidth = getDisplayMetrics(getContext()).x;
					
			// Height scales with the screen width: a 400x300 drawable on a 1080-pixel-wide screen
			// gives round(300 / 400 * 1080) = 810.
			layoutHeight = Math.round(height / width * layoutWidth);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
			setLayoutParams(layoutParams);
		}
		super.setImageDrawable(drawable);
		
	}	
	
	
}
