/*
 * Lists people near the current user, loading them page by page into shared CacheData lists that
 * the adapter reads directly. On creation the cached location decides whether the no-data image is
 * shown or page 0 is requested. Swipe-to-refresh reloads page 0, and the list footer's load-more
 * asks for the next page. Results come back through success and fail, keyed by request type: they
 * stop the spinners, redraw the adapter and switch load-more on or off. Follow actions go through
 * OnElsaniaClick, and both cached lists are emptied when the activity is destroyed.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MyLocationData;
import com.elsania.friday.R;
import com.elsania.friday.adapter.InterestedPersonAdapter;
import com.elsania.friday.interfacer.OnElsaniaClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class NearPersonActivity extends BaseActivity implements
		PraiseAttentionInterFacer {
	@ViewInject(id = R.id.near_person_back)
	private ImageView back;
	@ViewInject(id = R.id.near_person_listview)
	private XListView listView;
	@ViewInject(id = R.id.near_person_swipe_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(id = R.id.near_person_nodata)
	private ImageView nodata;
	private FinalBitmap finalBitmap;
	private InterestedPersonAdapter nearPersonAdapter;
	/**
	 * Zero-based page last requested. It is advanced before each load-more request and stepped
	 * back in fail, so a page that failed is asked for again.
	 */
	private int currPageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so it is already set while the base class's onCreate
		// runs.
		Tag = "near_personPerson";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_person);
		FinalActivity.initInjectedView(this);
		back.setOnClickListener(this);
		finalBitmap = FinalBitmap.create(this);
		// A missing location, or one whose latitude equals its longitude (such as 0,0), counts as
		// having no position. In that case no request is sent and the no-data image replaces the
		// list.
		MyLocationData mylocation = CacheData.user.getMainUser().getLocData();
		if (mylocation == null
				|| mylocation.latitude == mylocation.longitude) {
			nodata.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			swipeRefreshLayout.setRefreshing(true);
			RequestData.getRequestData(this, this).getNearPersonList(0);
		}
		initData();
		initListener();
	}

	/**
	 * click listener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.near_person_back:
			finish();
			break;
		}
	}

	/**
	 * init listener
	 */
	private void initListener() {
		back.setOnClickListener(this);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request so the request carries the new page. For example,
				// after page 0 the first load-more asks for page 1.
				currPageIndex++;
				RequestData.getRequestData(NearPersonActivity.this,
						NearPersonActivity.this).getNearPersonList(
						currPageIndex);
			}

		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				RequestData.getRequestData(NearPersonActivity.this,
						NearPersonActivity.this).getNearPersonList(0);
				// Resets paging so the next load-more after a refresh asks for page 1 again.
				currPageIndex = 0;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These lists are static fields of CacheData, so they outlive this activity unless they
		// are emptied here.
		CacheData.nearPersonList.clear();
		CacheData.InterestedPersonPhotoList.clear();
	}
	/**
	 * init data
	 */
	private void initData() {
		// The list's own pull refresh is off because the surrounding SwipeRefreshLayout does
		// refreshing. Load-more stays off until a loaded page leaves more than four rows.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setDivider(null);
		swipeRefreshLayout.setColorScheme(R.color.bottom_color,
				R.color.bottom_color, R.color.bottom_color,
				R.color.bottom_color);
		nearPersonAdapter = new InterestedPersonAdapter(this,
				finalBitmap, CacheData.InterestedPersonPhotoList, this);
		listView.setAdapter(nearPersonAdapter);
	}
	@Override
	public void success(short requestType, Object extraInfos) {
		// Both spinners are stopped first for every request type, including the type 7 result of a
		// follow action.
		listView.stopLoadMore();
		swipeRefreshLayout.setRefreshing(false);
		switch (requestType) {
		case 59:
			if (nearPersonAdapter != null) {
				nearPersonAdapter.notifyDataSetChanged();
				// More than four cached entries is taken to mean further pages may exist. For
				// example, 5 rows turn load-more on, while 4 rows leave it off.
				if (CacheData.InterestedPersonPhotoList.size() > 4) {
					listView.setPullLoadEnable(true);
				} 
			}
			break;
		case 7:
			nearPersonAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		listView.stopLoadMore();
		swipeRefreshLayout.setRefreshing(false);
		switch (requestType) {
		case 59:
			String result = (String) extraInfos;
			if (result != null) {
				if (result.equals("20003")) {// 没有数据了
					listView.setPullLoadEnable(false);
				}
			}
			// Any failure other than 20003 undoes the increment made in onLoadMore, so the same
			// page is retried. At page 0 there is nothing to undo.
			if (!"20003".equals(result) && currPageIndex > 0) {
				currPageIndex--;
			}
			break;
		case 116:
			// The footer text depends on whether any nearby person was loaded at all; both
			// branches stop further loading.
			if (CacheData.nearPersonList.size() == 0) {
				listView.setfooterText("-- 没有附近的人--");
				listView.setPullLoadEnable(false);
			} else {
				listView.setfooterText("-- 真的没有了--");
				listView.setPullLoadEnable(false);
			}
			break;
		case 7:
			nearPersonAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 for request code 1 leads to the attention status being copied
		// between entries with the same m_id and the list being redrawn.
		if (requestCode==1&&resultCode==10) {
			for (InterestedPerson i : CacheData.nearPersonList.values()) {
				for (InterestedPerson b : CacheData.nearPersonList.values()) {
					if (i.getUser().getM_id().equals(b.getUser().getM_id())) {
						i.getUser().setAttentionStatus(b.getUser().getAttentionStatus());
					}
				}
			}
			nearPersonAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void doPraise(int _postion) {
	}

	@Override
	public void doAttention(int _postion) {
		// The position indexes the photo list the adapter was built with. An entry without a user
		// is ignored; otherwise OnElsaniaClick runs action 2 against this adapter and position.
		My or = CacheData.InterestedPersonPhotoList.get(_postion).getUser();
		if (or != null) {
			new OnElsaniaClick(this, nearPersonAdapter, RequestData
					.getRequestData(this, this), or, _postion)
					.doElsania(2);
		}
	}

	@Override
	public void doDeleteOrOpenChat(int _postion) {

	}
}
