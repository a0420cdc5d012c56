/*
 * Shows V entries as swipeable tabs, one per V type plus a leading tab with id 0, each page
 * holding an InfoFlowListView. initView builds the tabs from CacheData.vTypeList, or asks for the
 * type list first and builds them when reply 123 arrives, then requests page 0 of tab "0". Every
 * list load is answered through success or fail with request type 128 and the type id as a string,
 * which selects the page to update from CacheData.vMap through viewList. SegmentView and
 * ScrollChange follow each other through their listeners. An optional "v_type_id" extra makes the
 * activity switch to that tab once its data arrives.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elsania.friday.R;
import com.elsania.friday.adapter.InterestedPersonAdapter;
import com.elsania.friday.constantOrVariable.Constant;
import com.elsania.friday.dialog.ShowTextHintDialog;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.objectclass.VType;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.widget.InfoFlowListView;
import com.elsania.friday.widget.ScrollChange;
import com.elsania.friday.widget.SegmentView;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class VListActivity extends BaseTitleActivity implements
		InfoFlowListView.OnRefreshData {
	@ViewInject(id = R.id.v_list_segmentview)
	private SegmentView segmentView;
	@ViewInject(id = R.id.v_list_viewPager)
	private ScrollChange viewPager;
	/**
	 * Pages keyed by the type id as a string ("0" for the leading tab), the same key used in
	 * CacheData.vMap and in the extraInfos of reply 128.
	 */
	private HashMap<String, InfoFlowListView> viewList = new HashMap<String, InfoFlowListView>();

	private ArrayList<VType> vTypeList = new ArrayList<VType>();
	/**
	 * Tab titles in the same order as vTypeList, so a tab index is also an index into vTypeList.
	 */
	private String[] titlelist;

	/**
	 * Type id of the tab to switch to after its first load; "0" means no switch is pending.
	 */
	private String open_v_type_id = "0";
	/**
	 * Keeps initData from asking for the type list more than once; if the cache is still empty on
	 * a later call, only the leading tab is built.
	 */
	private boolean vTypeListRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners go on segmentView and viewPager, which initInjectedView in initView fills
		// in.
		initListener();
		if (getIntent().hasExtra("v_type_id")) {
			open_v_type_id = getIntent().getStringExtra("v_type_id");
			// A non-zero type id gets its page 0 requested at once, so its reply 128 can trigger
			// the tab switch further down.
			if (open_v_type_id != null && !open_v_type_id.equals("0")) {
				RequestData.getRequestData(this, this).getAllV(0, open_v_type_id);
			}
		}
	}

	private void initListener() {
		segmentView.setOnItemClickListener(new SegmentView.OnItemClickListener() {
			@Override
			public void onItemClick(int currentSelect) {
				// Tapping a segment moves the pager; swiping the pager only moves the segment
				// highlight, so the two do not call each other in a loop.
				viewPager.snapToScreen(currentSelect);
				goToTab(currentSelect);
			}
		});
		viewPager.setOnScreenChangeListener(new ScrollChange.OnScreenChangeListener() {
			@Override
			public void onScreenChange(int currentIndex) {
				segmentView.setTab(currentIndex);
			}
		});
	}

	/**
	 * Loads a tab when it is chosen: if CacheData.vMap has no entry for the type, the spinner is
	 * shown and page 0 is requested; otherwise the cached list is bound straight away.
	 */
	private void goToTab(int index) {
		String huati_type_id = "" + vTypeList.get(index).getId();
		if (!CacheData.vMap.containsKey(huati_type_id)) {
			viewList.get(huati_type_id).getSwipeRefreshLayout()
					.setRefreshing(true);
			requestData
					.getAllV(0, huati_type_id);
		} else {
			if (viewList.containsKey(huati_type_id)) {
				viewList.get(huati_type_id).userNotifyDataSetChanged(CacheData.vMap.get(huati_type_id));
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		View viewRoot = inflater.inflate(R.layout.activity_v_list, main_layout,
				false);
		main_layout.addView(viewRoot);
		title_text.setText(getResources().getString(R.string.elsania_recommend));
		title_do.setVisibility(View.VISIBLE);
		title_do.setText(getResources().getString(R.string.apply_title));
		// Injection has to come before initData, which uses segmentView and viewPager.
		FinalActivity.initInjectedView(this, viewRoot);
		initData();
		requestData.getAllV(0, "0");
		title_do.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckLogin.checkLoginEd(VListActivity.this,new LoginBackInterfacer() {
					
					@Override
					public void loginBack() {
						// Runs only after a login check; the reply comes back as request type 122.
						requestData.doCheckV();
					}
					
					@Override
					public void cancelLogin() {

					}
				},true);
			}
		});
	}

	private void initData() {
		// On the first call with an empty cache this only sends the request, and reply 123 calls
		// initData again. Otherwise a synthetic type with id 0 is put at index 0, so three cached
		// types give four titles and four pages.
		if (CacheData.vTypeList.size() == 0 && !vTypeListRequested) {
			vTypeListRequested = true;
			requestData.getVTypeList();
		} else {
			// Clearing first stops a repeated call from adding the types twice.
			vTypeList.clear();
			vTypeList.addAll(CacheData.vTypeList);
			VType vType = new VType();
			vType.setId(0);
			vType.setName("推荐");
			vType.setCondition("");
			vType.setDr_logo("");
			vTypeList.add(0, vType);
			titlelist = new String[vTypeList.size()];
			for (int i = 0; i < vTypeList.size(); i++) {
				titlelist[i] = vTypeList.get(i).getName();
			}
			if (titlelist.length > 0) {
				segmentView.setTitleText(titlelist);
			}
			addView();
		}
	}

	private void addView() {
		// Removing the old pages lets the tabs be rebuilt; viewList entries with the same id are
		// overwritten.
		viewPager.removeAllViews();
		for (VType tempObject : vTypeList) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.listview_info_flow, null);
			InfoFlowListView listview = (InfoFlowListView) view
					.findViewById(R.id.info_flow_listview);
			listview.init(this, this, this, (""+tempObject.getId()),
					InterestedPersonAdapter.class);
			viewList.put(""+tempObject.getId(), listview);
			viewPager.addView(view);
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		super.success(requestType, extraInfos);
		switch (requestType) {
		case 123:
			// The type list has arrived, so the tabs are built and the leading tab is loaded.
			initData();
			requestData.getAllV(0, "0");
			break;
		case 128:
			// extraInfos carries the type id of the loaded list as a string.
			String type_id = (String) extraInfos;
			if (viewList.containsKey(type_id)) {
				viewList.get(type_id).userNotifyDataSetChanged(CacheData.vMap.get(type_id));
				viewList.get(type_id).getListView().loadComplete();
				// The footer depends on the total number of cached items for the type: 3 items
				// give the no_data footer, 5 or more give only_anim.
				if (CacheData.vMap.get(type_id).size() < 5) {
					viewList.get(type_id).getListView()
							.setFootViewType(Constant.FootViewType.no_data);
				} else {
					viewList.get(type_id).getListView()
							.setFootViewType(Constant.FootViewType.only_anim);
				}
				viewList.get(type_id).getSwipeRefreshLayout().setRefreshing(
						false);
			}
			// This is a one-time jump to the type passed in. Resetting to "0" once its tab is found
			// stops later loads from moving the tab again.
			if (!open_v_type_id.equals("0")) {
				// If no tab matches, the id stays pending and is checked again on the next reply
				// 128.
				for (int i = 0; i < vTypeList.size(); i++) {
					if (vTypeList.get(i).getId() == Integer
							.parseInt(open_v_type_id)) {
						segmentView.setTab(i);
						open_v_type_id = "0";
						break;
					}
				}
			}
			break;
		case 122:
			int code = CacheData.applyVCan.getResult_code();
			String result_text = CacheData.applyVCan.getResult_text();
			// Any result code other than 6 opens ApplyV with that code; code 6 only shows the
			// server's result text in a dialog.
			if(code!=6){
				Intent applyVIntent = new Intent(this, ApplyV.class);
				applyVIntent.putExtra("code", code);
				startActivity(applyVIntent);
			} else {
				new ShowTextHintDialog(this, R.style.dialogStyle, result_text).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		super.fail(requestType, extraInfos);
		switch (requestType) {
		// A failed list load stops both loading indicators and shows the no_data footer.
		case 128:
			String type_id = (String) extraInfos;
			if (viewList.containsKey(type_id)) {
				viewList.get(type_id).getListView().loadComplete();
				viewList.get(type_id).getSwipeRefreshLayout()
						.setRefreshing(false);
				viewList.get(type_id).getListView()
						.setFootViewType(Constant.FootViewType.no_data);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onListViewItemClick(int position) {
		
	}

	@Override
	public void OnRefreash(int huati_type_id) {
		// A pull-to-refresh reloads page 0; the int id is turned into the string key the replies
		// use.
		requestData.getAllV(0, ""
				+ huati_type_id);
	}

	@Override
	public void OnGetNextData(int pageindex, int photo_id,
			String huati_type_id) {
		// Loads the given page for the tab; the result is handled by case 128 like any other list
		// load.
		requestData.getAllV(pageindex, huati_type_id);
	}
}
