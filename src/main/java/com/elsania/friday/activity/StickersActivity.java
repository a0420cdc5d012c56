/*
 * Shows five sticker categories as pages of a ViewPager, each page a StickersFragment given the
 * cached list that CacheData.allStickersTypeList holds under that tab's key. onCreate must run
 * initView before getData, because initView fills type_id, which getData and the paging methods
 * pass to RequestData. A request fills the cache, and success with type 49 redraws the fragment of
 * the page now showing. Success with type 62 sets isDownload, which decides the result code (1 or
 * 0) returned when the screen is left by the back button or back key.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.TabFragmentPagerAdapter;
import com.elsania.friday.fragment.StickersFragment;
import com.elsania.friday.interfacer.DownloadInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Title 表情贴纸
 * @Desc 表情贴纸Activity
 */
public class StickersActivity extends BaseFragmentActivity implements
		UICallback, DownloadInterfacer {
	@ViewInject(id = R.id.stickers_back)
	private TextView back;
	@ViewInject(id = R.id.stickers_gridview)
	private PullToRefreshGridView gridView;

	@ViewInject(id = R.id.sticker_tab1)
	private TextView tab1;
	@ViewInject(id = R.id.sticker_tab2)
	private TextView tab2;
	@ViewInject(id = R.id.sticker_tab3)
	private TextView tab3;
	@ViewInject(id = R.id.sticker_tab4)
	private TextView tab4;
	@ViewInject(id = R.id.sticker_tab5)
	private TextView tab5;

	@ViewInject(id = R.id.sticker_viewpage)
	public ViewPager mTabPager;
	private TabFragmentPagerAdapter mPagerAdapter;

	private StickersFragment fragment1;
	private StickersFragment fragment2;
	private StickersFragment fragment3;
	private StickersFragment fragment4;
	private StickersFragment fragment5;

	// 请求数据类
	private RequestData requestData;

	// 分类的id,第 0 个为 热门，值为0；其它的值在 initView 中从缓存读取
	// type_id[0]="0",表示 热门 的ID值为 0
	private String[] type_id = { "0", "", "", "", "" };
	/**
	 * Set only by a type-62 success and never cleared while the activity lives; when leaving, true
	 * gives result 1 and false gives result 0.
	 */
	private boolean isDownload;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Obtains the request helper again on each return to the foreground, with this activity
		// passed as both arguments, as in onCreate.
		this.requestData = RequestData.getRequestData(this, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already set while the base class's
		// onCreate runs.
		Tag = "Stickers";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stickers);
		// The @ViewInject fields stay null until this runs, and it needs the layout set on the
		// line above.
		FinalActivity.initInjectedView(this);

		requestData = RequestData.getRequestData(this, this);
		// Must precede getData: type_id[1] to type_id[4] are empty strings until initView copies
		// the category ids into them.
		initView();
		getData();
		initFragment();
		initListener();
	}

	private void getData() {
		// Each tab requests page 0 only when its cached list is empty, so reopening with cached
		// stickers sends no request. Each key must be present in the map, since getStickersList is
		// called on the result with no null check.
		if (CacheData.allStickersTypeList.get("\u022b\ufffd\ufffd")
				.getStickersList().size() == 0) {
			requestData.getSticker("0", "\u022b\ufffd\ufffd", 0);
		}
		if (CacheData.allStickersTypeList.get("\ufffd\ufffd\ufffd\ufffd")
				.getStickersList().size() == 0) {
			requestData.getSticker(type_id[1], "\ufffd\ufffd\ufffd\ufffd", 0);
		}
		if (CacheData.allStickersTypeList.get("\ufffd\ufffd\u02b3")
				.getStickersList().size() == 0) {
			requestData.getSticker(type_id[2], "\ufffd\ufffd\u02b3", 0);
		}
		if (CacheData.allStickersTypeList.get("\ufffd\ufffd\u0224")
				.getStickersList().size() == 0) {
			requestData.getSticker(type_id[3], "\ufffd\ufffd\u0224", 0);
		}
		if (CacheData.allStickersTypeList.get("\u05f0\ufffd\ufffd")
				.getStickersList().size() == 0) {
			requestData.getSticker(type_id[4], "\u05f0\ufffd\ufffd", 0);
		}
	}

	/**
	 * Asks for the page after the current tab's cached page index; if getCurrPageIndex() returns
	 * 2, page 3 is requested. The first page is 0, as in getData. Tab 0 passes the literal "0",
	 * the same as type_id[0].
	 */
	public void getNextPageData() {
		switch (mTabPager.getCurrentItem()) {
		case 0:
			requestData.getSticker(
					"0",
					"\u022b\ufffd\ufffd",
					CacheData.allStickersTypeList.get("\u022b\ufffd\ufffd")
							.getCurrPageIndex() + 1);
			break;
		case 1:
			requestData.getSticker(
					type_id[1],
					"\ufffd\ufffd\ufffd\ufffd",
					CacheData.allStickersTypeList.get("\ufffd\ufffd\ufffd\ufffd")
							.getCurrPageIndex() + 1);
			break;
		case 2:
			requestData.getSticker(
					type_id[2],
					"\ufffd\ufffd\u02b3",
					CacheData.allStickersTypeList.get("\ufffd\ufffd\u02b3")
							.getCurrPageIndex() + 1);
			break;
		case 3:
			requestData.getSticker(
					type_id[3],
					"\ufffd\ufffd\u0224",
					CacheData.allStickersTypeList.get("\ufffd\ufffd\u0224")
							.getCurrPageIndex() + 1);
			break;
		case 4:
			requestData.getSticker(
					type_id[4],
					"\u05f0\ufffd\ufffd",
					CacheData.allStickersTypeList.get("\u05f0\ufffd\ufffd")
							.getCurrPageIndex() + 1);
			break;
		}
	}

	/**
	 * Requests page 0 again for the tab that is showing. This method clears nothing in the cache
	 * itself.
	 */
	public void refreshData() {
		switch (mTabPager.getCurrentItem()) {
		case 0:
			requestData.getSticker("0", "\u022b\ufffd\ufffd", 0);
			break;
		case 1:
			requestData.getSticker(type_id[1], "\ufffd\ufffd\ufffd\ufffd", 0);
			break;
		case 2:
			requestData.getSticker(type_id[2], "\ufffd\ufffd\u02b3", 0);
			break;
		case 3:
			requestData.getSticker(type_id[3], "\ufffd\ufffd\u0224", 0);
			break;
		case 4:
			requestData.getSticker(type_id[4], "\u05f0\ufffd\ufffd", 0);
			break;
		}
	}

	private void initFragment() {
		this.mPagerAdapter = new TabFragmentPagerAdapter(
				getSupportFragmentManager());
		// The order of addFragment sets the page index: page i shows fragment i+1 and uses the
		// i-th category key in every switch of this class.
		fragment1 = new StickersFragment();
		this.mPagerAdapter.addFragment(fragment1);
		fragment2 = new StickersFragment();
		this.mPagerAdapter.addFragment(fragment2);
		fragment3 = new StickersFragment();
		this.mPagerAdapter.addFragment(fragment3);
		fragment4 = new StickersFragment();
		this.mPagerAdapter.addFragment(fragment4);
		fragment5 = new StickersFragment();
		this.mPagerAdapter.addFragment(fragment5);

		mTabPager.setAdapter(mPagerAdapter);
		// The pager already starts at item 0, so no page change need be dispatched here; to_tab(1)
		// below sets the first highlight directly.
		mTabPager.setCurrentItem(0);

		fragment1.setStickersList(CacheData.allStickersTypeList
				.get("\u022b\ufffd\ufffd").getStickersList());
		fragment2.setStickersList(CacheData.allStickersTypeList
				.get("\ufffd\ufffd\ufffd\ufffd").getStickersList());
		fragment3.setStickersList(CacheData.allStickersTypeList
				.get("\ufffd\ufffd\u02b3").getStickersList());
		fragment4.setStickersList(CacheData.allStickersTypeList
				.get("\ufffd\ufffd\u0224").getStickersList());
		fragment5.setStickersList(CacheData.allStickersTypeList
				.get("\u05f0\ufffd\ufffd").getStickersList());
		// Each fragment reports finished downloads to onDownloadSuccess.
		fragment1.setDownloadInterfacer(this);
		fragment2.setDownloadInterfacer(this);
		fragment3.setDownloadInterfacer(this);
		fragment4.setDownloadInterfacer(this);
		fragment5.setDownloadInterfacer(this);
		to_tab(1);
	}

	// 初始化事件
	private void initListener() {
		// The back button and all five tabs share one handler, onClick.
		back.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		tab5.setOnClickListener(this);
		// Tab taps and swipes both end here: onClick only moves the pager, and this listener does
		// the highlighting and loading.
		mTabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// to_tab counts from 1 while pager positions count from 0.
				to_tab(position + 1);
				// A list that arrived while another page showed is drawn now.
				((StickersFragment) mPagerAdapter.getItem(position)).showData();
				// Only the newly selected tab is checked; if its cached list is still empty (for
				// example, the request from getData brought nothing back), page 0 is requested
				// again.
				if (position == 0
						&& CacheData.allStickersTypeList
								.get("\u022b\ufffd\ufffd")
								.getStickersList().size() == 0) {
					requestData.getSticker("0", "\u022b\ufffd\ufffd", 0);
				}
				if (position == 1
						&& CacheData.allStickersTypeList
								.get("\ufffd\ufffd\ufffd\ufffd")
								.getStickersList().size() == 0) {
					requestData.getSticker(type_id[1],
							"\ufffd\ufffd\ufffd\ufffd", 0);
				}
				if (position == 2
						&& CacheData.allStickersTypeList
								.get("\ufffd\ufffd\u02b3")
								.getStickersList().size() == 0) {
					requestData.getSticker(type_id[2],
							"\ufffd\ufffd\u02b3", 0);
				}
				if (position == 3
						&& CacheData.allStickersTypeList
								.get("\ufffd\ufffd\u0224")
								.getStickersList().size() == 0) {
					requestData.getSticker(type_id[3],
							"\ufffd\ufffd\u0224", 0);
				}
				if (position == 4
						&& CacheData.allStickersTypeList
								.get("\u05f0\ufffd\ufffd")
								.getStickersList().size() == 0) {
					requestData.getSticker(type_id[4],
							"\u05f0\ufffd\ufffd", 0);
				}
			}

			// Empty, but the interface requires it; scrolling needs no handling.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Resets all five tabs to the plain background and text colour, then marks one; a position
	 * outside 1 to 5 leaves every tab unmarked.
	 */
	private void to_tab(int position) {
		tab1.setBackgroundColor(getResources().getColor(
				R.color.layout_background_color));
		tab2.setBackgroundColor(getResources().getColor(
				R.color.layout_background_color));
		tab3.setBackgroundColor(getResources().getColor(
				R.color.layout_background_color));
		tab4.setBackgroundColor(getResources().getColor(
				R.color.layout_background_color));
		tab5.setBackgroundColor(getResources().getColor(
				R.color.layout_background_color));
		tab1.setTextColor(getResources().getColor(R.color.button_text_color));
		tab2.setTextColor(getResources().getColor(R.color.button_text_color));
		tab3.setTextColor(getResources().getColor(R.color.button_text_color));
		tab4.setTextColor(getResources().getColor(R.color.button_text_color));
		tab5.setTextColor(getResources().getColor(R.color.button_text_color));
		switch (position) {
		case 1:
			tab1.setBackgroundResource(R.drawable.stick_tab_bg);
			tab1.setTextColor(getResources().getColor(
					R.color.my_list_text_color));
			break;
		case 2:
			tab2.setBackgroundResource(R.drawable.stick_tab_bg);
			tab2.setTextColor(getResources().getColor(
					R.color.my_list_text_color));
			break;
		case 3:
			tab3.setBackgroundResource(R.drawable.stick_tab_bg);
			tab3.setTextColor(getResources().getColor(
					R.color.my_list_text_color));
			break;
		case 4:
			tab4.setBackgroundResource(R.drawable.stick_tab_bg);
			tab4.setTextColor(getResources().getColor(
					R.color.my_list_text_color));
			break;
		case 5:
			tab5.setBackgroundResource(R.drawable.stick_tab_bg);
			tab5.setTextColor(getResources().getColor(
					R.color.my_list_text_color));
			break;
		default:
			break;
		}
	}

	// 初始化界面
	private void initView() {

		FontICO.setIcoFontToText(StickersActivity.this, back, "\uf060");

		// 以下为tab相关的信息
		type_id[1] = CacheData.allStickersTypeList
				.get("\ufffd\ufffd\ufffd\ufffd").getId();
		type_id[2] = CacheData.allStickersTypeList
				.get("\ufffd\ufffd\u02b3").getId();
		type_id[3] = CacheData.allStickersTypeList
				.get("\ufffd\ufffd\u0224").getId();
		type_id[4] = CacheData.allStickersTypeList
				.get("\u05f0\ufffd\ufffd").getId();

	}

	// 按钮的单击事件
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.stickers_back:
			// Same result logic as onKeyDown: 1 if isDownload was set during this visit, otherwise
			// 0, then the activity finishes.
			if (this.isDownload) {
				this.setResult(1);
			} else {
				this.setResult(0);
			}
			finish();
			break;
		case R.id.sticker_tab1:
			// Tab buttons map to pager items 0 to 4; the page listener then does the highlighting
			// and loading.
			mTabPager.setCurrentItem(0);
			break;
		case R.id.sticker_tab2:
			mTabPager.setCurrentItem(1);
			break;
		case R.id.sticker_tab3:
			mTabPager.setCurrentItem(2);
			break;
		case R.id.sticker_tab4:
			mTabPager.setCurrentItem(3);
			break;
		case R.id.sticker_tab5:
			mTabPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	// 请求成功回调事件
	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		// Only the fragment of the page showing is redrawn. Other pages draw their list when they
		// are next selected.
		case 49:
			// 贴纸列表已获取，刷新当前页
			switch (mTabPager.getCurrentItem()) {
			case 0:
				fragment1.showData();
				break;
			case 1:
				fragment2.showData();
				break;
			case 2:
				fragment3.showData();
				break;
			case 3:
				fragment4.showData();
				break;
			case 4:
				fragment5.showData();
				break;
			}
			break;
		case 62:
			// 贴纸已添加到我的贴纸
			isDownload = true;
			break;
		}
	}

	// 请求失败回调事件
	@Override
	public void fail(short requestType, Object extraInfos) {
		// No request type has a case here, so a failed request changes nothing on screen.
		switch (requestType) {

		}
	}

	@Override
	public void onDownloadSuccess(String stickers_id) {
		// Sends the id the fragment reported to the request helper, whose outcome comes back
		// through success or fail.
		requestData.doToMySticke(stickers_id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键触发的事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back key handling matches the back button: choose result 1 or 0 from isDownload,
			// then finish. The event is still passed on to the superclass, whose return value is
			// returned.
			if (this.isDownload) {
				this.setResult(1);
			} else {
				this.setResult(0);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
