/*
 * Lists people together with their photos, requesting photo data five member ids at a time. The id
 * list lives in CacheData.InterestedPersonList and is fetched first when empty; success for
 * request 58 then calls getData for the first batch, and each load-more asks for the next batch
 * after however many photo entries are already cached. Responses 7 and 59 copy
 * CacheData.InterestedPersonPhotoList wholesale into PhotoList, the adapter's backing list. Both
 * caches are cleared in onDestroy, so the next visit starts from an empty list.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.adapter.InterestedPersonAdapter;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.DateUnit;

import java.util.ArrayList;
import java.util.Date;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class InterestedPersonActivity extends BaseActivity implements PraiseAttentionInterFacer {

	@ViewInject(id = R.id.interested_listview)
	private XListView listView;

	@ViewInject(id = R.id.interested_back)
	private ImageView back;

	@ViewInject(id = R.id.interested_find)
	private ImageView find;

	@ViewInject(id = R.id.interested_nodata)
	private TextView nodata;

	// 图片缓存图片
	private FinalBitmap finalBitmap;

	// 关注人列表
	private ArrayList<InterestedPerson> PhotoList = new ArrayList<InterestedPerson>();

	// 适配器
	private InterestedPersonAdapter recommendAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "InterestedPerson";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiity_interested_person);
		FinalActivity.initInjectedView(this);
		back.setOnClickListener(this);
		// Created before initData, which hands it to the adapter.
		finalBitmap = FinalBitmap.create(this);
		// 判断是否有缓存
		if (CacheData.InterestedPersonList.size() == 0) {
			// 获取数据
			RequestData.getRequestData(this, this).getInterestedPerson();
		} else {
			// With a cached id list the list request is skipped and photos are requested straight
			// away.
			getData();
		}
		initData();
		initListener();
	}

	/**
	 * Clears the photo cache, then requests photos for at most the first five cached ids as one
	 * comma-joined string. With 7 ids, size stays 5 and the loop builds "id0,...,id4," before the
	 * last comma is cut; with 3 ids size becomes 3.
	 */
	private void getData() {
		String midlist = "";
		CacheData.InterestedPersonPhotoList.clear();
		int size = 5;
		if (CacheData.InterestedPersonList.size() <= 5) {
			size = CacheData.InterestedPersonList.size();
		}
		for (int i = 0; i < size; i++) {
			midlist += CacheData.InterestedPersonList.get(i).getM_id() + ",";
		}
		// With no cached ids the string stays empty and no request is sent.
		if (midlist.length() > 0) {
			midlist = midlist.substring(0, midlist.length() - 1);
			RequestData.getRequestData(this, this).getInterestedPersonPhoto(
					midlist);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interested_back:
			finish();
			break;
		case R.id.interested_find:
			Intent findPersonIntent = new Intent(this,
					FindPersonActivity.class);
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(findPersonIntent, 1);
			break;
		default:
			break;
		}
	}

	private void initListener() {
		back.setOnClickListener(this);
		find.setOnClickListener(this);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh only stamps the current time and stops the indicators; no data
				// is reloaded.
				String refreashTime = DateUnit.dateToType(new Date().getTime(),
						DateUnit.formatter);
				listView.setRefreshTime(refreashTime);
				listView.stopLoadMore();
				listView.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				// Starts at the count of photo entries already cached, so each call asks for the
				// next five ids. With 12 ids and 5 cached it sends ids 5 to 9; with 10 cached it
				// sends 10 and 11; once both sizes match the string is empty and load-more is
				// switched off.
				String midlist = "";
				for (int i = CacheData.InterestedPersonPhotoList.size(); i < CacheData.InterestedPersonPhotoList
						.size() + 5
						&& i < CacheData.InterestedPersonList.size(); i++) {
					midlist += CacheData.InterestedPersonList.get(i).getM_id()
							+ ",";
				}
				if (midlist.length() > 0) {
					midlist = midlist.substring(0, midlist.length() - 1);
					RequestData.getRequestData(InterestedPersonActivity.this,
							InterestedPersonActivity.this)
							.getInterestedPersonPhoto(midlist);
				} else {
					listView.stopLoadMore();
					listView.stopRefresh();
					listView.setPullLoadEnable(false);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CacheData.InterestedPersonList.clear();
		CacheData.InterestedPersonPhotoList.clear();
	}

	private void initData() {
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setDivider(null);
		recommendAdapter = new InterestedPersonAdapter(this, finalBitmap,
				PhotoList, this);
		listView.setAdapter(recommendAdapter);
	}

	@Override
	public void doPraise(int position) {
	}

	@Override
	public void doAttention(int position) {
		InterestedPerson person = PhotoList.get(position);
		// Sends "1" when the current attention status is 0 and "0" for any other value, passing
		// the person along with the request.
		RequestData.getRequestData(this, this).doAttention(person.getUser().getAttentionStatus() == 0 ? "1" : "0", person.getM_id(), person);
	}

	@Override
	public void doDeleteOrOpenChat(int position) {
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		// The indicators stop on every response, whatever its type.
		listView.stopLoadMore();
		listView.stopRefresh();
		switch (requestType) {
		case 58:
			getData();
			break;
		case 7:
			if (recommendAdapter != null) {
				PhotoList.clear();
				PhotoList.addAll(CacheData.InterestedPersonPhotoList);
				recommendAdapter.notifyDataSetChanged();
			}
			break;
		case 59:
			if (recommendAdapter != null) {
				PhotoList.clear();
				PhotoList.addAll(CacheData.InterestedPersonPhotoList);
				recommendAdapter.notifyDataSetChanged();
			}
			// When every cached id has a photo entry, there is nothing left to page in.
			if (CacheData.InterestedPersonPhotoList.size() == CacheData.InterestedPersonList.size()) {
				listView.setPullLoadEnable(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		listView.stopLoadMore();
		listView.stopRefresh();
		switch (requestType) {
		case 58:
			// The empty view replaces the list only if no cached id list exists to fall back on.
			if (CacheData.InterestedPersonList.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			break;
		case 7:
			// Even on failure the adapter is refreshed from whatever photo entries are already
			// cached.
			if (recommendAdapter != null) {
				PhotoList.clear();
				PhotoList.addAll(CacheData.InterestedPersonPhotoList);
				recommendAdapter.notifyDataSetChanged();
			}
			break;
		case 59:
			String result = (String) extraInfos;
			// Only a failure reported as the string "20003" turns load-more off; any other failure
			// leaves it enabled so the user can pull again.
			if (result != null && result.equals("20003")) {
				listView.setPullLoadEnable(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 10 from the find screen copies each id-list entry's attention flag onto the
		// photo entry with the same m_id, true as 1 and false as 0, comparing every photo entry
		// against every id entry.
		if (requestCode == 1 && resultCode == 10) {
			for (int i = 0; i < CacheData.InterestedPersonPhotoList.size(); i++) {
				for (int b = 0; b < CacheData.InterestedPersonList.size(); b++) {
					if (CacheData.InterestedPersonPhotoList
							.get(i)
							.getM_id()
							.equals(CacheData.InterestedPersonList.get(b)
									.getM_id())) {
						CacheData.InterestedPersonPhotoList
								.get(i)
								.setAttention_status(
										CacheData.InterestedPersonList.get(b)
												.isAttention() ? 1 : 0);
					}
				}
			}
			PhotoList.clear();
			PhotoList.addAll(CacheData.InterestedPersonPhotoList);
			recommendAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
