/*
 * Shows a searchable list of MaJia accounts taken from CacheData.maJiaList and switches the app's
 * main user to whichever entry is tapped. The screen shows a local copy of the cached list through
 * MaJiaAdapter, and the server is asked for the list only when the cache is empty. Both success
 * and fail for request type 134 refill the copy from the cache. A tap first runs logout(), which
 * signs out of the chat service, the server and Weibo and wipes cached collections and databases
 * but keeps the city and province settings. It then writes the tapped entry's token, id, avatar
 * and nickname into the fresh user and finishes the activity.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.elsania.friday.DemoHelper;
import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.adapter.MaJiaAdapter;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.objectclass.Message;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.TempObject;
import com.elsania.friday.objectclass.User;
import com.elsania.friday.openPlatform.weibo.AccessTokenKeeper;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MaJiaListActivity extends BaseTitleActivity {

	@ViewInject(id = R.id.majia_listview)
	private XListView listview;
	@ViewInject(id = R.id.majia_findtext)
	private EditText findtext;

	/**
	 * The adapter is built over this same list object, so clearing and refilling it followed by
	 * notifyDataSetChanged is enough to change what is shown.
	 */
	private ArrayList<My> majiaList = new ArrayList<My>();

	private MaJiaAdapter maJiaAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initData creates the adapter before getData starts a request, so a reply arriving in
		// success or fail always finds an adapter to refresh.
		initData();
		initListener();
		getData();

	}

	private void initListener() {
		findtext
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the Done key filters, by case-sensitive substring match on the
						// nickname: the query "ab" keeps "xaby" but drops "AB". A blank query
						// leaves the list as it was, yet still consumes the key event.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							if (!v.getText().toString().trim().isEmpty()) {
								majiaList.clear();
								for (My my : CacheData.maJiaList) {
									if (my.getM_nickname().contains(
											v.getText().toString().trim())) {
										majiaList.add(my);
									}
								}
								if (maJiaAdapter != null) {
									maJiaAdapter.notifyDataSetChanged();
								}
							}
							return true;
						}
						return false;
					}
				});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// XListView counts its header rows in the position, so with one header a tap on
				// the third row gives 2 here and selects majiaList index 1.
				position -= listview.getHeaderViewsCount();
				// logout replaces CacheData.user with a new User, so it has to run before these
				// setters; run after them, it would discard the chosen account's values.
				logout();
				CacheData.user.getMainUser().setToken(
						majiaList.get(position).getToken());
				CacheData.user.getMainUser().setM_id(
						majiaList.get(position).getM_id());
				CacheData.user.getMainUser().setM_headimg_url(
						majiaList.get(position).getM_headimg_url());
				CacheData.user.getMainUser().setM_nickname(
						majiaList.get(position).getM_nickname());
				CacheData.user.setUserName(majiaList.get(position).getM_id());
				CacheData.user.setM_id(majiaList.get(position).getM_id());
				finish();
			}
		});

	}

	private void initData() {
		// When the cache is empty the list stays empty until the request for type 134 returns.
		if (CacheData.maJiaList.size() > 0) {
			majiaList.clear();
			majiaList.addAll(CacheData.maJiaList);
		}
		maJiaAdapter = new MaJiaAdapter(this, majiaList);
		listview.setAdapter(maJiaAdapter);
		// 设置能否刷新
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setFooterTextVis(View.VISIBLE);
	}

	private void getData() {
		// The result comes back asynchronously through success or fail, which read it from
		// CacheData.maJiaList.
		if (CacheData.maJiaList.size() == 0) {
			requestData.getMaJiaList();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		View viewRoot = inflater.inflate(R.layout.activity_majia, main_layout,
				false);
		main_layout.addView(viewRoot);
		// 标题
		title_text.setText(getResources().getString(R.string.majia_title));
		// Fields are injected from the inflated viewRoot, because the layout is added into
		// main_layout rather than set as the content view.
		FinalActivity.initInjectedView(this, viewRoot);
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		super.success(requestType, extraInfos);

		switch (requestType) {
		// 马甲列表请求
		case 134:
			majiaList.clear();
			majiaList.addAll(CacheData.maJiaList);
			if (maJiaAdapter != null) {
				maJiaAdapter.notifyDataSetChanged();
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
		// 马甲列表请求
		case 134:
			// On failure the list is rebuilt from whatever the cache already holds, which may be
			// empty.
			majiaList.clear();
			majiaList.addAll(CacheData.maJiaList);
			if (maJiaAdapter != null) {
				maJiaAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}

	}

	// 退出操作======================================
	private void logout() {

		// The callbacks are empty, so the remaining logout steps run without waiting for the chat
		// sign-out to finish.
		DemoHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {

			}
		});

		// 退出登录
		RequestData.getRequestData(this, this).doLogout();
		RequestData.getRequestData(this, this).setLogin(false);
		SaveOrGetObjectFromDB.getObjectToDB(this).clearAllData();
		// 退出新浪微博的登陆
		try {
			// 先保存已是，在已经打开城市
			Boolean isOpenCity = CacheData.user.getMainUser().isOpenCity();
			// 保存城市信息
			String city_id = CacheData.user.getMainUser().getM_city_id();
			String city_name = CacheData.user.getMainUser().getM_city();
			String province_id = CacheData.user.getMainUser()
					.getM_province_id();
			String province_name = CacheData.user.getMainUser().getM_province();

			CacheData.user = null;
			CacheData.user = new User();

			// 保存城市信息
			CacheData.user.getMainUser().setM_city_id(city_id);
			CacheData.user.getMainUser().setM_city(city_name);
			CacheData.user.getMainUser().setM_province_id(province_id);
			CacheData.user.getMainUser().setM_province(province_name);
			CacheData.user.getMainUser().setOpenCity(isOpenCity);
			CacheData.myHuatiTypeList.clear();
			// 设置全部下滑列表状态为未选中
			for (TempObject tempObject : CacheData.huatiTypeList) {
				tempObject.setSelected(false);
			}
			CacheData.appMessage = null;
			CacheData.appMessage = new Message();
			CacheData.selectPhotoMap.clear();
			CacheData.selectPhotoList.clear();
			CacheData.sendPhotoInfo = null;
			// 图片内存
			CacheData.loadimage.getImageCache().clear();
			// 发送图片记录
			MyApplication.sendPhoto.clear();
			// 想去的店
			CacheData.wanttoShopList.clear();
			// 我的关注用户
			CacheData.myAttentionUserList.clear();
			CacheData.noticeNewFriend.clear();
			// 我搜索过的关键字
			CacheData.findShopHistoryKeyword.clear();
			// 感兴趣的用户图片
			CacheData.InterestedPersonPhotoList.clear();
			// 用户信息列表
			CacheData.UserInfoList.clear();
			// 推荐图片
			CacheData.recommendPhotoList.clear();
			// 关注的图片
			CacheData.AttentionPhotoList.clear();
			// 通知
			CacheData.allNoticeList.clear();
			// 我赞过的店铺
			CacheData.myPraiseFindshopList.clear();
			// 我赞过的图片
			CacheData.myPraisePhotoList.clear();
			// 感兴趣的用户列表
			CacheData.InterestedPersonList.clear();
			// 我关注的话题
			CacheData.myAttentionHuatiList.clear();
			// 清除所有数据库
			SaveOrGetObjectFromDB.getObjectToDB(this).clearAllData();
			// 清空个人信息
			SaveOrGetObjectFromDB.getObjectToDB(this).clearMy();

			// The stored Weibo token is sent to the remote logout, and the local copy is cleared
			// straight afterwards without waiting for the empty listener.
			LogoutAPI logoutAPI = new LogoutAPI(this,
					"YOUR_WEIBO_APP_KEY",
					AccessTokenKeeper.readAccessToken(this));
			logoutAPI.logout(new RequestListener() {

				@Override
				public void onWeiboException(WeiboException arg0) {

				}

				@Override
				public void onComplete(String arg0) {
				}
			});
			AccessTokenKeeper.clear(this);
		} catch (Exception e) {
			// An exception at any step skips every clearing step after it and is only printed.
			e.printStackTrace();
		}
	}

}
