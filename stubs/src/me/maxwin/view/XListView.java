// Working replacement for XListView, written from the app's calls: a ListView whose first row is
// a pull-to-refresh header and whose last row is a load-more footer. Pulling the list down at its
// top past the header's height and letting go calls IXListViewListener.onRefresh; tapping the
// footer, scrolling to it, or startLoadMore calls onLoadMore. With pull-load off the footer shows
// the end text that setfooterText gives.
package me.maxwin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	/** The listener of the pull and load gestures. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** A pull moves the header by the finger's distance divided by this. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private float mLastY = -1;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/** The header's full height: the pull that starts a refresh, and its height while refreshing. */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;

	private LinearLayout mFooterView;
	private TextView mFooterText;
	private boolean mIsFooterReady;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private String mFooterEndText = "--真的没有了--";
	private int mFooterEndVisibility = View.GONE;

	/** Set when the list sits inside a scrolling parent: it then measures as tall as all its rows. */
	private boolean mScroll;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		int padding = (int) (8 * density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = newText(context, "下拉刷新", 14);
		mHeaderTime = newText(context, "", 12);
		mHeaderTime.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView);

		mFooterView = new LinearLayout(context);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mFooterView.setGravity(Gravity.CENTER);
		mFooterText = newText(context, "", 14);
		mFooterText.setPadding(padding, padding * 2, padding, padding * 2);
		mFooterView.addView(mFooterText);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		updateFooter();

		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				// Only a scroll by the user loads more, so a short list does not load by itself.
				if (mScrollState != SCROLL_STATE_IDLE && mIsFooterReady
						&& totalItemCount > XListView.super.getHeaderViewsCount() + XListView.super.getFooterViewsCount()
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					startLoadMore();
				}
			}
		});
	}

	private static TextView newText(Context context, String text, int sp) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		textView.setTextColor(Color.GRAY);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	/** The footer goes in once, below any footer the caller added before. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/** The app's own footers only; the load-more footer is not counted. */
	@Override
	public int getFooterViewsCount() {
		return super.getFooterViewsCount() - (mIsFooterReady ? 1 : 0);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mPullRefreshing = false;
			setVisibleHeight(0);
		}
	}

	/** Turns loading more on or off; either way a load in progress is over. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		updateFooter();
	}

	/** Shows "上次更新：" and the time under the header's hint. */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("上次更新：" + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	/** Ends a refresh: the header folds away. */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setVisibleHeight(0);
		}
	}

	/** Ends a load: the footer offers more again. */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			updateFooter();
		}
	}

	/** Loads the next page as the footer would: when pull-load is on and no load is running. */
	public void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/** The text the footer shows once pull-load is off; the text is made visible. */
	public void setfooterText(String text) {
		mFooterEndText = text;
		mFooterEndVisibility = View.VISIBLE;
		updateFooter();
	}

	/** The visibility of the footer's end text (View.VISIBLE, INVISIBLE or GONE). */
	public void setFooterTextVis(int visibility) {
		mFooterEndVisibility = visibility;
		updateFooter();
	}

	public void setFooterBackground(int color) {
		mFooterView.setBackgroundColor(color);
	}

	public void setScroll(boolean scroll) {
		mScroll = scroll;
		requestLayout();
	}

	/** Opens the header to height pixels, as a pull that far would. */
	public void ShowHeader(float height) {
		if (mEnablePullRefresh) {
			setVisibleHeight((int) height);
		}
	}

	/** Starts a refresh from the header, as letting go of a pull does. */
	public void RefreashHeader() {
		if (!mEnablePullRefresh || mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		setVisibleHeight(mHeaderHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mScroll) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing) {
				if (getVisibleHeight() > mHeaderHeight && ev.getAction() == MotionEvent.ACTION_UP) {
					RefreashHeader();
				} else {
					setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		params.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(params);
		if (mPullRefreshing) {
			mHeaderHint.setText("正在刷新...");
		} else if (params.height > mHeaderHeight) {
			mHeaderHint.setText("松开刷新数据");
		} else {
			mHeaderHint.setText("下拉刷新");
		}
	}

	private void updateFooter() {
		if (mEnablePullLoad) {
			mFooterText.setText(mPullLoading ? "正在加载..." : "查看更多");
			mFooterText.setVisibility(View.VISIBLE);
		} else {
			mFooterText.setText(mFooterEndText);
			mFooterText.setVisibility(mFooterEndVisibility);
		}
	}
}
