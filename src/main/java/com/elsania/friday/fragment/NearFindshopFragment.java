/*
 * Lists shop-visit posts near the user for the host FindShopListActivity, reusing the liked-posts
 * layout and adapter. Pull-to-refresh asks the activity for page 0 and load-more asks for the next
 * page, with results coming back through success and fail under request type 33. Unlike the liked
 * lists, the adapter here is bound to a private list, and each success replaces that list's
 * contents with the contents of CacheData.allNearFindshopList. The host can also set the page
 * index directly, and fail reads that index to decide whether the empty state applies.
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
import com.elsania.friday.activity.FindShopListActivity;
import com.elsania.friday.adapter.MyPraiseFindshopAdapter;
import com.elsania.friday.constantOrVariable.Constant;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.Findshop;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.widget.WListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class NearFindshopFragment extends Fragment implements UICallback {
	private WListView listview;
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(id = R.id.mypraise_findshop_nodata)
	private LinearLayout nodata_layout;
	@ViewInject(id = R.id.nodata_ico)
	private TextView nodata_ico;
	@ViewInject(id = R.id.nodata_text)
	private TextView nodata_text;

	private FinalBitmap finalBitmap;
	private MyPraiseFindshopAdapter nearAdapter;

	private FindShopListActivity parentAcitivyt;
	private final String mPageName = "nearFindshop";
	/**
	 * This list backs nearAdapter and is refilled from the cache on each success, so the adapter
	 * is not bound to the cache list itself.
	 */
	private ArrayList<Findshop> allNearFindshopList = new ArrayList<Findshop>();

	/**
	 * Holds the index of the last page requested, where 0 is the first page.
	 */
	private int currPageIndex = 0;

	/**
	 * Changing the index from the host also changes whether a later "20003" failure is treated as
	 * an empty first page.
	 */
	public void setCurrPageIndex(int currPageIndex) {
		this.currPageIndex = currPageIndex;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View Myview = inflater.inflate(R.layout.fragment_mypraise_findshop, container, false);
		// The host is cast here rather than in onCreate, and it must be a FindShopListActivity.
		parentAcitivyt = (FindShopListActivity) getActivity();
		// The order matters: initData and initListener use the listview and swipeRefreshLayout
		// that initView finds.
		initView(Myview);
		initData();
		initListener();
		return Myview;
	}

	private void initData() {
		finalBitmap = FinalBitmap.create(getActivity());
		nearAdapter = new MyPraiseFindshopAdapter(getActivity(), allNearFindshopList, finalBitmap);
		listview.setAdapter(nearAdapter);
	}

	private void initListener() {
		// 设置加载更多的监听
		listview.setLoadMoreListener(new WListView.onLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The index moves forward before the request, and fail moves it back on any error
				// other than "20003".
				currPageIndex++;
				parentAcitivyt.getNearNextPageData(currPageIndex);
			}
		});
		// 完成下拉刷新
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 0, and the success that follows rebuilds the shown
				// list from the cache.
				currPageIndex = 0;
				parentAcitivyt.getNearNextPageData(0);
			}
		});
	}

	private void initView(View Myview) {
		listview = (WListView) Myview.findViewById(R.id.mypraise_findshop_listview);
		swipeRefreshLayout = (SwipeRefreshLayout) Myview.findViewById(R.id.mypraise_findshop_swipe_layout);
		nodata_text = (TextView) Myview.findViewById(R.id.nodata_text);
		nodata_ico = (TextView) Myview.findViewById(R.id.nodata_ico);
		nodata_layout = (LinearLayout) Myview.findViewById(R.id.mypraise_findshop_nodata);
		listview.setFootViewType(Constant.FootViewType.only_anim);
		listview.setBackgroundColor(getResources().getColor(R.color.background_color));
		swipeRefreshLayout.setColorScheme(R.color.bottom_color, R.color.bottom_color, R.color.bottom_color,
				R.color.bottom_color);
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 33:
			if (listview != null) {
				listview.loadComplete();
				swipeRefreshLayout.setRefreshing(false);
				listview.setVisibility(View.VISIBLE);
				if (nodata_layout != null) nodata_layout.setVisibility(View.GONE);

				if (nearAdapter != null) {
					// Clearing before addAll makes the shown list match the cache after each
					// success instead of appending to it. The check below against five then uses
					// the whole cache, not the last page: with 3 cached posts the footer becomes
					// no_data.
					allNearFindshopList.clear();
					allNearFindshopList.addAll(CacheData.allNearFindshopList);
					nearAdapter.notifyDataSetChanged();
				}
				if (CacheData.allNearFindshopList.size() < 5)
					listview.setFootViewType(Constant.FootViewType.no_data);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		listview.loadComplete();
		swipeRefreshLayout.setRefreshing(false);
		switch (requestType) {
		case 33:
			String result = (String) extraInfos;
			// "20003" always ends paging with the no_data footer, and only on the first page does
			// it also replace the list with the empty-state panel.
			if (result != null && result.equals("20003")) {
				listview.setFootViewType(Constant.FootViewType.no_data);
				if (currPageIndex == 0) {
					// The message depends on whether the main user's city id equals "2001"; any
					// other id gets the second text.
					nodata_layout.setVisibility(View.VISIBLE);
					FontICO.setIcoFontToText(getActivity(), nodata_ico, "\uf06a");
					if (CacheData.user.getMainUser().getM_city_id().equals("2001"))
						nodata_text.setText(getResources().getString(R.string.tins_findshop_list_near));
					else nodata_text.setText("没有南昌以外城市的探店文章");
					listview.setVisibility(View.GONE);
				}
			} else if (currPageIndex > 0) {
				// Any other failure, including a null result, undoes the load-more increment
				// unless the index is already at page 0.
				currPageIndex--;
			}
			break;
		}
	}

}
