/*
 * Shows the shop-visit posts the user has liked and pages through them with the host
 * MyPraiseActivity. Pull-to-refresh asks the activity for page 0, and load-more asks it for the
 * next page. The answer comes back through the UICallback methods success and fail under request
 * type 19. The adapter is built over CacheData.myPraiseFindshopList, so success leaves that list
 * alone and only refreshes the adapter, stops the loading indicators and picks the footer.
 * currIndexPage is the only paging state: it moves forward before each load-more request and moves
 * back when a request fails, so the next load asks for the same page again.
 */
package com.elsania.friday.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.MyPraiseActivity;
import com.elsania.friday.adapter.MyPraiseFindshopAdapter;
import com.elsania.friday.constantOrVariable.Constant;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.widget.WListView;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的赞--探店
 * 
 * 
 */
public class MyPraiseFindshop extends Fragment implements UICallback {
	private MyPraiseActivity activity;
	private WListView listview;
	private LinearLayout nodata_layout;
	private SwipeRefreshLayout swipeRefreshLayout;

	private MyPraiseFindshopAdapter myPraiseFindshopAdapter;
	private TextView nodata_ico, nodata_text;
	private FinalBitmap finalBitmap;
	/** 当前页码 **/
	private int currIndexPage = 0;
	/**
	 * Both onResume and onPause report this one name to MobclickAgent, so the start and end events
	 * always refer to the same page.
	 */
	private final String mPageName = "myPraiseFindshop";

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a MyPraiseActivity, or this cast throws.
		activity = (MyPraiseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View Myview = inflater.inflate(R.layout.fragment_mypraise_findshop,
				container, false);
		listview = (WListView) Myview
				.findViewById(R.id.mypraise_findshop_listview);
		swipeRefreshLayout = (SwipeRefreshLayout) Myview
				.findViewById(R.id.mypraise_findshop_swipe_layout);
		nodata_layout = (LinearLayout) Myview
				.findViewById(R.id.mypraise_findshop_nodata);
		nodata_ico = (TextView) Myview.findViewById(R.id.nodata_ico);
		nodata_text = (TextView) Myview.findViewById(R.id.nodata_text);

		finalBitmap = FinalBitmap.create(getActivity());
		// The footer starts as the loading animation, and success or fail switch it to no_data
		// once paging ends.
		listview.setFootViewType(Constant.FootViewType.only_anim);
		listview.setBackgroundColor(getResources().getColor(R.color.background_color));
		swipeRefreshLayout.setColorScheme(R.color.bottom_color,
				R.color.bottom_color, R.color.bottom_color,
				R.color.bottom_color);
		// 给listview设置适配器
		myPraiseFindshopAdapter = new MyPraiseFindshopAdapter(getActivity(),
				CacheData.myPraiseFindshopList, finalBitmap);
		listview.setAdapter(myPraiseFindshopAdapter);

		// 设置加载更多的监听
		listview.setLoadMoreListener(new WListView.onLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The index moves forward before the request, and fail moves it back on error, so
				// a retry fetches the same page.
				currIndexPage++;
				activity.getNextFindshopList(currIndexPage);
			}
		});

		// 完成下拉刷新
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Resetting the index here means the next load-more after a refresh asks
						// for page 1.
						currIndexPage = 0;
						activity.getNextFindshopList(0);
					}
				});

		return Myview;
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 19:
			// listview is only assigned in onCreateView, so a callback that arrives before the
			// view exists skips these view updates.
			if (listview != null) {
				listview.loadComplete();
				swipeRefreshLayout.setRefreshing(false);
			}
			if (myPraiseFindshopAdapter != null) {
				myPraiseFindshopAdapter.notifyDataSetChanged();
			}
			// Fewer than five cached items counts as the end of the list: with 3 items the footer
			// switches from the loading animation to no_data.
			if (listview != null && CacheData.myPraiseFindshopList.size() < 5) {
				listview.setFootViewType(Constant.FootViewType.no_data);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		if (listview == null) {
			return;
		}
		listview.loadComplete();
		swipeRefreshLayout.setRefreshing(false);
		switch (requestType) {
		case 19:
			String result = (String) extraInfos;
			// Any failure other than "20003", including a null result, undoes the increment made
			// by onLoadMore. At page 0 nothing is undone, so a failed refresh never makes the
			// index negative.
			if (!"20003".equals(result) && currIndexPage > 0) {
				currIndexPage--;
			}
			if (result != null && result.equals("20003")) {
				// With "20003" and nothing cached, the empty-state panel replaces the list. If
				// items are already shown, the list stays and only the footer marks that there is
				// no more data.
				if (CacheData.myPraiseFindshopList.size() == 0) {
					nodata_layout.setVisibility(View.VISIBLE);
					nodata_text.setText("你还没有赞过探店");
					FontICO.setIcoFontToText(getActivity(), nodata_ico, "\uf06a");
					listview.setVisibility(View.GONE);
				} else {
					nodata_layout.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					listview.setFootViewType(Constant.FootViewType.no_data);
				}
			}
			break;
		default:
			break;
		}
	}
}
