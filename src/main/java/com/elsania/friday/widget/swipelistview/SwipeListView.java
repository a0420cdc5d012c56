/*
 * Follows one touch at a time to slide a row's front view sideways, keeping its translation
 * between -80dp and 0, and remembers at most one open row in openedPosition. onInterceptTouchEvent
 * watches the first moves and takes the gesture once it is mainly horizontal; onTouchEvent then
 * follows the finger and settles the row open or closed on release. layoutChildren reapplies
 * openedPosition after each layout, since recycled row views would otherwise keep another row's
 * translation.
 */
package com.elsania.friday.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.elsania.friday.R;

/**
 * 行可以左滑的列表. 每行里 id 为 front 的前景向左滑开，露出它下面靠右放的按钮（宽 80dp，如删除）；
 * 同一时间只开一行，点别的行或上下滚动时收回.
 */
public class SwipeListView extends ListView {

	private int swipeOffset;
	private int touchSlop;
	private float downX, downY;
	private boolean isSwiping = false;
	private int touchPosition = INVALID_POSITION;
	private View touchFront;
	private float startTranslation;
	/** 当前滑开的行，INVALID_POSITION 表示没有 */
	private int openedPosition = INVALID_POSITION;

	public SwipeListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		swipeOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				context.getResources().getDisplayMetrics());
	}

	private View getFront(int position) {
		// Subtracting the first visible position turns an adapter position into a child index; a
		// row that is off screen yields null.
		View row = getChildAt(position - getFirstVisiblePosition());
		return row == null ? null : row.findViewById(R.id.front);
	}

	/**
	 * 收回滑开的行.
	 */
	public void closeOpenedItems() {
		if (openedPosition != INVALID_POSITION) {
			View front = getFront(openedPosition);
			if (front != null) {
				front.animate().translationX(0).setDuration(200);
			}
			openedPosition = INVALID_POSITION;
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 行会被复用，按位置重新摆好每行前景的位置
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(R.id.front);
			// The row under an active swipe is skipped so that a layout pass during the drag does
			// not snap it back.
			if (front != null && !(isSwiping && front == touchFront)) {
				front.animate().cancel();
				front.setTranslationX(getFirstVisiblePosition() + i == openedPosition ? -swipeOffset : 0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			isSwiping = false;
			touchPosition = pointToPosition((int) downX, (int) downY);
			touchFront = touchPosition == INVALID_POSITION ? null : getFront(touchPosition);
			// Touching any other row, or empty space with no row, closes the open row first.
			if (openedPosition != INVALID_POSITION && touchPosition != openedPosition) {
				closeOpenedItems();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (touchFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				isSwiping = true;
				startTranslation = touchFront.getTranslationX();
				// downX is reset so the finger's later movement is added to startTranslation; an
				// open row dragged right therefore starts from -swipeOffset.
				downX = ev.getX();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isSwiping && touchFront != null) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				float translation = startTranslation + ev.getX() - downX;
				touchFront.setTranslationX(Math.max(-swipeOffset, Math.min(0, translation)));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isSwiping = false;
				// The row opens when released past half the offset: with 80dp at density 2 the
				// offset is 160 px, so -90 opens and -70 snaps back.
				if (touchFront.getTranslationX() < -swipeOffset / 2f) {
					touchFront.animate().translationX(-swipeOffset).setDuration(200);
					openedPosition = touchPosition;
				} else {
					touchFront.animate().translationX(0).setDuration(200);
					if (openedPosition == touchPosition) {
						openedPosition = INVALID_POSITION;
					}
				}
				touchFront = null;
				return true;
			}
			// Other actions during a swipe are consumed so the list neither scrolls nor clicks.
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
