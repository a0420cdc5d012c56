/*
 * Shows the hot-topic list inside HuaTiListActivity and asks that activity for the first or
 * following pages, using a page index kept here. Results come back through success and fail as
 * request type 69, and both always stop the pull indicators. isLock lets only one request run at a
 * time, and currPageIndex is rolled back when a page fails. Rows are read from the shared
 * CacheData.hotHutTiList.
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

public class HotHuaTiFragment extends Fragment implements UICallback {
	private FinalBitmap finalBitmap;
	private XListView listview;
	@ViewInject(id = R.id.mypraise_findshop_nodata)
	private LinearLayout nodata_layout;
	@ViewInject(id = R.id.nodata_text)
	private TextView nodata_text;
	@ViewInject(id = R.id.nodata_ico)
	private TextView nodata_ico;
	private HuaTiListActivity parentAcitivyt;
	/**
	 * Index of the last page asked for, with 0 as the first page. A failed load-more other than
	 * 20003 steps it back, so after page 2 fails the next pull asks for page 2 again.
	 */
	private int currPageIndex = 0;
	/**
	 * Set when a refresh or load-more is sent and cleared only by a type-69 result; pulls made
	 * while it is set are ignored until the reply stops the indicators.
	 */
	private boolean isLock = false;

	private HuaTiListAdapter huaTiListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View Myview = inflater.inflate(R.layout.fragment_huati_list,
				container, false);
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
				if (!isLock) {
					isLock = true;
					listview.setPullLoadEnable(true);
					// A refresh restarts paging from page 0 and turns load-more back on after an
					// earlier 20003.
					currPageIndex = 0;
					parentAcitivyt.refreshHotHuati();
				}
			}

			@Override
			public void onLoadMore() {
				if (!isLock) {
					isLock = true;
					currPageIndex++;
					parentAcitivyt.getHotNextPageData(currPageIndex);
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), HuaTiActivity.class);
				// XListView positions include its header rows; with one header, a tap at position
				// 1 opens topic 0.
				intent.putExtra("key", CacheData.hotHutTiList.get(position - listview.getHeaderViewsCount())
						.getId());
				startActivity(intent);
			}
		});
	}

	private void initView(View Myview) {
		listview = (XListView) Myview
				.findViewById(R.id.mypraise_findshop_listview);
		nodata_text = (TextView) Myview.findViewById(R.id.nodata_text);
		nodata_ico = (TextView) Myview.findViewById(R.id.nodata_ico);
		nodata_layout = (LinearLayout) Myview
				.findViewById(R.id.mypraise_findshop_nodata);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setfooterText(getResources().getString(R.string.nodata_text));
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		// Indicators are stopped for every request type, before the type switch.
		if (listview != null) {
			listview.stopLoadMore();
			listview.stopRefresh();
		}
		switch (requestType) {
		case 69:
			isLock = false;
			if (listview != null) {
				listview.setVisibility(View.VISIBLE);
				nodata_layout.setVisibility(View.GONE);
				if (huaTiListAdapter != null) {
					huaTiListAdapter.notifyDataSetChanged();
				} else {
					huaTiListAdapter = new HuaTiListAdapter(getActivity(),
							CacheData.hotHutTiList, finalBitmap);
					listview.setAdapter(huaTiListAdapter);
				}

				// With fewer than 2 topics, load-more is switched off.
				if (CacheData.hotHutTiList.size() < 2) {
					listview.setPullLoadEnable(false);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		listview.stopLoadMore();
		listview.stopRefresh();
		switch (requestType) {
		case 69:
			isLock = false;
			String result = (String) extraInfos;
			// Code 20003 ends paging without rolling back the index; only when it comes for page 0
			// is the no-data view shown in place of the list.
			if (result != null && result.equals("20003")) {
				listview.setPullLoadEnable(false);
				if (currPageIndex == 0) {
					nodata_layout.setVisibility(View.VISIBLE);
					FontICO.setIcoFontToText(getActivity(), nodata_ico,
							"\uf06a");
					nodata_text.setText(getResources().getString(
							R.string.tins_findshop_list_hot));
					listview.setVisibility(View.GONE);
				}
			} else if (currPageIndex > 0) {
				currPageIndex--;
			}
			break;
		default:
			break;
		}
	}
}
