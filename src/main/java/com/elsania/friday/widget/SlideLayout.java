/*
 * Lays its children out end to end along one axis as page-sized slots and scrolls between them by
 * drag, fling, programmatic jumps and a timed auto-advance. onMeasure sizes each child to the
 * layout's extent along the axis divided by _split, and onLayout places them once in a row,
 * keeping the outermost placed views in _prev and _next. Touch moves, Scroller animations and
 * non-animated jumps all go through move, which either clamps the scroll to the edge children or,
 * in cycle mode, relocates one edge child to the far end. computeScroll advances animations,
 * optionally docks on a page boundary, then fires the page-changed event, which setAdapter's
 * handler uses to rebind an edge view to the next or previous adapter item. The auto-advance
 * Handler and the touch code share autoScroll and the currentWhat token, so a touch voids ticks
 * already queued.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.exception.tool.Event;
import com.elsania.friday.exception.tool.EventArgs;
import com.elsania.friday.exception.tool.EventHandler;

import java.util.ArrayList;
import java.util.List;

public class SlideLayout extends ViewGroup {
    public enum Orientation {
        Horizontal,
        Vertical
    }

    public enum Direction {
        Prev,
        Next
    }

    /**
     * onLayout turns cycling off when there are fewer children than this, and setAdapter keeps
     * _split plus this count minus one views loaded.
     */
    private final int _minCycleChildCount = 3;
    /**
     * Adapter position one past the last item loaded into the row; setAdapter's page-changed
     * handler shifts it by one per reported change and derives the position to rebind from it.
     */
    private int _cursor;
    private Scroller _scroller;
    private Orientation _orientation = Orientation.Horizontal;
    /**
     * Multiplies the release velocity passed to the fling.
     */
    private float _speed = 1.0f;
    /**
     * Animation time in milliseconds for each page crossed by gotoPage, so a three-page jump takes
     * 1500 ms at the default.
     */
    private int _duration = 500;
    /**
     * Divides the layout's width, or height when vertical, to size each child, so several children
     * can share one layout extent.
     */
    private int _split = 1;
    /**
     * When set, a release after a drag of over 50 px scrolls on to the next page boundary in the
     * drag direction instead of back to the nearest one.
     */
    private boolean _rush = true;
    /**
     * When set, computeScroll snaps to the nearest page boundary once an animation ends outside a
     * drag.
     */
    private boolean _dock;
    private boolean _cycle;
    /**
     * onTouchEvent returns false for every event while this is false, so no drag moves the layout.
     */
    private boolean _touch;
    private Adapter _adapter;
    /**
     * Children in the order they were added; edge relocation and replaceView walk this list to
     * find the neighbours of _prev and _next.
     */
    private List<View> _views = new ArrayList<View>();
    /**
     * The child currently placed furthest towards the start of the row and the one furthest
     * towards the end; both stay null until the first layout with children.
     */
    private View _prev;
    private View _next;
    /**
     * Pointer position at ACTION_DOWN, used to measure the whole drag on release.
     */
    private float _gestureX;
    private float _gestureY;
    /**
     * Pointer position at the previous event, so each ACTION_MOVE scrolls by the step since then.
     */
    private float _x;
    private float _y;
    /**
     * Drag length in pixels along the axis above which a release counts as a gesture, both for
     * intercepting and for rushing.
     */
    private final int _gestureDistance = 50;
    /**
     * Last action seen; computeScroll does not dock while it is ACTION_MOVE.
     */
    private int _action;
    private VelocityTracker _tracker;
    /**
     * Sign of the most recent move: Next for a positive step, Prev for a negative one. It travels
     * with page events and decides which edge setAdapter's handler rebinds.
     */
    private Direction _direction;
    /**
     * Page last reported through the page-changed event, compared with pageIndex after each
     * animation.
     */
    private int _pageIndex;
    /**
     * autoScroll is cleared while a finger is down; isScroll is the public switch. Both must be
     * true for a queued tick to advance.
     */
    private boolean autoScroll = true;
    private boolean isScroll = true;
    /**
     * Delay in milliseconds between auto-advance ticks.
     */
    private int scrollTime = 6000;
    /**
     * Token sent as the message what. Each ACTION_DOWN increments it, so ticks queued earlier no
     * longer match and are dropped without rescheduling.
     */
    private int currentWhat = 0;
    /**
     * Fired by gotoPage before it scrolls, and by computeScroll once the settled page differs from
     * _pageIndex.
     */
    private final Event<PageChangeEventArgs> _pageChanging;
    private final Event<PageChangeEventArgs> _pageChanged;

    // Auto-advances one page per tick; stale messages are ignored by comparing msg.what
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isScroll && autoScroll && (currentWhat == msg.what)) {
                nextPage();
                if (autoScroll) {
                    // Each tick queues the next with the same token, forming a chain that a new
                    // token or a cleared flag ends.
                    handler.sendEmptyMessageDelayed(currentWhat, scrollTime);
                }
            }
        }
    };

    public SlideLayout(Context context) {
        super(context);
        _pageChanging = new Event<PageChangeEventArgs>();
        _pageChanged = new Event<PageChangeEventArgs>();
        initialize(context, null, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        _pageChanging = new Event<PageChangeEventArgs>();
        _pageChanged = new Event<PageChangeEventArgs>();
        initialize(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _pageChanging = new Event<PageChangeEventArgs>();
        _pageChanged = new Event<PageChangeEventArgs>();
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        _scroller = new Scroller(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first means reattaching never leaves two tick chains running.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(currentWhat, scrollTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks so none run while detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Returns the signed scroll that brings getScrollX to the nearest multiple of the width. With
     * width 720: scrollX 100 gives -100, scrollX 500 gives 360 - 140 = 220 (ends at 720), and
     * scrollX -500 gives -220 (ends at -720). The half-width n carries m's sign so negative
     * offsets round the same way.
     */
    private int distanceX() {
        int x = getScrollX();
        int width = getMeasuredWidth();
        int m = x % width;
        int n = (m >= 0 ? 1 : -1) * width / 2;
        return Math.abs(m) > Math.abs(n) ? n - m % n : -m;
    }

    /**
     * Same rounding as distanceX, along the vertical axis.
     */
    private int distanceY() {
        int y = getScrollY();
        int height = getMeasuredHeight();
        int m = y % height;
        int n = (m >= 0 ? 1 : -1) * height / 2;
        return Math.abs(m) > Math.abs(n) ? n - m % n : -m;
    }

    /**
     * Keeps a distance that is zero or already points the way the finger dragged; otherwise adds
     * one page in the drag direction. With size 720, distance 220 and a negative drag gives 220 -
     * 720 = -500, so a backward drag from scrollX 500 ends at 0 rather than 720.
     */
    private int rushDistance(int distance, float drag, int size) {
        return (distance == 0) || ((distance > 0) == (drag > 0)) ? distance
                : distance - (distance > 0 ? size : -size);
    }

    /**
     * Total width of the children lying between the two edge views, used as the cycle-mode span in
     * maxX and as the fling range on either side of the current scroll.
     */
    private int offsetX() {
        int offsetX = 0;
        for (int index = 0; index < _views.size(); index++) {
            View view = _views.get(index);
            if ((view != _prev) && (view != _next)) {
                offsetX += view.getMeasuredWidth();
            }
        }
        return offsetX;
    }

    /**
     * Vertical counterpart of offsetX.
     */
    private int offsetY() {
        int offsetY = 0;
        for (int index = 0; index < _views.size(); index++) {
            View view = _views.get(index);
            if ((view != _prev) && (view != _next)) {
                offsetY += view.getMeasuredHeight();
            }
        }
        return offsetY;
    }

    /**
     * In cycle mode the bound sits halfway into the start edge view, so move relocates an edge
     * once scrolling passes halfway into it; without cycling it is the edge view's start.
     */
    private int minX() {
        return _cycle ? _prev.getLeft() + _prev.getMeasuredWidth() / 2
                : _prev.getLeft();
    }

    /**
     * In cycle mode the bound is pulled back by offsetX and forward by half of _next. With five
     * 720 px children as first laid out, minX is -360 and maxX is 360, so crossing half a page
     * either way triggers a relocation. Without cycling it is the left of the last child.
     */
    private int maxX() {
        return _cycle ? _next.getLeft() - offsetX()
                + _next.getMeasuredWidth() / 2 : _next.getLeft();
    }

    /**
     * Vertical counterpart of minX.
     */
    private int minY() {
        return _cycle ? _prev.getTop() + _prev.getMeasuredHeight() / 2
                : _prev.getTop();
    }

    /**
     * Vertical counterpart of maxX.
     */
    private int maxY() {
        return _cycle ? _next.getTop() - offsetY() + _next.getMeasuredHeight()
                / 2 : _next.getTop();
    }

    /**
     * Moves the start-most edge view to just past the end-most one and makes it the new end edge,
     * then takes the next view in _views order as the new start edge. The moved view keeps _prev's
     * measured size and sits at 0 on the cross axis.
     */
    private void prepareNextPage() {
        int width = _prev.getMeasuredWidth();
        int height = _prev.getMeasuredHeight();
        int left = _orientation == Orientation.Horizontal ? _next.getRight() : 0;
        int top = _orientation == Orientation.Vertical ? _next.getBottom() : 0;
        int right = left + width;
        int bottom = top + height;
        _prev.layout(left, top, right, bottom);
        _next = _prev;
        int index = _views.indexOf(_prev);
        index++;
        // Wraps from the last index to the first, so the start edge follows the list round.
        if (index == getChildCount()) {
            index = 0;
        }
        _prev = _views.get(index);
    }

    /**
     * Mirror of prepareNextPage: the end-most view is placed one size before the start edge and
     * becomes it, and the view before it in _views, wrapping to the last, becomes the end edge.
     */
    private void preparePrevPage() {
        int width = _next.getMeasuredWidth();
        int height = _next.getMeasuredHeight();
        int delta_x = _orientation == Orientation.Horizontal ? width : 0;
        int delta_y = _orientation == Orientation.Vertical ? height : 0;
        int left = _prev.getLeft() - delta_x;
        int top = _prev.getTop() - delta_y;
        int right = left + width;
        int bottom = top + height;
        _next.layout(left, top, right, bottom);
        _prev = _next;
        int index = _views.indexOf(_next);
        if (--index < 0) {
            index += getChildCount();
        }
        _next = _views.get(index);
    }

    /**
     * Scrolls by the component of the step along the axis; a positive step means Next. If the step
     * would leave [min, max], cycle mode relocates one edge view first and then takes the whole
     * step; otherwise the step is cut to end exactly on the crossed bound. Only one edge moves per
     * call, which is why gotoPage's non-animated path moves a page at a time.
     */
    private void move(float delta_x, float delta_y) {
        float delta = _orientation == Orientation.Horizontal ? delta_x : delta_y;
        if (delta != 0) {
            _direction = delta > 0 ? Direction.Next : Direction.Prev;
            int value = _orientation == Orientation.Horizontal ? getScrollX()
                    : getScrollY();
            int min = _orientation == Orientation.Horizontal ? minX() : minY();
            int max = _orientation == Orientation.Horizontal ? maxX() : maxY();
            if ((min > value + delta) || (value + delta > max)) {
                if (_cycle) {
                    if (delta > 0) {
                        prepareNextPage();
                    } else {
                        preparePrevPage();
                    }
                } else {
                    // The bound is chosen by the sign of the target scroll, not of the step; with
                    // min 0 and max 2880, a target of 3000 clamps to 2880 and a target of -50 to
                    // 0.
                    if (value + delta > 0) {
                        delta_x = max - value;
                        delta_y = max - value;
                    } else {
                        delta_x = min - value;
                        delta_y = min - value;
                    }
                }
            }
            // Both components were set to the same clamp above; only the one for the current axis
            // is used.
            int dx = _orientation == Orientation.Horizontal ? (int) delta_x : 0;
            int dy = _orientation == Orientation.Vertical ? (int) delta_y : 0;
            scrollBy(dx, dy);
        }
    }

    /**
     * Creates the tracker lazily on the first event of a gesture; releaseVelocityTracker recycles
     * it on release.
     */
    private void obtainVelocityTracker(MotionEvent event) {
        if (_tracker == null) {
            _tracker = VelocityTracker.obtain();
        }
        _tracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (_tracker != null) {
            _tracker.recycle();
            _tracker = null;
        }
    }

    /**
     * AT_MOST and EXACTLY take the parent's size; UNSPECIFIED keeps defaultSize, which onMeasure
     * passes as the largest child width.
     */
    private int measureWidth(int widthMeasureSpec, int defaultSize) {
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                defaultSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }
        return defaultSize;
    }

    /**
     * Height counterpart of measureWidth.
     */
    private int measureHeight(int heightMeasureSpec, int defaultSize) {
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                defaultSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        return defaultSize;
    }

    /**
     * Rebinds an edge view to an adapter position, passing the edge as the convertView. A negative
     * position wraps from the end: with 5 items, -1 becomes 5 - 1 = 4, and the second modulo turns
     * -5, which the first step maps to 5, into 0.
     */
    private void replaceView(int position, View edge) {
        position = position < 0 ? _adapter.getCount()
                - Math.abs(position % _adapter.getCount()) : position;
        position %= _adapter.getCount();
        View view = _adapter.getView(position, edge, null);
        // A different view takes over the edge's size, bounds, slot in _views and edge role, and
        // the old view is removed; a reused edge stays where it is.
        if (view != edge) {
            addView(view);
            view.measure(
                    MeasureSpec.makeMeasureSpec(edge.getMeasuredWidth(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(edge.getMeasuredHeight(),
                            MeasureSpec.EXACTLY));
            view.layout(edge.getLeft(), edge.getTop(), edge.getRight(),
                    edge.getBottom());
            removeView(edge);
            _views.set(_views.indexOf(edge), view);
            if (edge == _prev) {
                _prev = view;
            }
            if (edge == _next) {
                _next = view;
            }
        }
    }

    /**
     * On a changed layout the child list is rebuilt, but positions are assigned only on the first
     * pass, when _views was still empty; later passes leave children where relocation put them. An
     * unchanged layout re-applies every child's current bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            if (getChildCount() == 0) {
                return;
            }
            // Fewer than three children turn cycling off, overriding setCycle.
            if (getChildCount() < _minCycleChildCount) {
                _cycle = false;
            }
            boolean initialized = false;
            if (_views.size() > 0) {
                _views.clear();
                initialized = true;
            }
            for (int index = 0; index < getChildCount(); index++) {
                _views.add(getChildAt(index));
            }
            if (!initialized) {
                // In cycle mode the last child becomes the start edge, placed one size before 0,
                // and the second-to-last child, the last one placed in the row, becomes the end
                // edge.
                if (_cycle) {
                    _prev = _views.get(_views.size() - 1);
                    _next = _views.get(_views.size() - 2);
                } else {
                    _prev = _views.get(0);
                    _next = _views.get(_views.size() - 1);
                }
                int delta_x = 0;
                int delta_y = 0;
                for (int index = 0; index < _views.size(); index++) {
                    View view = _views.get(index);
                    // GONE children are skipped and take no space, though they stay in _views.
                    if (view.getVisibility() != View.GONE) {
                        int width = view.getMeasuredWidth();
                        int height = view.getMeasuredHeight();
                        int left = _orientation == Orientation.Horizontal ? delta_x
                                : 0;
                        int top = _orientation == Orientation.Vertical ? delta_y
                                : 0;
                        if (_cycle && (view == _prev)) {
                            left = _orientation == Orientation.Horizontal ? -width
                                    : 0;
                            top = _orientation == Orientation.Vertical ? -height
                                    : 0;
                        }
                        int right = left + width;
                        int bottom = top + height;
                        view.layout(left, top, right, bottom);
                        // Both running offsets grow on every step; only the one for the current
                        // axis is read.
                        delta_x += width;
                        delta_y += height;
                    }
                }
            }
        } else {
            for (int index = 0; index < _views.size(); index++) {
                View view = _views.get(index);
                view.layout(view.getLeft(), view.getTop(), view.getRight(),
                        view.getBottom());
            }
        }
    }

    /**
     * A first pass with spec 0, which is UNSPECIFIED with size 0, gets each child's natural size;
     * the largest is the fallback when the parent gives no bound. Every child is then measured
     * exactly: the axis dimension divided by _split, the other in full. With width 720 and _split
     * 2 horizontally, each child is 360 wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildWidth = 0;
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(0, 0);
            maxChildWidth = Math.max(maxChildWidth, view.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, view.getMeasuredHeight());
        }
        int measuredWidth = measureWidth(widthMeasureSpec, maxChildWidth);
        int measuredHeight = measureHeight(heightMeasureSpec, maxChildHeight);
        int makeMeasureSpec = MeasureSpec
                .makeMeasureSpec(_orientation == Orientation.Horizontal ? measuredWidth
                                / _split
                                : measuredWidth, MeasureSpec.EXACTLY);
        int makeMeasureSpec1 = MeasureSpec
                .makeMeasureSpec(_orientation == Orientation.Vertical ? measuredHeight
                                / _split
                                : measuredHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(makeMeasureSpec, makeMeasureSpec1);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Runs onTouchEvent first so the layout tracks every gesture even when a child receives the
     * events. On release it takes the gesture from the child only when the drag along the axis
     * exceeds 50 px and is longer than the drag across it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        _action = event.getAction();
        switch (_action) {
            case MotionEvent.ACTION_DOWN:
                _gestureX = x;
                _gestureY = y;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                float moveX = Math.abs(event.getX() - x);
                float moveY = Math.abs(event.getY() - y);
                if (moveX < moveY) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                float delta_x = Math.abs(_gestureX - x);
                float delta_y = Math.abs(_gestureY - y);
                if (_orientation == Orientation.Horizontal) {
                    return (delta_x > _gestureDistance) && (delta_x > delta_y);
                } else {
                    return (delta_y > _gestureDistance) && (delta_y > delta_x);

                }
            default:
                return super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * DOWN stops the animation and the auto-advance; MOVE scrolls by the step since the previous
     * event; UP re-arms the auto-advance and falls through to the CANCEL handling, which starts a
     * settle animation. Returning true claims every event while touch is enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!_touch) {
            return false;
        }
        obtainVelocityTracker(event);
        float x = event.getX();
        float y = event.getY();
        _action = event.getAction();
        switch (_action) {
            case MotionEvent.ACTION_DOWN:
                _gestureX = x;
                _gestureY = y;
                autoScroll = false;
                // A new token makes any tick queued before the touch a no-op.
                currentWhat++;
                if (!_scroller.isFinished()) {
                    _scroller.abortAnimation();
                }
                break;
            // No break: the release continues into the CANCEL settling below.
            case MotionEvent.ACTION_UP:
                if (!autoScroll) {
                    autoScroll = true;
                    handler.sendEmptyMessageDelayed(currentWhat, scrollTime);
                }
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, negated for the fling because scroll offsets grow
                // opposite to the finger.
                _tracker.computeCurrentVelocity(1000);
                // Despite the name, this is the drag along the current axis.
                float delta_x = Math.abs(_orientation == Orientation.Horizontal ? _gestureX - x
                        : _gestureY - y);
                if (_rush) {
                    if (delta_x > _gestureDistance) {
                        _scroller.fling(getScrollX(), getScrollY(),
                                -(int) (_tracker.getXVelocity() * _speed),
                                -(int) (_tracker.getYVelocity() * _speed),
                                getScrollX() - offsetX(),
                                getScrollX() + offsetX(),
                                getScrollY() - offsetY(),
                                getScrollY() + offsetY());
                        // Settles on the next boundary in the drag direction. With width 720 and
                        // scrollX 100 after a forward drag, distanceX is -100, so the scroll is 620
                        // and ends at 720. This replaces the fling started just above. A drag of
                        // 50 px or less starts no scroll and leaves the offset for dock to settle.
                        int distance_x = rushDistance(distanceX(), _gestureX - x,
                                getMeasuredWidth());
                        int distance_y = rushDistance(distanceY(), _gestureY - y,
                                getMeasuredHeight());
                        _scroller.startScroll(getScrollX(), getScrollY(),
                                distance_x, distance_y);
                    }
                } else {
                    // Without rush the release always settles on the nearest page boundary.
                    _scroller.startScroll(getScrollX(), getScrollY(),
                            distanceX(), distanceY());
                }
                invalidate();
                releaseVelocityTracker();
                // Only a CANCEL reaches here with autoScroll still cleared, since UP re-armed it
                // above.
                if (!autoScroll) {
                    autoScroll = true;
                    handler.sendEmptyMessageDelayed(currentWhat, scrollTime);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The step is previous minus current position, so dragging the finger left or up
                // gives a positive step towards Next.
                move(_x - x, _y - y);
                break;
        }
        // Recorded after every action, so the first MOVE measures from the DOWN point.
        _x = x;
        _y = y;
        return true;
    }

    /**
     * Animated scrolls are applied through move, so clamping and edge relocation also hold during
     * flings and gotoPage. Once the scroller is idle it either starts a dock to the nearest
     * boundary and returns, leaving the page check to a later frame, or reports a page change.
     */
    @Override
    public void computeScroll() {
        if (getChildCount() == 0) {
            return;
        }
        if (_scroller.computeScrollOffset()) {
            move(_scroller.getCurrX() - getScrollX(), _scroller.getCurrY()
                    - getScrollY());
            postInvalidate();
        }
        if (_scroller.isFinished()) {
            // Skipped during a drag so a finger that pauses mid-page is not pulled to a boundary.
            if ((_action != MotionEvent.ACTION_MOVE) && _dock) {
                int distanceX = distanceX();
                int distanceY = distanceY();
                if ((distanceX != 0) || (distanceY != 0)) {
                    if (!_scroller.isFinished()) {
                        _scroller.abortAnimation();
                    }
                    _scroller.startScroll(getScrollX(), getScrollY(), distanceX,
                            distanceY);
                    postInvalidate();
                    return;
                }
            }
            int pageIndex = pageIndex();
            if (pageIndex != _pageIndex) {
                _pageChanged.fireEvent(this, new PageChangeEventArgs(
                        _direction, _pageIndex, pageIndex));
                _pageIndex = pageIndex;
            }
        }
    }

    public Orientation getOrientation() {
        return _orientation;
    }

    public void setOrientation(Orientation value) {
        _orientation = value;
    }

    public float getSpeed() {
        return _speed;
    }

    public void setSpeed(float value) {
        _speed = value;
    }

    public int getDuration() {
        return _duration;
    }

    public void setDuration(int value) {
        _duration = value;
    }

    public int getSplit() {
        return _split;
    }

    public void setSplit(int value) {
        _split = value;
    }

    public boolean getRush() {
        return _rush;
    }

    public void setRush(boolean value) {
        _rush = value;
    }

    public boolean getDock() {
        return _dock;
    }

    public void setDock(boolean value) {
        _dock = value;
    }

    public boolean getCycle() {
        return _cycle;
    }

    public void setCycle(boolean value) {
        _cycle = value;
    }

    public boolean getTouch() {
        return _touch;
    }

    public void setTouch(boolean value) {
        _touch = value;
    }

    /**
     * Counts page-sized steps between the two edge views, plus one. With five 720 px children the
     * edges start 2880 px apart, so 2880 / 720 + 1 = 5; in cycle mode they sit at -720 and 2160,
     * giving the same. Returns 0 before the edges are set.
     */
    public int pageCount() {
        if ((_next != null) && (_prev != null)) {
            return _orientation == Orientation.Horizontal ? (_next.getLeft() - _prev
                    .getLeft())
                    / getMeasuredWidth()
                    + 1
                    : (_next.getTop() - _prev.getTop()) / getMeasuredHeight()
                            + 1;
        }
        return 0;
    }

    /**
     * Rounds the scroll offset to the nearest page by adding half a page with the offset's sign
     * before dividing, then wraps into [0, count). With width 720 and count 5: scrollX 1000 gives
     * 1360 / 720 = 1; scrollX -800 gives -1160 / 720 = -1, which maps to 5 - 1 = 4.
     */
    public int pageIndex() {
        int count = pageCount();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if ((width == 0) || (height == 0)) {
            return 0;
        }
        int x = getScrollX();
        int y = getScrollY();
        x = (x + (x < 0 ? -1 : 1) * width / 2) / width % count;
        y = (y + (y >= 0 ? 1 : -1) * height / 2) / height % count;
        if (_orientation == Orientation.Horizontal) {
            return x < 0 ? count - Math.abs(x) : x;
        } else {
            return y >= 0 ? y : count - Math.abs(y);
        }
    }

    /**
     * Adding pageCount before the last modulo keeps the result non-negative: page 0 of 5 gives (-1
     * + 5) % 5 = 4.
     */
    public int prevPageIndex() {
        int pageIndex = pageIndex();
        int pageCount = pageCount();
        return ((pageIndex - 1) % pageCount + pageCount) % pageCount;
    }

    /**
     * Page 4 of 5 wraps to 0.
     */
    public int nextPageIndex() {
        int pageIndex = pageIndex();
        int pageCount = pageCount();
        return (pageIndex + 1) % pageCount;
    }

    /**
     * Without cycling the last page does nothing, which also stops the auto-advance from wrapping.
     */
    public void nextPage() {
        if (_cycle || (pageIndex() != (pageCount() - 1))) {
            gotoPage(nextPageIndex());
        }
    }

    /**
     * Without cycling the first page does nothing.
     */
    public void prevPage() {
        if (_cycle || (pageIndex() != 0)) {
            gotoPage(prevPageIndex());
        }
    }

    public void gotoPage(final int index) {
        gotoPage(index, true);
    }

    /**
     * Fires page-changing with the last move direction, finishes any running animation at once so
     * pageIndex reads the page it was heading to, then scrolls by the page offset. A negative
     * index counts from the end: -1 of 5 pages targets page 4.
     */
    public void gotoPage(final int index, boolean animation) {
        _pageChanging.fireEvent(this, new PageChangeEventArgs(_direction,
                _pageIndex, index));
        if (!_scroller.isFinished()) {
            _scroller.forceFinished(true);
            move(_scroller.getFinalX() - getScrollX(), _scroller.getFinalY()
                    - getScrollY());
        }
        int pageCount = pageCount();
        int pageIndex = pageIndex();
        int target = index >= 0 ? index % pageCount : pageCount
                - Math.abs(index) % pageCount;
        if (target != pageIndex) {
            int of_max = target - pageIndex;
            // Counts the steps needed the other way round the ring. With 5 pages, going from page
            // 4 to 0 gives of_max -4 and of_min 1, so in cycle mode the shorter forward step is
            // taken.
            int of_min = (target > pageIndex ? -1 : 1)
                    * (pageCount - Math.abs(target - pageIndex));
            // Without cycling the direct offset is used, since the row has real ends.
            int offset = _cycle && Math.abs(of_max) > Math.abs(of_min) ? of_min : of_max;
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (animation) {
                int dx = _orientation == Orientation.Horizontal ? offset
                        * width : 0;
                int dy = _orientation == Orientation.Vertical ? offset * height
                        : 0;
                // The duration scales with the pages crossed, _duration ms each.
                _scroller.startScroll(getScrollX(), getScrollY(), dx, dy,
                        _duration * Math.abs(offset));
            } else {
                // Steps one page per move so that, in cycle mode, each step can relocate one edge
                // view.
                for (int i = 0; i < Math.abs(offset); i++) {
                    move(offset >= 0 ? width : -width, offset >= 0 ? height
                            : -height);
                }
            }
            postInvalidate();
        }
    }

    public Adapter getAdapter() {
        return _adapter;
    }

    /**
     * Loads the first adapter items as children, at most _split plus two, leaving _cursor at the
     * next unloaded position, and subscribes to page changes to rebind edge views as the row
     * scrolls.
     */
    public void setAdapter(Adapter value) {
        _adapter = value;
        final int maxViewCount = _split + _minCycleChildCount - 1;
        for (_cursor = 0; (_cursor < _adapter.getCount())
                && (_cursor != maxViewCount); _cursor++) {
            addView(_adapter.getView(_cursor, null, this));
        }
        _pageChanged.addEventHandler(new EventHandler<PageChangeEventArgs>() {
            @Override
            public void handle(Object sender, PageChangeEventArgs args) {
                // Rebinds only once the full window of views exists. With _split 1 the window is
                // 3: after loading items 0 to 2 _cursor is 3, a Next change rebinds the end edge
                // to item 3, and a Prev change from there moves _cursor to 2 and rebinds the start
                // edge to position -1, which replaceView wraps to the last item.
                if (getChildCount() >= maxViewCount) {
                    if (args.direction() == Direction.Prev) {
                        _cursor--;
                        replaceView(_cursor - maxViewCount, _prev);
                    } else if (args.direction() == Direction.Next) {
                        _cursor++;
                        replaceView(_cursor - 1, _next);
                    }
                }
            }
        });
    }

    public Event<PageChangeEventArgs> getPageChangingEventHandler() {
        return _pageChanging;
    }

    public Event<PageChangeEventArgs> getPageChangedEventHandler() {
        return _pageChanged;
    }

    /**
     * Payload of both page events: the direction of the last move and the page indexes before and
     * after.
     */
    public static class PageChangeEventArgs extends EventArgs {
        private Direction _direction;
        private int _oldPageIndex;
        private int _newPageIndex;

        public PageChangeEventArgs(Direction direction, int oldPageIndex,
                                   int newPageIndex) {
            _direction = direction;
            _oldPageIndex = oldPageIndex;
            _newPageIndex = newPageIndex;
        }

        public Direction direction() {
            return _direction;
        }

        public int oldPageIndex() {
            return _oldPageIndex;
        }

        public int newPageIndex() {
            return _newPageIndex;
        }
    }

    public boolean isScroll() {
        return isScroll;
    }

    /**
     * While false, queued ticks are dropped without being rescheduled; setting it back to true
     * queues nothing by itself, and the chain restarts on the next touch release or reattach.
     */
    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }
}
