package com.elsania.friday.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右分屏的容器：每个子 View 占满一屏，依次横排. 手指左右拖动或快速滑动换屏，
 * 由用户滑动换屏时回调 OnScreenChangeListener；代码调用 snapToScreen 换屏时不回调.
 */
public class ScrollChange extends ViewGroup {

	/**
	 * 用户滑到了另一屏.
	 */
	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	/** 快速滑动换屏的速度下限（dp/秒） */
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int snapVelocity;
	private int curScreen = 0;
	private float downX, downY, lastX;
	private boolean isBeingDragged = false;
	private OnScreenChangeListener onScreenChangeListener;

	public ScrollChange(Context context) {
		super(context);
		init(context);
	}

	public ScrollChange(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollChange(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		snapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		onScreenChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, height);
		}
		if (curScreen > getChildCount() - 1) {
			curScreen = Math.max(getChildCount() - 1, 0);
		}
		if (scroller.isFinished()) {
			scrollTo(curScreen * width, 0);
		}
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		scroller.abortAnimation();
		curScreen = 0;
		scrollTo(0, 0);
	}

	/**
	 * 滚动到第 whichScreen 屏（超出范围时取最近的一屏）.
	 */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		curScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		if (delta != 0) {
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.min(Math.abs(delta) * 2, 500));
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			isBeingDragged = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// 横向滑动且比竖向明显才接管，竖向的交给列表
			if (dx > touchSlop && dx > dy) {
				isBeingDragged = true;
				lastX = ev.getX();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = x;
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastX - x);
			lastX = x;
			int maxScroll = (getChildCount() - 1) * getWidth();
			int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			int oldScreen = curScreen;
			int newScreen;
			if (velocityX > snapVelocity && curScreen > 0) {
				newScreen = curScreen - 1;
			} else if (velocityX < -snapVelocity && curScreen < getChildCount() - 1) {
				newScreen = curScreen + 1;
			} else {
				newScreen = getWidth() == 0 ? curScreen : (getScrollX() + getWidth() / 2) / getWidth();
			}
			snapToScreen(newScreen);
			if (curScreen != oldScreen && onScreenChangeListener != null) {
				onScreenChangeListener.onScreenChange(curScreen);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			isBeingDragged = false;
			break;
		}
		return true;
	}
}
