/*
 * Shows a paged, pull-to-refresh list of hot shop-visit articles backed by the shared
 * CacheData.allHotFindshopList. The fragment does not fetch data itself: load-more and refresh ask
 * the host FindShopListActivity for a page, and the results come back through the UICallback
 * methods success and fail with request type 32. currPageIndex is the state shared across this
 * loop. Load-more raises it, refresh resets it to 0, and a failed later page lowers it again, so a
 * retry asks for the same page.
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
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.widget.WListView;

import net.tsz.afinal.FinalBitmap;

/**
 * 热点探店列表的fragment
 */
public class HotFindshopFragment extends Fragment implements UICallback{
	private WListView listview;
	private MyPraiseFindshopAdapter hotAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private FindShopListActivity parentAcitivyt;
	/**
	 * Zero-based index of the last page requested; it also decides whether an empty result hides
	 * the whole list or only changes the footer.
	 */
	private int currPageIndex = 0;
	private FinalBitmap finalBitmap;
	private LinearLayout nodata_layout;
	private TextView nodata_text;
	private TextView nodata_ico;
	 private final String mPageName = "hotFindshop";

	/**
	 * 设置当前是第几页
	 * @param currPageIndex
	 * 为0时重置适配器
	 */
	public void setCurrPageIndex(int currPageIndex) {
		// Clearing the adapter makes the next type-32 success build and attach a fresh adapter
		// instead of only notifying the old one.
		if (currPageIndex==0) {
			hotAdapter=null;
		}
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View Myview = inflater.inflate(R.layout.fragment_mypraise_findshop, container,false);
		// The cast requires the host to be a FindShopListActivity; any other host throws
		// ClassCastException here.
		parentAcitivyt=(FindShopListActivity) getActivity();
		// initView must run first, because initData and initListener both use listview and
		// swipeRefreshLayout.
		initView(Myview);
		initData();
		initListener();
		return Myview;
	}

	/**
	 * 初始化需要用的数据
	 */
	private void initData() {
		/*动态获取图片时需要的 FinalBitmap*/
		 finalBitmap = FinalBitmap.create(getActivity());
		 // The adapter wraps the shared cache list itself, so after the activity fills that list,
		 // notifyDataSetChanged is enough to show the new rows.
		 hotAdapter = new MyPraiseFindshopAdapter(getActivity(), CacheData.allHotFindshopList, finalBitmap);
		 listview.setAdapter(hotAdapter);
	}

	/**
	 *初始化监听器 
	 */
	private void initListener() {
		listview.setLoadMoreListener(new WListView.onLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The index is raised before the request, e.g. 0 to 1 asks for page 1; if that
				// fails, fail lowers it back to 0 so the next load-more asks for page 1 again.
				currPageIndex++;
				parentAcitivyt.getHotNextPageData(currPageIndex);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The reset to 0 lets fail treat an empty reply as an empty list and not as the
				// end of paging.
				currPageIndex = 0;
				parentAcitivyt.getHotNextPageData(0);
			}
		});
	}

	/**
	 * 初始化View
	 */
	private void initView(View Myview) {
		listview = (WListView) Myview.findViewById(R.id.mypraise_findshop_listview);
		swipeRefreshLayout = (SwipeRefreshLayout) Myview.findViewById(R.id.mypraise_findshop_swipe_layout);
		nodata_text = (TextView) Myview.findViewById(R.id.nodata_text);
		nodata_ico = (TextView) Myview.findViewById(R.id.nodata_ico);
		nodata_layout = (LinearLayout) Myview.findViewById(R.id.mypraise_findshop_nodata);
		listview.setFootViewType(Constant.FootViewType.only_anim);
		listview.setBackgroundColor(getResources().getColor(R.color.background_color));
		swipeRefreshLayout.setColorScheme(R.color.bottom_color,R.color.bottom_color, R.color.bottom_color,R.color.bottom_color);
	}

	
	@Override
	public void success(short requestType, Object extraInfos) {
		// The view may not exist yet when a callback arrives; both loading indicators are stopped
		// whatever the request type.
		if (listview!=null) {
			listview.loadComplete();
			swipeRefreshLayout.setRefreshing(false);
		}
		switch (requestType) {
		case 32:
			if(listview!=null){
				listview.setVisibility(View.VISIBLE);
				nodata_layout.setVisibility(View.GONE);
				if (hotAdapter!=null) {
					hotAdapter.notifyDataSetChanged();
				}else{
					// Taken after setCurrPageIndex(0) has cleared the adapter.
					hotAdapter=new MyPraiseFindshopAdapter(getActivity(), CacheData.allHotFindshopList, finalBitmap);
					listview.setAdapter(hotAdapter);
				}
			}
			break;
		}
	}
	@Override
	public void fail(short requestType, Object extraInfos) {
		if (listview!=null) {
			listview.loadComplete();
			swipeRefreshLayout.setRefreshing(false);
		}
		switch (requestType) {
		case 32:
			String result=(String) extraInfos;
			if(result!=null && result.equals("20003")){//没有数据
				if(listview==null) break;
				listview.setFootViewType(Constant.FootViewType.no_data);
				// Only an empty first page swaps the list for the no-data view; on later pages the
				// footer alone switches to no_data and the loaded rows stay.
				if(currPageIndex==0){
					nodata_layout.setVisibility(View.VISIBLE);
					FontICO.setIcoFontToText(getActivity(),nodata_ico, "\uf06a");
					// The message shown depends on whether the main user's city id equals "2001".
					if(!CacheData.user.getMainUser().getM_city_id().equals("2001")){
						nodata_text.setText("没有南昌以外城市的探店文章");
					}else{
						nodata_text.setText(getResources().getString(R.string.tins_findshop_list_hot));
					}
					listview.setVisibility(View.GONE);
				}		
			}else if(currPageIndex>0){
				// A failed page is requested again by the next load-more.
				currPageIndex--;
			}
			break;
		}	
	}
}
