/*
 * Lists new topics from the shared CacheData.newHutTiList with pull-to-refresh and load-more,
 * passing each fetch to the hosting HuaTiListActivity and opening HuaTiActivity for a tapped row.
 * onCreateView binds the views, creates the image loader and installs the listeners. The adapter
 * is only created on the first success of request type 68. The isLock flag allows one fetch at a
 * time: each gesture sets it and the type-68 success or fail clears it. A "20003" failure stops
 * paging and shows an empty panel on the first page, and other failures move the page counter
 * back.
 */
package com.elsania.friday.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.HuaTiActivity;
import com.elsania.friday.activity.HuaTiListActivity;
import com.elsania.friday.adapter.HuaTiListAdapter;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.CacheData;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class NewHuaTiFragment extends Fragment implements UICallback {
	/**
	 * These fields are also assigned by findViewById in initView, which gives their values here.
	 */
	@ViewInject(id = R.id.mypraise_findshop_nodata)
	private LinearLayout nodata_layout;
	@ViewInject(id = R.id.nodata_ico)
	private TextView nodata_ico;
	@ViewInject(id = R.id.nodata_text)
	private TextView nodata_text;
	/**
	 * True while a refresh or load-more is waiting for its callback; gestures made meanwhile are
	 * dropped.
	 */
	private boolean isLock;
	private XListView listview;
	private HuaTiListAdapter huaTiListAdapter;
	private FinalBitmap finalBitmap;
	/**
	 * Set to 0 by refresh, raised by one per load-more and lowered by one when a later page fails
	 * with anything but "20003".
	 */
	private int currPageIndex = 0;
	private HuaTiListActivity parentAcitivyt;

	public NewHuaTiFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View Myview = inflater.inflate(R.layout.fragment_huati_list, container, false);
		// Throws ClassCastException unless the host is a HuaTiListActivity.
		parentAcitivyt = (HuaTiListActivity) getActivity();
		initView(Myview);
		initData();
		initListener();
		return Myview;
	}

	private void initData() {
		finalBitmap = FinalBitmap.create(getActivity());
	}

	private void initListener() {
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if(!isLock) {
					isLock = true;
					// Refresh turns pull-up back on, since an earlier callback may have disabled
					// it, and restarts from page 0.
					listview.setPullLoadEnable(true);
					currPageIndex = 0;
					parentAcitivyt.refreshNewHuati();								
				}
			}

			@Override
			public void onLoadMore() {
				if(!isLock) {
					isLock = true;
					// Raised before the request so that page is fetched; fail rolls it back if the
					// fetch fails.
					currPageIndex++ ;
					parentAcitivyt.getNewNextPageData(currPageIndex);					
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), HuaTiActivity.class);
				// The position counts the list's header rows, so they are subtracted; with one
				// header, position 1 maps to item 0.
				intent.putExtra("key", CacheData.newHutTiList.get(position - listview.getHeaderViewsCount()).getId());
				NewHuaTiFragment.this.startActivity(intent);
			}
		});
	}

	private void initView(View Myview) {
		listview = (XListView) Myview.findViewById(R.id.mypraise_findshop_listview);
		nodata_text = (TextView) Myview.findViewById(R.id.nodata_text);
		nodata_ico = (TextView) Myview.findViewById(R.id.nodata_ico);
		nodata_layout = (LinearLayout) Myview.findViewById(R.id.mypraise_findshop_nodata);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setfooterText(getResources().getString(R.string.nodata_text));
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		// listview is null until onCreateView has run, so the callbacks check it before touching
		// the view.
		if(listview != null) {
			listview.stopLoadMore();
			listview.stopRefresh();
		}
		switch (requestType) {
			case 68:
				isLock = false;
				if(listview != null) {
					listview.setVisibility(View.VISIBLE);
					nodata_layout.setVisibility(View.GONE);
					// The first success builds the adapter on the shared list; later ones only
					// redraw it.
					if(huaTiListAdapter != null) {
						huaTiListAdapter.notifyDataSetChanged();
					}else {
						huaTiListAdapter = new HuaTiListAdapter(getActivity(), CacheData.newHutTiList, finalBitmap);
						listview.setAdapter(huaTiListAdapter);
					}
					
					// One cached topic turns pull-up off; two or more leave it on.
					if (CacheData.newHutTiList.size() < 2) {
						listview.setPullLoadEnable(false);
					}
				}				
				break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		if(listview != null) {
			listview.stopLoadMore();
			listview.stopRefresh();
		}
		switch (requestType) {
			case 68:
				isLock = false;
				String result = (String) extraInfos;
				if (result != null) {
					//20003：没有数据
					if (result.equals("20003") && listview != null) {
						listview.setPullLoadEnable(false);
						// Only on the first page is the list replaced by the empty panel; on later
						// pages the loaded rows stay.
						if(currPageIndex == 0){
							nodata_layout.setVisibility(View.VISIBLE);
							FontICO.setIcoFontToText(getActivity(), nodata_ico, "\uf06a");
							nodata_text.setText(getResources().getString(R.string.tins_findshop_list_hot));
							listview.setVisibility(View.GONE);
						}
					}
				}
				// A failed load of page 3 returns the counter to 2 so the next pull asks for page
				// 3 again; "20003" is not rolled back, and page 0 never goes below zero.
				if (!"20003".equals(result) && currPageIndex > 0) {
					currPageIndex--;
				}
				break;
		}
	}
}
