package com.elsania.friday.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * 可以拖动排序的网格：长按一个格子把它拿起来，拖到另一个格子上时调用
 * OnChanageListener.onChange(from, to) 让调用者交换这两项的数据（调用者刷新适配器），
 * 手指抬起时放下.
 */
public class DragGridView extends GridView {

	/**
	 * 被拖动的格子从 from 移到了 to.
	 */
	public interface OnChanageListener {
		void onChange(int from, int to);
	}

	private static final long LONG_PRESS_TIME = 600;

	private OnChanageListener onChanageListener;
	private Handler handler = new Handler();
	private int touchSlop;

	private boolean isDragging = false;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private float downX, downY, moveX, moveY;
	/** 手指相对被拖格子左上角的位置 */
	private float offsetX, offsetY;
	private final Paint dragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView(Context context) {
		super(context);
		init(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		dragPaint.setAlpha(200);
	}

	public void setOnChangeListener(OnChanageListener listener) {
		onChanageListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = moveX = ev.getX();
			downY = moveY = ev.getY();
			dragPosition = pointToPosition((int) downX, (int) downY);
			if (dragPosition != INVALID_POSITION) {
				handler.postDelayed(longPressRunnable, LONG_PRESS_TIME);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = ev.getX();
			moveY = ev.getY();
			if (isDragging) {
				onDragMove();
				return true;
			}
			if (Math.abs(moveX - downX) > touchSlop || Math.abs(moveY - downY) > touchSlop) {
				handler.removeCallbacks(longPressRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(longPressRunnable);
			if (isDragging) {
				stopDrag();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag() {
		View child = getChildAt(dragPosition - getFirstVisiblePosition());
		if (child == null) {
			return;
		}
		child.setDrawingCacheEnabled(true);
		Bitmap cache = child.getDrawingCache();
		dragBitmap = cache != null ? Bitmap.createBitmap(cache) : null;
		child.destroyDrawingCache();
		child.setDrawingCacheEnabled(false);
		offsetX = downX - child.getLeft();
		offsetY = downY - child.getTop();
		isDragging = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// 取消格子里已经开始的点击
		long now = android.os.SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, downX, downY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
		invalidate();
	}

	private void onDragMove() {
		int position = pointToPosition((int) moveX, (int) moveY);
		if (position != INVALID_POSITION && position != dragPosition) {
			int from = dragPosition;
			dragPosition = position;
			if (onChanageListener != null) {
				onChanageListener.onChange(from, position);
			}
		}
		invalidate();
	}

	private void stopDrag() {
		isDragging = false;
		dragPosition = INVALID_POSITION;
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		invalidate();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// 拖动中，原位置的格子空着
		if (isDragging && getPositionForView(child) == dragPosition) {
			return false;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDragging && dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, dragPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(longPressRunnable);
		super.onDetachedFromWindow();
	}
}
