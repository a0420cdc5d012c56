package com.elsania.friday.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可以首尾相接的 ViewPager：setLoopSrcoll(true) 时，在最后一页继续向左滑回到第一页，
 * 在第一页继续向右滑到最后一页. 关闭时就是普通的 ViewPager.
 */
public class CycleViewPager extends ViewPager {

	private boolean isLoop = false;
	private int touchSlop;
	private float downX;

	public CycleViewPager(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLoopSrcoll(boolean loop) {
		isLoop = loop;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		int before = getCurrentItem();
		boolean handled = super.dispatchTouchEvent(ev);
		if (isLoop && action == MotionEvent.ACTION_UP && getAdapter() != null && getAdapter().getCount() > 1) {
			float dx = ev.getX() - downX;
			int last = getAdapter().getCount() - 1;
			// 已在最后一页还向左滑，或已在第一页还向右滑
			if (before == last && getCurrentItem() == last && dx < -touchSlop) {
				setCurrentItem(0, false);
			} else if (before == 0 && getCurrentItem() == 0 && dx > touchSlop) {
				setCurrentItem(last, false);
			}
		}
		return handled;
	}
}
