/*
 * Adds a footer row to a ListView and asks a listener for the next page when the user reaches it.
 * The list listens to its own scrolling: onScrollStateChanged records the gesture state and checks
 * on idle, onScroll checks during a gesture, and both go through checkLoadMore. setFootViewType
 * sets both the footer's look and whether paging is allowed, and isLoading blocks further requests
 * until loadComplete.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elsania.friday.constantOrVariable.Constant;

/**
 * 带加载更多底栏的列表. 底栏的样子由 setFootViewType 决定；只有 only_progress、only_anim、
 * progress_text 三种会在用户把列表滑到底时调用 onLoadMoreListener.onLoadMore，
 * 之后直到 loadComplete 被调用前不会再次调用.
 */
public class WListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 滑到底部时请求下一页.
	 */
	public interface onLoadMoreListener {
		void onLoadMore();
	}

	private LinearLayout footView;
	private ProgressBar progressBar;
	private TextView footText;
	private Constant.FootViewType footViewType = Constant.FootViewType.blank;
	private onLoadMoreListener loadMoreListener;
	private boolean isLoading = false;
	private int scrollState = SCROLL_STATE_IDLE;

	public WListView(Context context) {
		super(context);
		init(context);
	}

	public WListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int padding = dp(context, 12);
		footView = new LinearLayout(context);
		footView.setOrientation(LinearLayout.HORIZONTAL);
		footView.setGravity(Gravity.CENTER);
		footView.setPadding(0, padding, 0, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footView.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20)));
		footText = new TextView(context);
		footText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		footText.setTextColor(0xff999999);
		footText.setPadding(dp(context, 8), 0, dp(context, 8), 0);
		footView.addView(footText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Runs from the constructor, so it comes before any setAdapter call; false makes the
		// footer unselectable. With a footer present, getAdapter returns a wrapping adapter whose
		// count includes headers and footers.
		addFooterView(footView, null, false);
		// A later setOnScrollListener call from outside would replace this listener and stop
		// paging.
		super.setOnScrollListener(this);
		setFootViewType(Constant.FootViewType.blank);
	}

	private static int dp(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	public void setLoadMoreListener(onLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * 改变底栏：blank 空白，only_progress/only_anim 只有转圈，progress_text 转圈加文字，
	 * no_data "没有更多了"，unable 不显示底栏.
	 */
	public void setFootViewType(Constant.FootViewType type) {
		footViewType = type;
		// Restored on each call because the unable case sets padding to zero and hides the footer;
		// otherwise the footer would stay hidden after leaving unable.
		footView.setVisibility(View.VISIBLE);
		int padding = dp(getContext(), 12);
		footView.setPadding(0, padding, 0, padding);
		switch (type) {
		case only_progress:
		case only_anim:
			progressBar.setVisibility(View.VISIBLE);
			footText.setVisibility(View.GONE);
			break;
		case progress_text:
			progressBar.setVisibility(View.VISIBLE);
			footText.setVisibility(View.VISIBLE);
			footText.setText("正在加载...");
			break;
		case no_data:
			progressBar.setVisibility(View.GONE);
			footText.setVisibility(View.VISIBLE);
			footText.setText("没有更多了");
			break;
		case unable:
			progressBar.setVisibility(View.GONE);
			footText.setVisibility(View.GONE);
			footView.setPadding(0, 0, 0, 0);
			footView.setVisibility(View.GONE);
			break;
		case blank:
		default:
			progressBar.setVisibility(View.GONE);
			footText.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 本次加载结束（成功或失败），允许下一次加载更多.
	 */
	public void loadComplete() {
		isLoading = false;
	}

	/**
	 * blank, no_data and unable never page, so switching to no_data is how a caller stops further
	 * requests.
	 */
	private boolean canLoadMore() {
		return footViewType == Constant.FootViewType.only_progress
				|| footViewType == Constant.FootViewType.only_anim
				|| footViewType == Constant.FootViewType.progress_text;
	}

	private void checkLoadMore() {
		if (loadMoreListener == null || isLoading || !canLoadMore() || getAdapter() == null) {
			return;
		}
		// 只有列表里有数据行时才翻页
		int dataCount = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
		if (dataCount <= 0) {
			return;
		}
		// Example: 10 data rows, no header and one footer give a count of 11 and a dataCount of
		// 10; loading starts once position 10, the footer row, is visible.
		if (getLastVisiblePosition() >= getAdapter().getCount() - 1) {
			isLoading = true;
			// isLoading is set before the call, so a loadComplete made inside onLoadMore still
			// re-enables paging.
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
		// Catches a fling that came to rest at the bottom.
		if (state == SCROLL_STATE_IDLE) {
			checkLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 只响应用户的滑动，避免列表刚显示时自己翻页
		if (scrollState != SCROLL_STATE_IDLE) {
			// onScroll also fires during layout while scrollState is idle; only
			// onScrollStateChanged changes scrollState.
			checkLoadMore();
		}
	}
}
