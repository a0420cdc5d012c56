/*
 * Shows new-friend notices for the logged-in user from CacheData.noticeNewFriend, paging with the
 * id of the last loaded notice as a cursor. On creation a login token is checked; without one the
 * activity shows a toast and finishes, otherwise it requests the first page with cursor "0".
 * Swipe-to-refresh starts again from "0", and load-more continues after the last item. A flag
 * blocks overlapping load-more requests until the type 87 success or fail arrives. Leaving by the
 * back button or the back key first sends the type 1 notice-state update, and the clear button
 * asks for confirmation before deleting.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.adapter.InterestedPersonAdapter;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.OnElsaniaClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class NoticeNewFriendActivity extends BaseActivity implements
		PraiseAttentionInterFacer {
	@ViewInject(id = R.id.interested_back)
	private ImageView back;
	@ViewInject(id = R.id.interested_find)
	private ImageView find;
	@ViewInject(id = R.id.interested_listview)
	private XListView listView;
	@ViewInject(id = R.id.interested_title_text)
	private TextView title_text;
	@ViewInject(id = R.id.interested_swipe_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(id = R.id.interested_nodata)
	private TextView nodata;
	@ViewInject(id = R.id.interested_clear)
	private TextView clear;
	private FinalBitmap finalBitmap;
	private InterestedPersonAdapter personAdapter;
	/**
	 * Set in getData during onCreate and fetched again in each onResume. The listeners and the
	 * dialog use whichever instance was set last.
	 */
	private RequestData requestData;
	/**
	 * True while a load-more request is pending. Only the type 87 success or fail clears it, so a
	 * second load-more before then sends nothing.
	 */
	private boolean isLockGetNextData;

	@Override
	public void onResume() {
		super.onResume();
		requestData = RequestData.getRequestData(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "NoticeNewFriend";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiity_interested_person);
		FinalActivity.initInjectedView(this);
		swipeRefreshLayout.setColorScheme(R.color.bottom_color,
				R.color.bottom_color, R.color.bottom_color,
				R.color.bottom_color);
		back.setOnClickListener(this);
		finalBitmap = FinalBitmap.create(this);
		// getData sends the request before initData creates the adapter, so the success and fail
		// handlers check for a null adapter.
		getData();
		initData();
		initListener();
	}
	/**
	 * get Data
	 */
	private void getData() {
		requestData = RequestData.getRequestData(this, this);
		// A null or empty token is treated as not logged in. Note that after finish() the rest of
		// onCreate still runs.
		if (requestData.getToken() != null && !requestData.getToken().equals("")) {
			requestData.getNoticeNewFriend("0", "0");
		} else {
			Toast.makeText(this, "需要先登录才能查看", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * click listener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interested_back:
			// Notice state is updated before closing, the same as the back-key path in onKeyDown.
			updateDataByFinish();
			finish();
			break;
		case R.id.interested_clear:
			ShowMessageDialog dialog = new ShowMessageDialog(this,
					R.style.dialogStyle, getResources().getString(
							R.string.clear_all), "清空",
					new DialogCallBack() {
						@Override
						public void Ok() {
							// Only the confirm button deletes. The result arrives as request type
							// 88, which redraws the list on both success and failure.
							requestData.doDeleteNoticeByType(1);
						}
						@Override
						public void Cancel() {
						}
					}, "");
			dialog.show();

			break;
		default:
			break;
		}
	}

	/**
	 * init Listener
	 */
	private void initListener() {
		back.setOnClickListener(this);
		clear.setOnClickListener(this);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				if (!isLockGetNextData) {
					// The id of the last cached notice is the cursor for the next page. With an
					// empty cache there is no cursor, so the footer is only stopped and the lock
					// stays off.
					if (CacheData.noticeNewFriend.size() > 0) {
						isLockGetNextData = true;
						requestData
								.getNoticeNewFriend(
										CacheData.noticeNewFriend
												.get(CacheData.noticeNewFriend
														.size() - 1).getId(),
										"0");
					} else {
						listView.stopLoadMore();
					}

				}

			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Cursor "0" reloads from the start. The spinner is stopped by the type 87
				// handlers.
				requestData.getNoticeNewFriend("0", "0");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties these two shared CacheData lists when the screen is destroyed.
		CacheData.InterestedPersonList.clear();
		CacheData.InterestedPersonPhotoList.clear();

	}

	/**
	 * init data
	 */
	private void initData() {
		// The shared interested-person layout is reused here: the find button is hidden, and the
		// clear button and title get the new-friend texts.
		clear.setVisibility(View.VISIBLE);
		find.setVisibility(View.GONE);
		clear.setText(getResources().getString(R.string.notice_delall));
		title_text.setText(getResources().getString(R.string.new_friend));
		listView.setPullRefreshEnable(false);
		// Load-more starts enabled and is turned off only when a type 87 failure returns 20003.
		listView.setPullLoadEnable(true);
		listView.setDivider(null);
		personAdapter = new InterestedPersonAdapter(this, finalBitmap,
				CacheData.noticeNewFriend, this);
		listView.setAdapter(personAdapter);
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 7:
			if (personAdapter != null) {
				personAdapter.notifyDataSetChanged();
			}

			break;
		case 87://新的好友通知
			// When a type 87 request finishes, on either success or failure, both spinners stop
			// and the load-more lock is released.
			swipeRefreshLayout.setRefreshing(false);
			listView.stopLoadMore();
			isLockGetNextData = false;
			if (personAdapter != null) {
				personAdapter.notifyDataSetChanged();
			}
			break;
		case 88://清除消息
			if (personAdapter != null) {
				personAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 7:
			if (personAdapter != null) {
				personAdapter.notifyDataSetChanged();
			}
			break;
		case 87:
			swipeRefreshLayout.setRefreshing(false);
			listView.stopLoadMore();
			isLockGetNextData = false;
			String result = (String) extraInfos;
			if (result != null) {
				if (result.equals("20003")) {//没有数据了
					listView.setPullLoadEnable(false);
				}
			}
			break;
		case 88://清除失败，刷新列表
			if (personAdapter != null) {
				personAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Notice state is updated on the back key; the default key handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			updateDataByFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击回退的时候更新数据
	 */
	private void updateDataByFinish() {
		requestData.doUpdateNoticeStateByType(1);
	}

	@Override
	public void doPraise(int _postion) {
	}

	@Override
	public void doAttention(int _postion) {
		// The position indexes noticeNewFriend, the list this adapter displays. An entry without a
		// user is ignored; otherwise OnElsaniaClick runs action 2.
		My or = CacheData.noticeNewFriend.get(_postion).getUser();
		if (or != null) {
			OnElsaniaClick elsania = new OnElsaniaClick(this, personAdapter,
					RequestData.getRequestData(this, this), or,
					_postion);
			elsania.doElsania(2);
		}

	}

	@Override
	public void doDeleteOrOpenChat(int _postion) {

	}

}
