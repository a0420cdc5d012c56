/*
 * Shows one category of notices, picked by the "noticeType" string extra, in an XListView fed by
 * ShowNoticeAdapter. onCreate reads the type, then runs initView, getData and initListener in that
 * order. Requests go through RequestData, and replies come back asynchronously to success/fail
 * keyed by request type: 45 for a page of notices, 46 for a single delete, and 88 or 67 for
 * clear-all outcomes. messageList_read is the single list shared with the adapter and is rebuilt
 * on each page reply. Leaving by the back icon or the back key first asks the server to update the
 * state of this type's notices.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.adapter.ShowNoticeAdapter;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.objectclass.SysNotice;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 查看通知
 */
public class ShowNoticeActivity extends BaseActivity {
	/**
	 * These views are bound by FinalActivity.initInjectedView in onCreate and are null until that
	 * call.
	 */
	@ViewInject(id = R.id.show_notice_read_listview)
	private XListView read_listview;
	@ViewInject(id = R.id.show_notice_back)
	private ImageView back;
	@ViewInject(id = R.id.show_notice_title_deleteall)
	private TextView deleteall;
	@ViewInject(id = R.id.show_notice_title_name)
	private TextView title_name;
	@ViewInject(id = R.id.notice_no_data)
	private TextView no_data;
	@ViewInject(id = R.id.notice_swipe_layout)
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Created lazily by initData on the first successful page reply; cases 46 and 88 in success,
	 * the delete dialog and the clear-all path use it afterwards.
	 */
	private ShowNoticeAdapter showNoticeAdapter_read;
	private FinalBitmap finalBitmap;
	private RequestData requestData;
	/**
	 * The same instance is handed to the adapter, so changing it in place and then calling
	 * notifyDataSetChanged is what refreshes the rows.
	 */
	private ArrayList<SysNotice> messageList_read = new ArrayList<SysNotice>();
	/**
	 * Load-more requests are skipped while this is true; every page reply, success or fail, resets
	 * it to false.
	 */
	private boolean isLockGetNextData = false;
	/**
	 * 0 gives the "通知" title, 2 "喜欢", 3 "评论", and 1 redirects to the new-friend screen. It stays 0
	 * when the extra is missing or not a number, because parseInt then throws
	 * NumberFormatException.
	 */
	private int noticeType = 0;

	@Override
	public void onResume() {
		super.onResume();
		// The RequestData helper is fetched again on every resume, with this activity passed as
		// both arguments.
		requestData = RequestData.getRequestData(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place when the base class's
		// onCreate runs.
		Tag = "ShowNotice";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_notice);
		FinalActivity.initInjectedView(this);
		finalBitmap = FinalBitmap.create(this);

		try {
			noticeType = Integer.parseInt(getIntent().getStringExtra("noticeType"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// finish() does not end onCreate, so for type 1 the view setup and first request below
		// still run before the activity closes.
		if (noticeType == 1) {
			Intent intent = new Intent(this, NoticeNewFriendActivity.class);
			startActivity(intent);
			finish();
		}

		initView();
		getData();
		initListener();
	}

	private void initView() {
		if (noticeType == 0) {
			title_name.setText("通知");
		} else if (noticeType == 2) {
			title_name.setText("喜欢");
		} else if (noticeType == 3) {
			title_name.setText("评论");
		}

		// Paging uses the list footer, while pull-to-refresh is left to the SwipeRefreshLayout,
		// whose listener calls getData.
		read_listview.setPullLoadEnable(true);
		read_listview.setPullRefreshEnable(false);
		read_listview.setScroll(false);
		swipeRefreshLayout.setColorScheme(R.color.bottom_color, R.color.bottom_color, R.color.bottom_color, R.color.bottom_color);
	}

	private void getData() {
		requestData = RequestData.getRequestData(this, this);
		// "0" requests the first page; onLoadMore instead passes the id of the last shown notice
		// as the paging cursor.
		requestData.getNotice("0", "0", noticeType);
	}

	private void initData() {
		if (showNoticeAdapter_read == null) {
			showNoticeAdapter_read = new ShowNoticeAdapter(this, messageList_read, finalBitmap, this, noticeType);
			read_listview.setAdapter(showNoticeAdapter_read);
		} else {
			// On later replies the unread count is recomputed before the rows are redrawn.
			showNoticeAdapter_read.getNoReadNum();
			showNoticeAdapter_read.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_notice_back:
			updateDataByFinish();
			finish();
			break;
		case R.id.show_notice_title_deleteall:
			ShowMessageDialog dialog = new ShowMessageDialog(this, R.style.dialogStyle, getResources().getString(R.string.clear_all), "清空", new DialogCallBack() {

				@Override
				public void Ok() {
					// A server clear is sent only when something is listed; with an empty list,
					// confirming just redraws.
					if (messageList_read.size() > 0) {
						requestData.doDeleteNoticeByType(noticeType);
					} else if (showNoticeAdapter_read != null) {
						showNoticeAdapter_read.notifyDataSetChanged();
					}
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

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 45:
			swipeRefreshLayout.setRefreshing(false);
			read_listview.stopLoadMore();
			// The list is rebuilt from the whole of CacheData.allNoticeList rather than appended
			// to. For example, the cache [A read, B unread, C read, D unread] gives [A, C] and
			// temp_list [D, B]. Inserting D and then B at index 0 yields [B, D, A, C], so unread
			// notices come first in cache order, followed by read ones.
			messageList_read.clear();
			ArrayList<SysNotice> temp_list = new ArrayList<SysNotice>();
			for (int i = 0; i < CacheData.allNoticeList.size(); i++) {
				if (CacheData.allNoticeList.get(i).isReaded()) {
					messageList_read.add(CacheData.allNoticeList.get(i));
				} else {
					temp_list.add(0, CacheData.allNoticeList.get(i));
				}
			}
			for (int i = 0; i < temp_list.size(); i++) {
				messageList_read.add(0, temp_list.get(i));
			}
			initData();
			isLockGetNextData = false;
			break;
		case 46:
			showNoticeAdapter_read.notifyDataSetChanged();
			break;
		case 88:
			// The no-data view replaces the list after the local list is emptied and the adapter's
			// unread count is reset.
			messageList_read.clear();
			showNoticeAdapter_read.getNoReadNum();
			showNoticeAdapter_read.notifyDataSetChanged();
			no_data.setVisibility(View.VISIBLE);
			read_listview.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 45:
			swipeRefreshLayout.setRefreshing(false);
			read_listview.stopLoadMore();
			String result = (String) extraInfos;
			// Error "20003" turns off further paging. The empty view is shown only if nothing was
			// loaded before, so earlier pages stay visible.
			if (result != null && result.equals("20003")) {
				read_listview.setPullLoadEnable(false);
				if (messageList_read.size() == 0) {
					no_data.setVisibility(View.VISIBLE);
					read_listview.setVisibility(View.GONE);
				}
			}
			isLockGetNextData = false;
			break;
		case 67:
			Toast.makeText(this, "清空通知失败！", Toast.LENGTH_SHORT).show();
			break;
		case 46:
			Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private void initListener() {
		back.setOnClickListener(this);
		deleteall.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getData();
			}
		});
		read_listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				if (!isLockGetNextData) {
					// With no rows there is no cursor to page from, so the footer spinner is just
					// stopped.
					if (messageList_read.isEmpty()) {
						read_listview.stopLoadMore();
					} else {
						requestData.getNotice(messageList_read.get(messageList_read.size() - 1).getId(), "0", noticeType);
					}
				}
			}
		});
		read_listview.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				ShowMessageDialog dialog = new ShowMessageDialog(ShowNoticeActivity.this, R.style.dialogStyle, getResources().getString(R.string.tins_is_delete_notice), "删除",
						new DialogCallBack() {

							@Override
							public void Ok() {
								// Adapter positions are offset by one, with position 0 being the
								// list's header row, hence position - 1 here and the position > 0
								// check in the click handler. The row is removed locally right
								// away, without waiting for the server reply.
								requestData.doDeleteNotice(messageList_read.get(position - 1).getId());
								messageList_read.remove(position - 1);
								showNoticeAdapter_read.getNoReadNum();
								showNoticeAdapter_read.notifyDataSetChanged();
							}

							@Override
							public void Cancel() {
							}
						}, "");
				dialog.show();
				return true;
			}
		});

		read_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This guards against header and footer rows, whose positions fall outside
				// messageList_read once shifted by one.
				if (messageList_read.size() > position - 1 && position > 0) {
					SysNotice notice = messageList_read.get(position - 1);

					switch (noticeType) {
					case 0:// 通知
						// For type 0, both switches run on the same notice: first on message_type,
						// then on msg_type. A notice matching a case in each therefore starts two
						// activities.
						switch (notice.getMessage_type()) {
						case 6:// 晒单
							Intent intent = new Intent(ShowNoticeActivity.this, PhotoDetailInfoActivity.class);
							intent.putExtra("p_id", notice.getP_id());
							intent.putExtra("isComment", false);
							startActivity(intent);
							break;
						case 7:// 话题
							Intent huati = new Intent(ShowNoticeActivity.this, HuaTiActivity.class);
							// Here the topic key is passed as an int parsed from p_id, whereas the
							// msg_type topic cases pass msg_parameter unparsed.
							huati.putExtra("key", Integer.parseInt(notice.getP_id()));
							startActivity(huati);
							break;
						case 9:// 个人主页
							Intent my = new Intent(ShowNoticeActivity.this, MyHomeActivity.class);
							// This opens the signed-in user's own home page from CacheData.user,
							// not a page taken from the notice.
							my.putExtra("m_id", CacheData.user.getM_id());
							startActivity(my);
							break;
						case 10:
							Intent good = new Intent(ShowNoticeActivity.this, GoodsDetailActivity.class);
							good.putExtra("good_id", notice.getP_id());
							startActivity(good);
							break;
						case 13:
							Intent invite = new Intent(ShowNoticeActivity.this, InviteFriendActivity.class);
							startActivity(invite);
							break;
						default:
							break;
						}
						switch (notice.getMsg_type()) {
						case 1:// 图文
							Intent adr = new Intent(ShowNoticeActivity.this, AdvertActivity.class);
							adr.putExtra("url", notice.getMsg_parameter());
							adr.putExtra("title_text", "通知");
							adr.putExtra("advid", notice.getMsg_id() + "");
							startActivity(adr);
							break;
						case 2:// 话题
							Intent intent1 = new Intent(ShowNoticeActivity.this, HuaTiActivity.class);
							intent1.putExtra("key", notice.getMsg_parameter());
							startActivity(intent1);
							break;
						case 4:// 商家详情
							Intent shop = new Intent(ShowNoticeActivity.this, ShopDetailInfoActivity.class);
							shop.putExtra("shop_id", notice.getMsg_parameter());
							startActivity(shop);
							break;
						case 5:// 个人页列表
							Intent my1 = new Intent(ShowNoticeActivity.this, MyHomeActivity.class);
							my1.putExtra("m_id", notice.getMsg_parameter());
							startActivity(my1);
							break;
						case 7:// 活动圈
							Intent hauti = new Intent(ShowNoticeActivity.this, HuaTiActivity.class);
							hauti.putExtra("key", notice.getMsg_parameter());
							startActivity(hauti);
							break;
						case 10:// 商品详情
							Intent good = new Intent(ShowNoticeActivity.this, GoodsDetailActivity.class);
							good.putExtra("good_id", notice.getMsg_parameter());
							startActivity(good);
							break;
						case 12:// 文章详情
							ShareInfo share_data = new ShareInfo();
							// The fallback title is written into the notice object itself, so it
							// is kept if the row is tapped again.
							if (notice.getMsg_title() == null || notice.getMsg_title().isEmpty()) {
								notice.setMsg_title("好文分享");
							}
							share_data.setTitle(notice.getMsg_title());
							share_data.setContent(notice.getContent());
							share_data.setWeiBo_title(notice.getMsg_title());
							share_data.setPhotoUrl(notice.getMsg_image());

							Intent wenzhang = new Intent(ShowNoticeActivity.this, WenZhangActivity.class);
							wenzhang.putExtra("wenZhang_id", notice.getMsg_parameter());
							wenzhang.putExtra("shareinfo", share_data);
							startActivity(wenzhang);
							break;
						default:
							break;
						}
						break;
					case 2:// 喜欢
					{
						Intent intent = new Intent(ShowNoticeActivity.this, PhotoDetailInfoActivity.class);
						intent.putExtra("p_id", notice.getP_id());
						intent.putExtra("isComment", false);
						startActivity(intent);
						break;
					}
					case 3:// 评论
					{
						// Unlike the likes case, no "isComment" extra is set here.
						Intent intentCommend = new Intent(ShowNoticeActivity.this, PhotoDetailInfoActivity.class);
						intentCommend.putExtra("p_id", notice.getP_id());
						startActivity(intentCommend);
					}
						break;
					default:
						break;
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The state update is sent before the default back handling closes the activity, matching
		// the back-icon path in onClick.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			updateDataByFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void updateDataByFinish() {
		requestData.doUpdateNoticeStateByType(noticeType);
	}

}
