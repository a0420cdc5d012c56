/*
 * Shows a tabbed feed with one InfoFlowListView page for each topic type in
 * CacheData.myHuatiTypeList, keeping SegmentView tabs and the ScrollChange pager on the same
 * index. initData rebuilds the tab titles, and addView rebuilds the pages, which are stored in
 * viewList by topic id. Loads are requested through MainActivity.refreshInfoFlow or RequestData.
 * Results come back through the UICallback success/fail methods, which read the shared CacheData
 * lists and maps and redraw the matching page. The fragment also hosts a drag grid for reordering
 * topics, a popup menu of search screens and a no-network banner.
 */
package com.elsania.friday.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.ChatActivity;
import com.elsania.friday.activity.FindHuatiActivity;
import com.elsania.friday.activity.FindPersonActivity;
import com.elsania.friday.activity.FindShopActivity;
import com.elsania.friday.activity.FindShopListActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.adapter.HaoWanAdapter;
import com.elsania.friday.adapter.HuatiTypeAdapter;
import com.elsania.friday.constantOrVariable.Constant.FootViewType;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.objectclass.TempObject;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.DragGridView;
import com.elsania.friday.widget.DragGridView.OnChanageListener;
import com.elsania.friday.widget.InfoFlowListView;
import com.elsania.friday.widget.ScrollChange;
import com.elsania.friday.widget.ScrollChange.OnScreenChangeListener;
import com.elsania.friday.widget.SegmentView;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/** 信息流界面 */
public class InfoFlowFragment extends Fragment implements OnClickListener,
		UICallback, InfoFlowListView.OnRefreshData {
	/**
	 * Root view inflated in onCreateView; initView looks up every child view from it, so it must
	 * exist before initView runs.
	 */
	private View Myview;
	/**
	 * Set from getActivity() in onCreate; the many casts to MainActivity require the host activity
	 * to be a MainActivity.
	 */
	private Context context;

	private SegmentView segmentview; // 顶部切换游标

	private ScrollChange viewPager;

	private String[] titlelist; // 话题类型标题列表

	private TextView good_shop; // 菜单旁边的条目
	private ImageView find; // 菜单按钮
	private TextView add; // 菜单按钮

	private TextView refresh_layout; // 获取更新的数据的提醒条

	private TextView huati_add_title; // 话题标题
	private DragGridView gridView; // 话题拖拽网格
	private LinearLayout huati_add_layout;
	private HuatiTypeAdapter applyVAdapter; // 话题拖拽适配器

	private RelativeLayout no_net_layout; // 没网络提示框
	private TextView no_net_ico;
	private TextView no_net_to;
	private FinalBitmap finalBitmap; // 初始化图片加载工具

	private PopupWindow popupwindow;

	/**
	 * Position in CacheData.myHuatiTypeList of the topic being acted on; tab clicks set it, and
	 * initData and closing the drag panel reset it to 0.
	 */
	private int currIndex; // 当前ListView角标

	/**
	 * Maps topic id to its page list; addView fills it in list order, so onResume compares its
	 * size with myHuatiTypeList to spot a changed topic set.
	 */
	private HashMap<String, InfoFlowListView> viewList = new HashMap<String, InfoFlowListView>();

	public InfoFlowFragment() {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume starts, so each visit is timed as one page view.
		MobclickAgent.onPageEnd("haowan");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("haowan");
		// Stops a refresh spinner left running on the current tab while the fragment was away,
		// guarding against an index past the end of the list.
		if (viewList != null && CacheData.myHuatiTypeList != null
				&& currIndex < CacheData.myHuatiTypeList.size()) {
			String hauti_type_id = CacheData.myHuatiTypeList.get(currIndex)
					.getId();
			if (viewList.containsKey(hauti_type_id)
					&& viewList.get(hauti_type_id).getSwipeRefreshLayout() != null) {
				viewList.get(hauti_type_id).getSwipeRefreshLayout()
						.setRefreshing(false);
			}
		}
		// Rebuilds tabs and pages when the topic count changed; e.g. 5 cached topics but 4 pages
		// triggers initData.
		if (CacheData.myHuatiTypeList.size() > 0
				&& viewList.size() != CacheData.myHuatiTypeList.size()) {
			initData();
			// Dropping the adapter makes the next opening of the drag panel build a fresh one over
			// the current list.
			applyVAdapter = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Myview = inflater.inflate(R.layout.fragment_infoflow, container, false);
		// initView must come first because initListener and initData use the views it finds;
		// finalBitmap is created afterwards and only used later when the drag panel opens.
		initView();
		initListener();
		initData();
		finalBitmap = FinalBitmap.create(context);

		setNoNetView();
		return Myview;
	}

	/** 切换话题类型 */
	private void goToTab(final int index) {
		// Requires index to name a topic whose page exists in viewList. The spinner is set false
		// then true before loading, and the cached-data branch skips the request.
		if (context != null) {
			String huati_type_id = CacheData.myHuatiTypeList.get(index).getId();
			if (!CacheData.HaoWanMap.containsKey(huati_type_id)) {
				viewList.get(huati_type_id).getSwipeRefreshLayout()
						.setRefreshing(false);
				viewList.get(huati_type_id).getSwipeRefreshLayout()
						.setRefreshing(true);
				// Online, MainActivity fetches page 0 for this topic. Offline, the request goes to
				// RequestData.getInfoFlow and the spinner is stopped at once, because no network
				// load follows.
				if (Global.isNetworkConnect) {
					((MainActivity) context).refreshInfoFlow(0, 0,
							huati_type_id);// 没有缓存就刷新
				} else {
					RequestData.getRequestData(getActivity(), this)
							.getInfoFlow(huati_type_id, getActivity());// 拿缓存的好玩数据更新UI
					viewList.get(huati_type_id).getSwipeRefreshLayout()
							.setRefreshing(false);
				}
			} else {
				if (viewList.containsKey(huati_type_id)) {
					// Cached data is shown directly and the footer returns to its loading
					// animation.
					viewList.get(huati_type_id).getListView()
							.setFootViewType(FootViewType.only_anim);
					viewList.get(huati_type_id).haoWanNotifyDataSetChanged(
							CacheData.HaoWanMap.get(huati_type_id));// 有缓存就显示
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infoflow_good_shop:// 跳转到好店列表
			Intent findshoplistIntent = new Intent(context,
					FindShopListActivity.class);
			// Opens the shop list with the "0" type extra.
			findshoplistIntent.putExtra("findshop_type", "0");
			startActivity(findshoplistIntent);
			break;
		case R.id.infoflow_find: // 发现入口
			// The button toggles the menu: a click while it shows dismisses it, otherwise a new
			// popup is built and dropped 60 px below the button, shifted left by the converted
			// width.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				Point point = ImageUnit.PxToPx(context, 200, 280);
				popupwindow.showAsDropDown(find, -point.x, 60);
			}
			break;
		case R.id.infoflow_Add: // 话题拖拽入口
			// A non-empty member id counts as logged in. Otherwise login is started, and after it
			// succeeds the user's selected topic types are requested; the reply reaches success.
			if (!StringUnit.isNull(CacheData.user.getMainUser().getM_id())) {
				showHuatiType();
			} else {
				CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
					@Override
					public void loginBack() {
						RequestData.getRequestData(getActivity(),
								InfoFlowFragment.this).getMySelectHuatiType();
					}

					@Override
					public void cancelLogin() {

					}
				});
			}
			break;
		}
	}

	private void initListener() {
		find.setOnClickListener(this);
		good_shop.setOnClickListener(this);
		add.setOnClickListener(this);
		// 顶部导航
		segmentview
				.setOnItemClickListener(new mSegmentViewOnItemClickListener());
		// 滑动导航
		viewPager.setOnScreenChangeListener(new OnScreenChangeListener() {

			@Override
			public void onScreenChange(int currentIndex) {
				// Swiping the pager only moves the tab marker.
				segmentview.setTab(currentIndex);
			}
		});

		// 拖拽结束接口
		gridView.setOnChangeListener(new OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				// Swaps the entries at from and to. For [A,B,C] with from 0 and to 2: remove(0)
				// gives [B,C], add(0,C) gives [C,B,C], remove(2) gives [C,B], add(2,A) gives
				// [C,B,A]. Out-of-range indices skip the swap, but the adapter is still notified.
				int size = CacheData.huatiTypeList.size();
				if (size > from && size > to && from > -1 && to > -1) {
					TempObject fromObject = CacheData.huatiTypeList.get(from);
					TempObject toObject = CacheData.huatiTypeList.get(to);
					CacheData.huatiTypeList.remove(from);
					CacheData.huatiTypeList.add(from, toObject);
					CacheData.huatiTypeList.remove(to);
					CacheData.huatiTypeList.add(to, fromObject);
				}
				if (applyVAdapter != null) {
					applyVAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/** 顶部导航点击 */
	private class mSegmentViewOnItemClickListener implements
			SegmentView.OnItemClickListener {

		@Override
		public void onItemClick(int index) {
			// A tab click updates currIndex, moves the pager, then loads or shows that topic's
			// data.
			currIndex = index;
			viewPager.snapToScreen(index);
			goToTab(index);
		}
	}

	/** 初始化成员变量 */
	private void initView() {
		segmentview = (SegmentView) Myview
				.findViewById(R.id.infoflow_segmentView);
		viewPager = (ScrollChange) Myview.findViewById(R.id.infoflow_viewPager);

		good_shop = (TextView) Myview.findViewById(R.id.infoflow_good_shop);

		find = (ImageView) Myview.findViewById(R.id.infoflow_find);
		add = (TextView) Myview.findViewById(R.id.infoflow_Add);
		refresh_layout = (TextView) Myview
				.findViewById(R.id.infoflow_refresh_layout);

		huati_add_title = (TextView) Myview
				.findViewById(R.id.infoflow_huati_add_title);
		gridView = (DragGridView) Myview.findViewById(R.id.infoflow_gridView);
		huati_add_layout = (LinearLayout) Myview
				.findViewById(R.id.infoflow_huati_add_layout);

		no_net_layout = (RelativeLayout) Myview
				.findViewById(R.id.main_no_net_layout);
		no_net_ico = (TextView) Myview.findViewById(R.id.main_no_net_ico);
		no_net_to = (TextView) Myview.findViewById(R.id.main_no_net_to);

		good_shop.setVisibility(View.VISIBLE);

	}

	/** 设置无网络提示框的内容，有网络则隐藏它 */
	public void setNoNetView() {
		// Reads the global network flag at call time. Offline, it shows the banner with its
		// icon-font glyphs, and a tap opens the system settings screen through the settings action
		// string.
		if (Global.isNetworkConnect == false) {
			no_net_layout.setVisibility(View.VISIBLE);

			FontICO.setIcoFontToText(getActivity(), no_net_ico, "\uf06a");
			FontICO.setIcoFontToText(getActivity(), no_net_to, "\uf105");

			no_net_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentOpenSettint = new Intent(
							"android.settings.SETTINGS");
					startActivity(intentOpenSettint);
				}
			});
		} else {
			no_net_layout.setVisibility(View.GONE);
		}
	}

	/** 添加话题类型 */
	private void initData() {
		// Every rebuild starts on the first tab. The topic-type refresh request is sent to
		// MainActivity before the local list is checked.
		currIndex = 0;
		((MainActivity) getActivity()).refreshHuatiType();
		// With 0 or 1 entries, the list is rebuilt as a fixed "推荐" entry with id "0" followed by
		// every entry of huatiTypeList. addView depends on this entry because it reads
		// viewList.get("0") without a check.
		if (CacheData.myHuatiTypeList.size() <= 1) {
			CacheData.myHuatiTypeList.clear();
			TempObject tempObject0 = new TempObject();
			tempObject0.setId("0");
			tempObject0.setText("推荐");
			CacheData.myHuatiTypeList.add(tempObject0);
			CacheData.myHuatiTypeList.addAll(CacheData.huatiTypeList);
		}
		titlelist = null;
		titlelist = new String[CacheData.myHuatiTypeList.size()];
		for (int i = 0; i < CacheData.myHuatiTypeList.size(); i++) {
			titlelist[i] = CacheData.myHuatiTypeList.get(i).getText();
		}
		// Old tabs are cleared before the new titles are set, so tabs are not duplicated on a
		// rebuild.
		if (titlelist.length > 0) {
			segmentview.clearView();
		}
		segmentview.setTitleText(titlelist);
		addView();
	}

	/** 显示话题拖拽栏 */
	private void showHuatiType() {
		// Panel visibility is taken from the title view. Opening rotates the add icon and binds a
		// new adapter over huatiTypeList.
		if (huati_add_title.getVisibility() == View.GONE) {
			huati_add_layout.setVisibility(View.VISIBLE);
			huati_add_title.setVisibility(View.VISIBLE);
			AnimationSet animation = (AnimationSet) AnimationUtils
					.loadAnimation(context, R.anim.rotate_anim);
			animation.setFillAfter(true);
			add.startAnimation(animation);
			if (applyVAdapter != null) {
				applyVAdapter = null;
			}
			applyVAdapter = new HuatiTypeAdapter(context, finalBitmap,
					CacheData.huatiTypeList);
			gridView.setAdapter(applyVAdapter);
		} else {
			huati_add_layout.setVisibility(View.GONE);
			huati_add_title.setVisibility(View.GONE);
			// Closing rotates the icon back and resets to the first tab, because the pages may be
			// rebuilt below.
			currIndex = 0;
			AnimationSet animation = (AnimationSet) AnimationUtils
					.loadAnimation(context, R.anim.rotate_anim_2);
			animation.setFillAfter(true);
			add.startAnimation(animation);
			if (applyVAdapter != null) {
				// 拖拽改变之后，是否需要刷新话题
				if (applyVAdapter.mapToList()) {
					if (context != null) {
						String list = "";
						// Joins the ids with commas and strips the trailing one: ids 0, 3, 7 give
						// "0,3,7," and then "0,3,7". An empty list stays "".
						for (TempObject object : CacheData.myHuatiTypeList) {
							list += object.getId() + ",";
						}
						if (!list.isEmpty()) {
							list = list.substring(0, list.length() - 1);
						}
						// 保存拖拽后的话题类型顺序
						((MainActivity) context).saveMyHuatiType(list);
					}
					// Tabs, page map and pager views are all cleared before initData, so pages
					// built for the old order are not kept.
					segmentview.clearView();
					viewList.clear();
					viewPager.removeAllViews();
					initData();
				}
			}
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 126:
			// For this request, extraInfos carries the topic id, and the cached list for that id
			// is redrawn.
			String type_id = (String) extraInfos;
			if (viewList.containsKey(type_id)) {
				viewList.get(type_id).haoWanNotifyDataSetChanged(
						CacheData.HaoWanMap.get(type_id));
				viewList.get(type_id).getListView().loadComplete();
				// Fewer than 5 items switches the footer to no_data (e.g. 3 items); 5 or more
				// keeps the loading animation.
				if (CacheData.HaoWanMap.get(type_id).size() < 5) {
					viewList.get(type_id).getListView()
							.setFootViewType(FootViewType.no_data);
				} else {
					viewList.get(type_id).getListView()
							.setFootViewType(FootViewType.only_anim);
				}
				viewList.get(type_id).getSwipeRefreshLayout()
						.setRefreshing(false);

				// Only the "0" topic with 19 or fewer items shows the banner, and its count is how
				// many items have type 0.
				if (CacheData.HaoWanMap.get(type_id).size() <= 19
						&& type_id.equals("0")) {
					refresh_layout.setVisibility(View.VISIBLE);
					int num = getRefreshDataNum(CacheData.HaoWanMap
							.get(type_id));
					// getResources needs the fragment to be attached to an activity, hence the
					// getActivity check.
					if (getActivity() != null) {
						refresh_layout.setText(String.format(
								getResources().getString(R.string.refresh_text),
								num + ""));
					}

					AnimationSet animation = (AnimationSet) AnimationUtils
							.loadAnimation(context, R.anim.refresh_layout_anim);
					refresh_layout.startAnimation(animation);
				}
			}
			// open_huati_type_id is used once: after a successful load, the tab with that id is
			// selected and the field goes back to "0".
			if (!open_huati_type_id.equals("0")) {
				for (int i = 0; i < CacheData.myHuatiTypeList.size(); i++) {
					if (CacheData.myHuatiTypeList.get(i).getId()
							.equals(open_huati_type_id)) {
						segmentview.setTab(i);
						break;
					}
				}
				open_huati_type_id = "0";
			}
			break;
		case 129:
			// Both of these request types drop the adapter and rebuild tabs and pages.
			initData();
			applyVAdapter = null;
			break;
		case 103:
			applyVAdapter = null;
			initData();
			break;
		case 44:// 删除照片: extraInfos is the row's position in the current tab's list
			// Removes the row from the current tab's cached list and redraws that page. The
			// (int)(Integer) cast makes remove take an index, not an object.
			type_id = CacheData.myHuatiTypeList.get(currIndex).getId();
			CacheData.HaoWanMap.get(type_id).remove((int) (Integer) extraInfos);
			viewList.get(type_id).haoWanNotifyDataSetChanged(CacheData.HaoWanMap.get(type_id));
			break;
		case 65:
			// extraInfos holds the row position as a string. The chat screen gets that item's user
			// fields and the URL of its first photo, so the photo list must not be empty.
			int position = Integer.parseInt((String) extraInfos);
			if (currIndex < CacheData.myHuatiTypeList.size()) {
				String hauti_type_id = CacheData.myHuatiTypeList.get(currIndex)
						.getId();
				ShareData shareData = (ShareData) CacheData.HaoWanMap.get(
						hauti_type_id).get(position).getData();

				Intent chat = new Intent(context, ChatActivity.class);
				chat.putExtra("userId", shareData.getUser().getM_id());
				chat.putExtra("nickname", shareData.getUser().getM_nickname());
				chat.putExtra("photo_url", shareData.getPhotoList()
						.get(0).getPhoto_url());
				chat.putExtra("headBitmap", shareData.getUser()
						.getM_headimg_url());
				chat.putExtra("dr_state", shareData.getUser().isV());
				startActivity(chat);
			}
			break;
		}
	}

	/** 初始化刷新条目条数 */
	private int getRefreshDataNum(ArrayList<HaoWan> haoWanList) {
		// Counts entries whose type is 0; types [0,1,0] give 2.
		int num = 0;
		for (HaoWan haoWan : haoWanList) {
			if (haoWan.getType() == 0) {
				num++;
			}
		}
		return num;
	}

	/** 换了话题类型要重新设置其中元素 */
	private void addView() {
		// Pages are rebuilt in list order, so pager screen i, tab i and myHuatiTypeList index i
		// all name the same topic.
		viewPager.removeAllViews();
		viewList.clear();
		for (TempObject tempObject : CacheData.myHuatiTypeList) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.listview_info_flow, null);
			InfoFlowListView listview = (InfoFlowListView) view
					.findViewById(R.id.info_flow_listview);
			listview.init(this, context, this, tempObject.getId(),
					HaoWanAdapter.class);
			viewList.put(tempObject.getId(), listview);
			viewPager.addView(view);
		}
		viewPager.snapToScreen(0);

		// Cached data for topic "0" is shown directly; without it, OnRefreash(0) requests page 0
		// from MainActivity.
		if (CacheData.HaoWanMap.containsKey("0")
				&& viewList.containsKey("0")) {
			viewList.get("0").haoWanNotifyDataSetChanged(
					CacheData.HaoWanMap.get("0"));
		} else {
			// init infoflow
			OnRefreash(0);
		}
		viewList.get("0").getListView().setFootViewType(FootViewType.only_anim);
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		// On failure of the same request, loading stops, the spinner stops and the footer shows
		// no_data, but only if that topic still has a page.
		case 126:
			String type_id = (String) extraInfos;
			if (viewList.containsKey(type_id)) {
				viewList.get(type_id).getListView().loadComplete();
				viewList.get(type_id).getSwipeRefreshLayout()
						.setRefreshing(false);
				viewList.get(type_id).getListView()
						.setFootViewType(FootViewType.no_data);
			}
			break;
		}

	}

	/**
	 * Public so other code can choose a topic to open; success reads it once and resets it to "0".
	 */
	public String open_huati_type_id = "0";

	/** 发现菜单布局 */
	private void initmPopupWindowView() {
		// # 自定义布局
		LinearLayout menuLayout = new LinearLayout(context);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setBackgroundResource(R.drawable.find_menu);
		// # 菜单项
		String[] title_name;
		Drawable[] drawable;
		drawable = new Drawable[] {
				getResources().getDrawable(R.drawable.menu_findshop),
				getResources().getDrawable(R.drawable.menu_findhuati),
				getResources().getDrawable(R.drawable.menu_finduser) };
		title_name = new String[] { "查找好店", "搜索活动", "添加好友" };

		TextView textview0 = new TextView(context);
		textview0.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				ImageUnit.PxToPx(context, 0, 10).y));
		textview0.setBackgroundResource(R.drawable.menu_top);
		menuLayout.addView(textview0);

		for (int i = 0; i < title_name.length; i++) {
			// A final copy of the loop index so each click listener knows which item it belongs
			// to.
			final int myI = i;
			TextView textview = new TextView(context);
			textview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					ImageUnit.PxToPx(context, 0, 85).y));
			textview.setText(title_name[i]);
			textview.setPadding(32, 0, 32, 0);
			textview.setTextColor(getResources().getColor(
					R.color.focus_text_color));
			textview.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_title_button));
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textview.setCompoundDrawablesWithIntrinsicBounds(drawable[i], null,
					null, null);
			textview.setCompoundDrawablePadding(8);
			textview.setGravity(Gravity.CENTER);
			menuLayout.addView(textview);
			textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (myI) {
					case 0:
						Intent findshop = new Intent(context,
								FindShopActivity.class);
						startActivity(findshop);
						break;

					case 1:
						Intent findhuati = new Intent(context,
								FindHuatiActivity.class);
						startActivity(findhuati);
						break;

					case 2:
						Intent finduser = new Intent(context,
								FindPersonActivity.class);
						startActivity(finduser);
						break;
					}

					closePopMenu();
				}
			});
		}
		// Popup height grows by 90 units per item before conversion, so adding a title also needs
		// a matching drawable in the array above.
		Point point = ImageUnit.PxToPx(context, 250, title_name.length * 90);
		popupwindow = new PopupWindow(menuLayout, point.x, point.y);
		popupwindow.setOutsideTouchable(true);
		// Together with outside-touchable, setting a background drawable lets a touch outside the
		// popup dismiss it.
		popupwindow.setBackgroundDrawable(new PaintDrawable());
	}

	/**
	 * Setting the field to null makes the next menu click build a new popup; the return value is
	 * always false.
	 */
	private boolean closePopMenu() {
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
			popupwindow = null;
		}
		return false;
	}

	@Override
	public void onListViewItemClick(int position) {
	}

	@Override
	public void OnRefreash(int huati_type_id) {
		if (context != null) {
			((MainActivity) context).refreshInfoFlow(0, 0, "" + huati_type_id);
		}
	}

	@Override
	public void OnGetNextData(int pageindex, int photo_id, String interest_type_id) {
		// Loads the next page by passing the list's page index and last photo id through
		// unchanged.
		if (context != null) {
			((MainActivity) context).refreshInfoFlow(pageindex, photo_id,
					"" + interest_type_id);
		}
	}

	/** 刷新当前话题并回到列表顶部 */
	public void refreshData() {
		if (context != null) {
			// currIndex must be valid and its page present. Reloads page 0, forces the spinner on
			// and scrolls the list back to the top.
			String hauti_type_id = CacheData.myHuatiTypeList.get(currIndex)
					.getId();
			((MainActivity) context).refreshInfoFlow(0, 0, hauti_type_id);
			viewList.get(hauti_type_id).getSwipeRefreshLayout()
					.setRefreshing(false);
			viewList.get(hauti_type_id).getSwipeRefreshLayout()
					.setRefreshing(true);
			viewList.get(hauti_type_id).getListView().setSelection(0);
		}
	}

}
