/*
 * Shows topic lists in swipeable pages, one per topic type, with a segment bar of titles kept in
 * step with the pager. initData builds the type list from CacheData.huatiTypeList. addView then
 * creates one InfoFlowListView per type, keyed by type id in viewList and added in title order, so
 * index i names the same type in the bar, the pager and huatiTypeList. Each list response carries
 * its type id and refreshes only that page from CacheData.huatiTypeMap. A type id passed in the
 * intent is remembered, and its tab is selected when the first list response arrives.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elsania.friday.R;
import com.elsania.friday.adapter.HuaTiListAdapter;
import com.elsania.friday.constantOrVariable.Constant;
import com.elsania.friday.objectclass.TempObject;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.widget.InfoFlowListView;
import com.elsania.friday.widget.ScrollChange;
import com.elsania.friday.widget.SegmentView;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AllHuatiActivity extends BaseTitleActivity implements InfoFlowListView.OnRefreshData {

	@ViewInject(id = R.id.all_huati_segmentview)
	private SegmentView segmentview;

	@ViewInject(id = R.id.all_huati_viewPager)
	private ScrollChange viewPager;

	/**
	 * This list is static, so every instance shares it, and it is cleared and refilled on each
	 * initData.
	 */
	public static ArrayList<TempObject> huatiTypeList = new ArrayList<TempObject>();
	private HashMap<String, InfoFlowListView> viewList = new HashMap<String, InfoFlowListView>();
	private String[] titlelist;
	/**
	 * The field is assigned in onResume. goToTab, OnRefreash and OnGetNextData read it, so they
	 * rely on onResume having run.
	 */
	private RequestData requestData;
	/**
	 * "0" means there is no tab to open on arrival. The field is set back to "0" once that tab has
	 * been selected.
	 */
	private String open_huati_type_id = "0";
	
	@Override
	public void onResume() {
		super.onResume();
		requestData = RequestData.getRequestData(this, this);
	}
	
	@Override
	protected void initView() {
		super.initView();
		// 初始化主界面
		View viewRoot = inflater.inflate(R.layout.activity_all_huati, main_layout, false);
		main_layout.addView(viewRoot);
		title_text.setText(getResources().getString(R.string.all_huati));
		// 将绑定在所有带有注解的view对象
		FinalActivity.initInjectedView(this, viewRoot);
		initData();
		// Clearing the map makes goToTab treat every type as not yet loaded, so the first visit to
		// each tab fetches page 0.
		CacheData.huatiTypeMap.clear();
		RequestData.getRequestData(this, this).getHuatiListByType(0, "0");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tag is set before super.onCreate, so it already holds "AllHuati" while the base class
		// runs.
		Tag = "AllHuati";
		super.onCreate(savedInstanceState);
		initListener();
		
		if (getIntent().hasExtra("huati_type_id")) {
			open_huati_type_id = getIntent().getStringExtra("huati_type_id");
			// A specific type's first page is fetched right away. Type "0" is left to the request
			// that initView sends.
			if (open_huati_type_id != null && !open_huati_type_id.equals("0")) {
				RequestData.getRequestData(this, this).getHuatiListByType(0, open_huati_type_id);
			}
		}
		
	}

	/**
	 * 【功能描述】：绑定事件
	 */
	private void initListener() {
		segmentview.setOnItemClickListener(new com.elsania.friday.widget.SegmentView.OnItemClickListener() {

			@Override
			public void onItemClick(int index) {
				viewPager.snapToScreen(index);
				goToTab(index);
			}
		});
		viewPager.setOnScreenChangeListener(new ScrollChange.OnScreenChangeListener() {

			@Override
			public void onScreenChange(int currentIndex) {
				segmentview.setTab(currentIndex);
			}
		});
	}

	/**
	 * 【功能描述】：初始化数据
	 */
	private void initData() {
		huatiTypeList.clear();
		huatiTypeList.addAll(CacheData.huatiTypeList);
		// Makes the first tab the "全部" entry with id "0". For example, cached types with ids 5 and
		// 7 become 0, 5, 7, giving three titles.
		if (!huatiTypeList.get(0).getId().equals("0")) {
			TempObject tempObject = new TempObject();
			tempObject.setId("0");
			tempObject.setText("全部");
			huatiTypeList.add(0, tempObject);
		}
		titlelist = new String[huatiTypeList.size()];
		for (int i = 0; i < huatiTypeList.size(); i++) {
			titlelist[i] = huatiTypeList.get(i).getText();
		}
		if (titlelist.length > 0) {
			segmentview.setTitleText(titlelist);
		}
		addView();
	}

	/**
	 * 【功能描述】：添加view
	 */
	private void addView() {
		viewPager.removeAllViews();
		for (TempObject tempObject : huatiTypeList) {
			View view = LayoutInflater.from(this).inflate(R.layout.listview_info_flow, null);
			InfoFlowListView listview = (InfoFlowListView) view.findViewById(R.id.info_flow_listview);
			listview.init(this, this, this, tempObject.getId(), HuaTiListAdapter.class);
			// A repeated type id would replace the earlier list in viewList, and that earlier page
			// would stop receiving updates.
			viewList.put(tempObject.getId(), listview);
			viewPager.addView(view);
		}
	}

	/**
	 * 【功能描述】：切换tab
	 * @param index
	 */
	private void goToTab(int index) {
		String huati_type_id = huatiTypeList.get(index).getId();
		// Only the first visit to a tab fetches data. A type already present in huatiTypeMap keeps
		// what it has, with no spinner.
		if (!CacheData.huatiTypeMap.containsKey(huati_type_id)) {
			viewList.get(huati_type_id).getSwipeRefreshLayout().setRefreshing(true);
			requestData.getHuatiListByType(0, huati_type_id);
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 104: //获取话题列表
			String type_id = (String) extraInfos;
			if (viewList.containsKey(type_id)) {
				viewList.get(type_id).huaTiNotifyDataSetChanged(CacheData.huatiTypeMap.get(type_id));
				viewList.get(type_id).getListView().loadComplete();
				// Fewer than 5 topics sets the footer to show no more data. Otherwise the footer
				// keeps the loading animation for the next page.
				if (CacheData.huatiTypeMap.get(type_id).size() < 5) {
					viewList.get(type_id).getListView().setFootViewType(Constant.FootViewType.no_data);
				} else {
					viewList.get(type_id).getListView().setFootViewType(Constant.FootViewType.only_anim);
				}
				viewList.get(type_id).getSwipeRefreshLayout().setRefreshing(false);
			}
			// This runs on the first list response of any type. It finds the tab whose id matches
			// and selects it, then resets the id so later responses leave the selected tab alone.
			if (!open_huati_type_id.equals("0")) {
				for (int i = 0; i < huatiTypeList.size(); i++) {
					if (huatiTypeList.get(i).getId().equals(open_huati_type_id)) {
						segmentview.setTab(i);
						break;
					}
				}
				open_huati_type_id = "0";
			}
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 104: //获取话题列表
			String type_id = (String) extraInfos;
			if (viewList.containsKey(type_id)) {
				viewList.get(type_id).getListView().loadComplete();
				viewList.get(type_id).getSwipeRefreshLayout().setRefreshing(false);
				viewList.get(type_id).getListView().setFootViewType(Constant.FootViewType.no_data);
			}
			break;
		}
	}

	@Override
	public void onListViewItemClick(int position) {
	}

	@Override
	public void OnRefreash(int huati_type_id) {
		// A refresh always asks for page 0 and turns the int type id into the string key used
		// everywhere else.
		requestData.getHuatiListByType(0,  huati_type_id+"");
	}

	@Override
	public void OnGetNextData(int pageindex, int photo_id, String huati_type_id) {
		requestData.getHuatiListByType(pageindex, huati_type_id);
	}
	
}
