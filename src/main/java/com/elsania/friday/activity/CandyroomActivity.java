/*
 * Shows a pageable list of goods from a shared cache, with a header holding the user's point
 * balance and links to purchase history, an external article and login. getData resets paging and
 * requests page 0, plus the balance when a user is logged in; onLoadMore asks for the next page.
 * Both answers come back through success or fail, which stop the refresh indicators and redraw the
 * adapter over CacheData.goodsList. The balance that success reports is shown in the header and
 * passed to the detail screen, and a result code of 2 from that screen reloads everything.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.CandyRoomAdapter;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class CandyroomActivity extends BaseActivity {
	@ViewInject(id = R.id.candyroom_back)
	private ImageView back;
	@ViewInject(id = R.id.candyroom_listview)
	private XListView listview;
	@ViewInject(id = R.id.candyroom_swipe_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	private FinalBitmap finalBitmap;
	private CandyRoomAdapter candyRoomAdapter;
	private TextView BBTnum, history, history_ico, to_weixin, nologin;
	private RequestData requestData;
	/**
	 * Zero-based page last requested: getData resets it to 0, onLoadMore raises it and a failed
	 * load lowers it again.
	 */
	private int currPageIndex = 0;
	/**
	 * Balance text forwarded to GoodsDetailActivity; it stays "0" until success delivers a
	 * non-null balance.
	 */
	private String MyBBTNum = "0";

	protected void onResume() {
		super.onResume();
		// Re-obtains the request helper on each resume, with this activity as both context and
		// callback.
		requestData = RequestData.getRequestData(this, this);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the tag is already in place while the base class's onCreate
		// runs.
		Tag = "Candyroom";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_candyroom);
		FinalActivity.initInjectedView(this);
		finalBitmap = FinalBitmap.create(this);
		// The requests go out before initView builds the adapter, which is why success and fail
		// check candyRoomAdapter for null.
		getData();
		initView();
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(this);
		history.setOnClickListener(this);
		to_weixin.setOnClickListener(this);
		nologin.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CandyroomActivity.this,
						GoodsDetailActivity.class);
				// position counts the header rows (the list's own and the one added in initView).
				intent.putExtra("index", position - listview.getHeaderViewsCount());
				intent.putExtra("BBTNum", MyBBTNum);
				startActivityForResult(intent, 1);
			}
		});
		listview.setXListViewListener(new XListView.IXListViewListener() {

			// The list's own pull-to-refresh does nothing; reloading goes through
			// swipeRefreshLayout below.
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Raised before the request so fail can step it back: from page 2, a failed load
				// of page 3 restores 2, and the next pull asks for page 3 again.
				currPageIndex++;
				requestData.getCandyroomGoodsList(currPageIndex);
			}
		});
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Each swipe refresh re-enables load more; success turns it off again when
						// the cache holds 10 or fewer goods.
						listview.setPullLoadEnable(true);
						getData();
					}
				});
	}

	private void initView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.include_candyroom, null);
		BBTnum = (TextView) view.findViewById(R.id.candyroom_BBTnum);
		history = (TextView) view.findViewById(R.id.candyroom_history);
		history_ico = (TextView) view.findViewById(R.id.candyroom_history_ico);
		to_weixin = (TextView) view.findViewById(R.id.candyroom_to_weixin);
		nologin = (TextView) view.findViewById(R.id.candyroom_nologin);
		// Load more stays off until a swipe refresh enables it.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.addHeaderView(view);
		// The login prompt shows only when the user id is null or empty.
		if (CacheData.user.getM_id() == null
				|| CacheData.user.getM_id().equals("")) {
			nologin.setVisibility(View.VISIBLE);
		} else {
			nologin.setVisibility(View.GONE);
		}
		FontICO.setIcoFontToText(this, history_ico, "\uf022");
		swipeRefreshLayout.setColorScheme(R.color.bottom_color,
				R.color.bottom_color, R.color.bottom_color,
				R.color.bottom_color);

		candyRoomAdapter = new CandyRoomAdapter(this, CacheData.goodsList,
				finalBitmap, this);
		listview.setAdapter(candyRoomAdapter);
	}

	private void getData() {
		requestData = RequestData.getRequestData(this, this);
		currPageIndex = 0;
		// The goods list is always requested from page 0, but the balance only for a logged-in
		// user.
		requestData.getCandyroomGoodsList(0);
		if (CacheData.user.getM_id() != null
				&& !CacheData.user.getM_id().equals("")) {
			requestData.getMyBBTNum();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.candyroom_back:
			finish();
			break;
		case R.id.candyroom_nologin:
			CheckLogin.checkLoginEd(this, new LoginBackInterfacer() {

				@Override
				public void loginBack() {
					// After a login started from the prompt, this fetches the balance and hides
					// the prompt.
					requestData.getMyBBTNum();
					nologin.setVisibility(View.GONE);
				}

				@Override
				public void cancelLogin() {
				}
			});
			break;
		case R.id.candyroom_history:
			CheckLogin.checkLoginEd(this, new LoginBackInterfacer() {

				@Override
				public void loginBack() {
					Intent intent = new Intent(CandyroomActivity.this,
							BuyHistoryActivity.class);
					startActivity(intent);
				}

				@Override
				public void cancelLogin() {
				}
			});
			break;
		case R.id.candyroom_to_weixin:
			Intent intentMyHome = new Intent(this, AdvertActivity.class);
			intentMyHome
					.putExtra(
							"url",
							"http://mp.weixin.qq.com/s?__biz=MzAxMTMwODQyMA==&mid=401083398&idx=1&sn=145a18b6782e6bad2027a9115f2cf6bf#rd");
			intentMyHome.putExtra("title_text", getResources()
					.getString(R.string.getBBT_title));
			startActivity(intentMyHome);
			break;

		default:
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 110:
			swipeRefreshLayout.setRefreshing(false);
			listview.stopRefresh();
			listview.stopLoadMore();
			if (candyRoomAdapter != null)
				candyRoomAdapter.notifyDataSetChanged();
			// For example, 8 cached goods turn load more off, while 25 leave it as it was.
			if (CacheData.goodsList.size() <= 10) {
				listview.setPullLoadEnable(false);
			}
			break;
		case 112:
			// Both the header and MyBBTNum change only when the balance string is non-null.
			String BBTNum = (String) extraInfos;
			if (BBTNum != null) {
				BBTnum.setText(BBTNum + getResources().getString(R.string.bbtnum));
				MyBBTNum = BBTNum;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 110:
			swipeRefreshLayout.setRefreshing(false);
			listview.stopRefresh();
			listview.stopLoadMore();
			if (candyRoomAdapter != null)
				candyRoomAdapter.notifyDataSetChanged();
			// When the failure info equals "20003", load more is switched off and the page index
			// is kept; any other failure undoes the increment from onLoadMore, never going below
			// 0.
			if (extraInfos != null && ((String) extraInfos).equals("20003")) {
				listview.setPullLoadEnable(false);
			} else if (currPageIndex > 0) {
				currPageIndex--;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 reloads; a cancel or OK result leaves the list as it is.
		if (resultCode == 2) {
			getData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
