/*
 * Lets the user pick a topic, either from per-type tab pages or through a keyword search, and
 * returns its id and name with result code 10. The tabs are built from CacheData.huatiTypeList,
 * with a "推荐" entry of id "0" forced to the front. Each type gets an InfoFlowListView, stored in
 * viewList under its id and hosted in a ScrollChange pager kept in step with SegmentView. Every
 * load goes through requestData.getHuaTiByID with JSON built by FormatParams, and both tab and
 * search replies arrive as request type 127. success and fail tell them apart by whether the
 * search XListView is visible.
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.adapter.MyHuatiAdapter;
import com.elsania.friday.constantOrVariable.Constant;
import com.elsania.friday.objectclass.TempObject;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.widget.ClearEditText;
import com.elsania.friday.widget.InfoFlowListView;
import com.elsania.friday.widget.ScrollChange;
import com.elsania.friday.widget.SegmentView;

import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectHuaTiActivity extends BaseTitleActivity implements
		InfoFlowListView.OnRefreshData {
	@ViewInject(id = R.id.select_huati_listview)
	private XListView listview;// 搜索结果列表
	@ViewInject(id = R.id.select_huati_edittext)
	private ClearEditText edittext;
	@ViewInject(id = R.id.select_huati_result)
	private TextView result;

	@ViewInject(id = R.id.select_huati_segmentview)
	private SegmentView segmentview;
	@ViewInject(id = R.id.select_huati_viewPager)
	private ScrollChange viewPager;
	/**
	 * Shared static list, cleared and refilled from the cache on each initData, so its indexes
	 * match titlelist and the pager pages.
	 */
	public static ArrayList<TempObject> huatiTypeList = new ArrayList<TempObject>();
	private HashMap<String, InfoFlowListView> viewList = new HashMap<String, InfoFlowListView>();
	private String currKeyword;// 关键字
	private int currPageIndex;// 当前页面索引
	private MyHuatiAdapter huatiAdapter;
	private String[] titlelist;
	private InputMethodManager inputManager;// 软键盘管理类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses edittext, so initView's injection must have run before this line.
		inputManager = (InputMethodManager) edittext.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initListener();
	}

	@Override
	protected void initView() {
		super.initView();
		View viewRoot = inflater.inflate(R.layout.activity_select_huati,
				main_layout, false);
		main_layout.addView(viewRoot);
		title_text.setText(getResources().getString(R.string.huati_select_title));
		FinalActivity.initInjectedView(this, viewRoot);
		initData();
		// Initial load of type "0", page "0"; tab loads pass false as the last argument, while a
		// new keyword search passes true.
		requestData.getHuaTiByID(FormatParams("0", "0"), "0", 0, false);
	}

	private void initData() {
		huatiTypeList.clear();
		huatiTypeList.addAll(CacheData.huatiTypeList);
		// Checking isEmpty first keeps get(0) from throwing. For example, a cache of [A(id 3),
		// B(id 5)] becomes ["推荐", A, B], while a list already starting with id "0" is left as is.
		if (huatiTypeList.isEmpty() || !huatiTypeList.get(0).getId().equals("0")) {
			TempObject tempObject0 = new TempObject();
			tempObject0.setId("0");
			tempObject0.setText("推荐");
			huatiTypeList.add(0, tempObject0);
		}
		titlelist = new String[huatiTypeList.size()];
		for (int i = 0; i < huatiTypeList.size(); i++) {
			titlelist[i] = huatiTypeList.get(i).getText();
		}
		if (titlelist.length > 0) {
			segmentview.setTitleText(titlelist);
		}
		showFindResultView(false);
		addView();
	}

	private void addView() {
		// Clearing the pager stops repeated calls from stacking pages; viewList entries are simply
		// replaced under the same id.
		viewPager.removeAllViews();
		for (TempObject tempObject : huatiTypeList) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.listview_info_flow, null);
			InfoFlowListView listview = (InfoFlowListView) view
					.findViewById(R.id.info_flow_listview);
			listview.init(this, this, this, tempObject.getId(),
					MyHuatiAdapter.class);
			viewList.put(tempObject.getId(), listview);
			viewPager.addView(view);
		}
	}

	/**
	 * 显示搜索结果列表
	 * 
	 * @param showResultView
	 */
	private void showFindResultView(boolean showResultView) {
		if (showResultView) {
			viewPager.setVisibility(View.GONE);
			segmentview.setVisibility(View.GONE);
			// A new adapter is made over the shared CacheData.findHuatiResultList each time the
			// search view is shown, and pull-to-refresh is turned off for results.
			huatiAdapter = new MyHuatiAdapter(this, CacheData.findHuatiResultList,
					finalBitmap);
			listview.setAdapter(huatiAdapter);
			listview.setPullRefreshEnable(false);
			listview.setVisibility(View.VISIBLE);
			result.setVisibility(View.VISIBLE);
		} else {
			viewPager.setVisibility(View.VISIBLE);
			segmentview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			result.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		StringUnit.setTextWatcher(edittext, 32);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Fetches the next search page; the params read the keyword from the field's
				// current text.
				currPageIndex++;
				requestData.getHuaTiByID(
						FormatParams("0", "" + currPageIndex), "0",
						currPageIndex, false);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// XListView positions include header rows, so with one header a tap at position 1
				// maps to result index 0.
				position -= listview.getHeaderViewsCount();
				Intent intent = new Intent();
				intent.putExtra("huati_id",
						CacheData.findHuatiResultList.get(position).getId());
				intent.putExtra("huati_name", CacheData.findHuatiResultList
						.get(position).getTitle());
				setResult(10, intent);
				finish();
			}
		});
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isSuccess = false;
				// Only the search action is consumed; blank text still hides the keyboard and
				// returns true, but leaves the views unchanged.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!v.getText().toString().trim().equals("")) {
						currKeyword = v.getText().toString().trim();
						listview.setPullLoadEnable(true);
						showFindResultView(true);
						result.setText("关于\"" + currKeyword + "\"相关活动");
						currPageIndex = 0;// 重置页码
						requestData.getHuaTiByID(FormatParams("0", "0"), "0",
								0, true);
					}
					inputManager.hideSoftInputFromWindow(
							edittext.getWindowToken(), 0);
					isSuccess = true;
				}
				return isSuccess;
			}
		});
		edittext.setDelTextInterface(new ClearEditText.DelTextInterface() {

			@Override
			public void onDelText() {
				// Clearing the box through its delete control goes back to the tab pages.
				showFindResultView(false);
			}
		});
		segmentview.setOnItemClickListener(new SegmentView.OnItemClickListener() {

			@Override
			public void onItemClick(int index) {
				// Tapping a segment moves the pager; swiping the pager updates the segment through
				// the screen-change listener below.
				viewPager.snapToScreen(index);
				goToTab(index);
			}
		});
		viewPager.setOnScreenChangeListener(new ScrollChange.OnScreenChangeListener() {

			@Override
			public void onScreenChange(int currentIndex) {
				// 屏幕改变时，设置当前屏幕标识
				segmentview.setTab(currentIndex);
			}
		});
	}

	private void goToTab(int index) {
		String huati_type_id = huatiTypeList.get(index).getId();
		// A type is fetched only when CacheData.huatiMap has no entry for it; the spinner is
		// turned on before the request, and the 127 reply turns it off.
		if (!CacheData.huatiMap.containsKey(huati_type_id)) {
			viewList.get(huati_type_id).getSwipeRefreshLayout()
					.setRefreshing(true);
			requestData.getHuaTiByID(
					FormatParams(huati_type_id, "0"), huati_type_id, 0, false);
		}
	}

	/**
	 * 搜索请求的参数设置
	 * 
	 * @param huati_type_id
	 * @param pageIndex
	 * @return
	 */
	private String FormatParams(String huati_type_id, String pageIndex) {
		// For example, FormatParams("5", "2") with "abc" in the field yields keys cityid (the
		// user's city id), text "abc", ecid "5" and pageindex "2", with pageindex kept as a
		// string.
		JSONObject sharejson = new JSONObject();
		try {
			sharejson.put("cityid"  , CacheData.user.getMainUser().getM_city_id());// 用户定位城市id
			sharejson.put("text", edittext.getText().toString().trim());
			sharejson.put("ecid", huati_type_id);
			sharejson.put("pageindex", pageIndex);
		} catch (JSONException e) {
			// On a JSONException the trace is logged and the keys put so far are still returned.
			e.printStackTrace();
		}
		return sharejson.toString();
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		super.success(requestType, extraInfos);
		switch (requestType) {
		case 127:
			//热门活动
			if (listview.getVisibility() == View.GONE) {
				String type_id = (String) extraInfos;
				if (viewList.containsKey(type_id)) {
					viewList.get(type_id).huaTiNotifyDataSetChanged(
							CacheData.huatiMap.get(type_id));
					viewList.get(type_id).getListView().loadComplete();
					// Fewer than five cached items shows the no_data footer; otherwise only the
					// loading animation is shown.
					if (CacheData.huatiMap.get(type_id).size() < 5) {
						viewList.get(type_id).getListView()
								.setFootViewType(Constant.FootViewType.no_data);
					} else {
						viewList.get(type_id).getListView()
								.setFootViewType(Constant.FootViewType.only_anim);
					}
					// 无论加载更多还是刷新，最终都要取消刷新状态
					viewList.get(type_id).getSwipeRefreshLayout()
							.setRefreshing(false);
				}
			}else {//搜索活动
				listview.stopLoadMore();
				listview.stopRefresh();
				if (huatiAdapter != null) {
					huatiAdapter.notifyDataSetChanged();
					// A reply leaving fewer than ten results in the list turns off further
					// loading.
					if (CacheData.findHuatiResultList.size() < 10) {
						listview.setPullLoadEnable(false);
					}
				}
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
		case 127:
			//热门活动
			if (listview.getVisibility() == View.GONE) {
				String type_id = (String) extraInfos;
				if (viewList.containsKey(type_id)) {
					viewList.get(type_id).getListView().loadComplete();
					viewList.get(type_id).getSwipeRefreshLayout()
					.setRefreshing(false);
					viewList.get(type_id).getListView()
					.setFootViewType(Constant.FootViewType.no_data);
				}
			}else {
				listview.stopLoadMore();
				listview.stopRefresh();
				// The reply code in extraInfos matching "20003" disables further paging; other
				// failures leave paging on.
				if (((String) extraInfos).equals("20003")) {//无数据
					listview.setPullLoadEnable(false);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The int type id is turned into a string for both the params and the reply routing key.
	 */
	@Override
	public void OnRefreash(int huati_type_id) {
		requestData.getHuaTiByID(FormatParams(huati_type_id + "", "0"),
				huati_type_id + "", 0, false);
	}

	@Override
	public void OnGetNextData(int pageindex, int photo_id, String huati_type_id) {
		requestData.getHuaTiByID(
				FormatParams(huati_type_id, pageindex + ""), huati_type_id,
				pageindex, false);
	}

	@Override
	public void onListViewItemClick(int position) {
		//************将发图选择的话题id和名字返回话题选择页********************
		Intent intent = new Intent();
		// Id and name are read from CacheData.sendPhotoInfo, not from position; they are copied
		// into the intent before being reset to 0 and null, so the selection does not carry over
		// to the next visit.
		intent.putExtra("huati_id", CacheData.sendPhotoInfo.getEventid());
		intent.putExtra("huati_name", CacheData.sendPhotoInfo.getEvent_name());
		setResult(10, intent);
		CacheData.sendPhotoInfo.setEventid(0);
		CacheData.sendPhotoInfo.setEvent_name(null);
		finish();
	}

}
