/*
 * Shows hot and nearby shop lists as two ViewPager pages and fetches both through RequestData,
 * with this activity as the UICallback. Replies come back through success and fail and are routed
 * by request type: 32 goes to the hot fragment and 33 to the near fragment. The category code
 * currType is read from the intent, sets the title, and is sent with every list request. A
 * dropdown built from CacheData.findshopMenuList replaces it, and the public paging methods reuse
 * it. Views must be injected before initView, getData and initListener touch the fields.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.TabFragmentPagerAdapter;
import com.elsania.friday.fragment.HotFindshopFragment;
import com.elsania.friday.fragment.NearFindshopFragment;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 探店列表界面Activity
 * 
 */
public class FindShopListActivity extends BaseFragmentActivity implements
		UICallback {

	@ViewInject(id = R.id.findshop_list_title_name)
	private TextView title_name;

	@ViewInject(id = R.id.findshop_list_back)
	private ImageView back;

	@ViewInject(id = R.id.findshop_list_list_menu)
	private TextView menu;

	@ViewInject(id = R.id.findshop_list_Tab1_button)
	private RelativeLayout Tab1_button;

	@ViewInject(id = R.id.findshop_list_Tab1_text)
	private TextView Tab1_text;

	@ViewInject(id = R.id.findshop_list_Tab1_line)
	private View Tab1_line;

	@ViewInject(id = R.id.findshop_list_Tab2_button)
	private RelativeLayout Tab2_button;

	@ViewInject(id = R.id.findshop_list_Tab2_text)
	private TextView Tab2_text;

	@ViewInject(id = R.id.findshop_list_Tab2_line)
	private View Tab2_line;

	@ViewInject(id = R.id.findshop_list_ViewPager)
	private ViewPager mTabPager;

	@ViewInject(id = R.id.findshop_list_find)
	private ImageView find;

	private TabFragmentPagerAdapter mPagerAdapter;
	private PopupWindow popupwindow;
	private HotFindshopFragment hot_fragment;
	private NearFindshopFragment near_fragment;
	/**
	 * Category code for every list request, also matched against menu ids to highlight the current
	 * entry; "0" unless the intent or the menu supplies another.
	 */
	private String currType = "0"; // 当前探店的类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already set while the base class's
		// onCreate runs.
		Tag = "FindShopList";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findshop_list);
		// Fills the @ViewInject fields from the layout; it must follow setContentView and precede
		// initView and initListener, which dereference those fields.
		FinalActivity.initInjectedView(this);
		if (getIntent().hasExtra("findshop_type")) {
			currType = getIntent().getStringExtra("findshop_type");
		}
		// initView runs before getData because it may turn "10" into "0", so the first requests
		// already carry the rewritten code.
		initView();
		getData();
		initListener();
	}

	// 得请求数据
	private void getData() {
		// The menu is requested only while the cache is empty; until it arrives, the popup built
		// from that cache has no entries.
		if (CacheData.findshopMenuList.size() == 0)
			RequestData.getRequestData(this, this).getFindshopOrRankingMenu();
		// Page 0 of both lists is requested up front, so each pager page gets data without being
		// visited first.
		RequestData.getRequestData(this, this).getHotFindshopList(currType, 0);
		RequestData.getRequestData(this, this)
				.getNearFindshopList(currType, 0);

	}

	// 初始化监听事件
	private void initListener() {
		back.setOnClickListener(this);
		menu.setOnClickListener(this);
		title_name.setOnClickListener(this);
		Tab1_button.setOnClickListener(this);
		Tab2_button.setOnClickListener(this);
		find.setOnClickListener(this);
		mTabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Pager indexes start at 0 while TabSwitch numbers start at 1, so swiping to page
				// 1 highlights tab 2.
				TabSwitch(index + 1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	// 改变导航栏的点击状态
	private void TabSwitch(int num) {
		// Both tabs are reset first so at most one stays highlighted; a number other than 1 or 2
		// leaves neither highlighted.
		Tab1_line.setVisibility(View.GONE);
		Tab2_line.setVisibility(View.GONE);
		Tab1_text.setTextColor(getResources().getColor(R.color.button_text_color));
		Tab2_text.setTextColor(getResources().getColor(R.color.button_text_color));
		switch (num) {
		case 1:
			Tab1_line.setVisibility(View.VISIBLE);
			Tab1_text.setTextColor(getResources().getColor(R.color.my_list_text_color));
			break;
		case 2:
			Tab2_line.setVisibility(View.VISIBLE);
			Tab2_text.setTextColor(getResources().getColor(R.color.my_list_text_color));
			break;
		default:
			break;
		}
	}

	private void initView() {
		FontICO.setIcoFontToText(this, menu, "\uf0d7");
		mPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		hot_fragment  =new HotFindshopFragment();
		mPagerAdapter.addFragment(hot_fragment);
		near_fragment =new NearFindshopFragment();
		mPagerAdapter.addFragment(near_fragment);
		mTabPager.setAdapter(mPagerAdapter);
		mTabPager.setCurrentItem(0);
		// Codes "1" to "8" pick a category title, "10" opens the nearby page, and anything else,
		// including "0", keeps the generic title and its code.
		if (currType.equals("1")) {
			title_name.setText("美食");
		} else if (currType.equals("2")) {
			title_name.setText("咖啡");
		} else if (currType.equals("3")) {
			title_name.setText("酒吧");
		} else if (currType.equals("4")) {
			title_name.setText("购物");
		} else if (currType.equals("5")) {
			title_name.setText("玩乐");
		} else if (currType.equals("6")) {
			title_name.setText("艺术");
		} else if (currType.equals("7")) {
			title_name.setText("运动");
		} else if (currType.equals("8")) {
			title_name.setText("丽人");
		} else if (currType.equals("10")) {
			title_name.setText("探店");
			// "10" is turned into "0", so later requests and menu highlighting use "0".
			currType = "0";
			// The page listener is not yet registered, because initListener runs later, so the tab
			// highlight has to be set by hand to match page 1.
			TabSwitch(2);
			mTabPager.setCurrentItem(1);
		} else {
			title_name.setText("探店");
		}

	}

	// 监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findshop_list_back:
			finish();
			break;
		case R.id.findshop_list_title_name:
			// The title and the arrow toggle the same popup, anchored to the arrow with fixed
			// offsets.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				// The popup is rebuilt on each opening, so its highlight follows the current
				// currType and the current menu cache.
				initmPopupWindowView();
				popupwindow.showAsDropDown(menu, -120, -60);
			}
			break;
		case R.id.findshop_list_list_menu:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(menu, -120, -60);
			}
			break;
		case R.id.findshop_list_find:
			Intent findshop = new Intent(FindShopListActivity.this,
					FindShopActivity.class);
			startActivity(findshop);
			break;
		case R.id.findshop_list_Tab1_button:
			TabSwitch(1);
			mTabPager.setCurrentItem(0);
			break;
		case R.id.findshop_list_Tab2_button:
			TabSwitch(2);
			mTabPager.setCurrentItem(1);
			break;
		default:
			break;
		}

	}

	// 弹出框的View
	private void initmPopupWindowView() {
		LinearLayout menuLayout = new LinearLayout(this);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pupowindow_bg));

		// One row per cached menu entry, each 96 units high after ImageUnit conversion, matching
		// the popup height computed below.
		for (int i = 0; i < CacheData.findshopMenuList.size(); i++) {
			// Final copy of the index so the anonymous click listener can read it.
			final int myI = i;
			TextView textview = new TextView(this);
			LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					ImageUnit.PxToPx(this, 0.0, 96.0).y);
			textview.setLayoutParams(layoutp);
			textview.setText(CacheData.findshopMenuList.get(i).getText());
			// The entry whose id equals currType is drawn in the focus color.
			if (CacheData.findshopMenuList.get(myI).getId().equals(currType)) {
				textview.setTextColor(getResources().getColor(R.color.focus_color));
			} else {
				textview.setTextColor(getResources().getColor(R.color.my_list_text_color));
			}
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textview.setGravity(Gravity.CENTER);
			menuLayout.addView(textview);
			this.setMenuItemBackgroung(textview);
			textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Choosing an entry changes the title and currType, requests page 0 of both
					// lists again, and resets both fragments' page index so paging restarts from
					// the start.
					title_name.setText(CacheData.findshopMenuList.get(myI)
							.getText());
					currType = CacheData.findshopMenuList.get(myI).getId();
					RequestData.getRequestData(FindShopListActivity.this,
							FindShopListActivity.this).getHotFindshopList(
							currType, 0);
					RequestData.getRequestData(FindShopListActivity.this,
							FindShopListActivity.this).getNearFindshopList(
							currType, 0);
					hot_fragment.setCurrPageIndex(0);
					near_fragment.setCurrPageIndex(0);
					closePopMenu();
				}
			});
		}
		// Popup size: 240 wide and 96 per entry high, for example 5 entries give 480 before
		// conversion.
		Point point = ImageUnit.PxToPx(this, 240.0,
				(CacheData.findshopMenuList.size() * 96));
		popupwindow = new PopupWindow(menuLayout, point.x, point.y);
		// Outside-touch dismissal of a PopupWindow requires a background drawable, hence the empty
		// PaintDrawable.
		popupwindow.setOutsideTouchable(true);
		popupwindow.setBackgroundDrawable(new PaintDrawable());
		menuLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the menu area closes it; returning false lets the touch continue to
				// other handlers.
				return closePopMenu();
			}
		});
	}

	// 关闭弹出层
	private boolean closePopMenu() {
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
			// Cleared after dismissal, so the next tap in onClick finds null and builds a fresh
			// popup.
			popupwindow = null;
		}
		return false;
	}

	// 给菜单项设置按下时的颜色变化
	private void setMenuItemBackgroung(final TextView textView) {
		textView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Press colors are applied on down and restored on up.
					textView.setTextColor(getResources().getColor(R.color.focus_color));
					textView.setBackgroundColor(getResources().getColor(R.color.background_color));
					break;
				case MotionEvent.ACTION_UP:
					textView.setTextColor(getResources().getColor(R.color.content_text_color));
					textView.setBackgroundColor(getResources().getColor(R.color.layout_background_color));
					break;
				default:
					break;
				}
				// Returns false so the row's click listener still receives the tap.
				return false;
			}
		});
	}

	// 响应加载成功事件
	@Override
	public void success(short requestType, Object extraInfos) {
		// Type 32 goes to the hot list and 33 to the near list; any other type is ignored here.
		switch (requestType) {
		case 32:
			hot_fragment.success(requestType, extraInfos);
			break;
		case 33:
			near_fragment.success(requestType, extraInfos);
			break;
		default:
			break;
		}
	}

	// 加载数据失败
	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 32:
			hot_fragment.fail(requestType, extraInfos);
			break;
		case 33:
			near_fragment.fail(requestType, extraInfos);
			break;
		default:
			break;
		}

	}

	// 获取下一页数据
	public void getHotNextPageData(int currPageInedx) {
		// Later pages reuse currType, so paging stays within the category currently selected; the
		// caller supplies the page index.
		RequestData.getRequestData(this, this).getHotFindshopList(currType,
				currPageInedx);
	}

	// 获取下一页数据
	public void getNearNextPageData(int currPageInedx) {
		RequestData.getRequestData(this, this).getNearFindshopList(currType,
				currPageInedx);
	}
}
