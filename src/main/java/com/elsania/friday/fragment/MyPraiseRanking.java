/*
 * Shows the user's praised-ranking list in a pull-to-refresh list that reads straight from the
 * shared CacheData.myPraiseRankingList, and reports page start and end to MobclickAgent. A pull-up
 * raises a page counter and asks the hosting MyPraiseActivity for that page. Results come back
 * through the UICallback methods success and fail under request type 21. success redraws the list
 * and may close paging, while fail with "20003" either shows an empty-state panel or closes
 * paging.
 */
package com.elsania.friday.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.MyPraiseActivity;
import com.elsania.friday.adapter.MyPraiseRankingAdapter;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.CacheData;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalBitmap;

public class MyPraiseRanking extends Fragment implements UICallback {

	private MyPraiseActivity activity;
	private XListView listview;
	private MyPraiseRankingAdapter myPraiseRankingAdapter;
	/**
	 * Page number passed to getNextRankingList; it only ever grows, one step per pull-up, and
	 * nothing here resets it.
	 */
	private int currIndexPage = 0;
	
	//初始化加载无内容提示
	private LinearLayout nodata_layout;
	private TextView nodata_ico;
	private TextView nodata_text;
	/**
	 * Image loader created in onCreateView and handed to the adapter.
	 */
	private FinalBitmap finalBitmap;	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		// Redraws from the shared cache each time the screen returns; the adapter already exists
		// because onCreateView runs before onResume.
		myPraiseRankingAdapter.notifyDataSetChanged();
	}

	/**
	 * The same name must reach both onPageStart and onPageEnd for the analytics page to pair up.
	 */
	private final String mPageName = "myPraiseRanking";
	
	public MyPraiseRanking() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException if the fragment is hosted by any other activity.
		activity = (MyPraiseActivity) getActivity();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View Myview = inflater.inflate(R.layout.fragment_mypraise_ranking, container, false);
		listview = (XListView) Myview.findViewById(R.id.mypraise_ranking_listview);
		nodata_layout = (LinearLayout) Myview.findViewById(R.id.mypraise_ranking_nodata);
		nodata_ico = (TextView) Myview.findViewById(R.id.nodata_ico);
		nodata_text = (TextView) Myview.findViewById(R.id.nodata_text);
		finalBitmap = FinalBitmap.create(getActivity());
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		// The adapter holds the shared cache list itself, so rows added there appear after
		// notifyDataSetChanged.
		myPraiseRankingAdapter = new MyPraiseRankingAdapter(getActivity(), CacheData.myPraiseRankingList,finalBitmap);
		listview.setAdapter(myPraiseRankingAdapter);
		
		listview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-down reloads nothing; it only closes the spinner.
				listview.stopRefresh();
			}
			
			@Override
			public void onLoadMore() {
				// Incremented before the request, so the first pull-up asks for page 1, with page
				// 0 taken as already loaded.
				currIndexPage++;
				activity.getNextRankingList(currIndexPage);				
			}
		});
		
		return Myview;		
	}
	
	

	@Override
	public void success(short requestType, Object extraInfos) {
		// Both indicators are stopped whichever gesture started the request.
		listview.stopRefresh();
		listview.stopLoadMore();
		switch (requestType) {
			case 21:
				if(myPraiseRankingAdapter != null){
					myPraiseRankingAdapter.notifyDataSetChanged();
				}
				// With 3 cached rows pull-up is turned off; with 5 or more it stays on.
				if(CacheData.myPraiseRankingList.size() < 5){
					listview.setPullLoadEnable(false);
				}
				break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		listview.stopRefresh();
		listview.stopLoadMore();
		switch (requestType) {
			case 21:
				// A non-String extraInfos would throw ClassCastException here.
				String result = (String) extraInfos;
				if (result != null) {		
					//20003：没有数据
					if(result.equals("20003")){
						// With an empty cache the list is swapped for the empty panel; with rows
						// already cached only paging is turned off and the rows stay visible.
						if (CacheData.myPraiseRankingList.size() == 0) {
							nodata_layout.setVisibility(View.VISIBLE);
							nodata_text.setText("你还没有赞过榜单");
							FontICO.setIcoFontToText(getActivity(), nodata_ico, "\uf06a");
							listview.setVisibility(View.GONE);						
						} else {
							nodata_layout.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							listview.setPullLoadEnable(false);
						}
					}
				}
				break;
		}
	}
}
