/*
 * Runs the settings screen for the signed-in user. It fills the head image, nickname, version
 * label and private-chat switch from CacheData.user's main user, and handles row taps in onClick.
 * Flipping the switch writes the flag into the cached user, then FormatRegisterParams uploads the
 * whole profile with the user's token. Editing personal info goes through startActivityForResult
 * with request code 1, and onActivityResult refreshes the screen and may pass result 2 on to this
 * screen's caller. Logout, once confirmed, signs out of chat, the server and Weibo, then rebuilds
 * the shared CacheData state, keeping only the location fields.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appscumen.example.MySwitch;
import com.easemob.EMCallBack;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.elsania.friday.DemoHelper;
import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.objectclass.Message;
import com.elsania.friday.objectclass.TempObject;
import com.elsania.friday.objectclass.User;
import com.elsania.friday.openPlatform.baidu.BaiduMap;
import com.elsania.friday.openPlatform.weibo.AccessTokenKeeper;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.FileOpertion;
import com.elsania.friday.tool.deviceinfo.getDeviceInfo;
import com.elsania.friday.widget.CircleImageView;

import java.io.File;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

	@ViewInject(id = R.id.setting_deldata_to)
	private TextView deldata_to;
	@ViewInject(id = R.id.setting_checkupdate_to)
	private TextView checkupdate_to;
	@ViewInject(id = R.id.setting_myinfo_to)
	private TextView myinfo_to;
	@ViewInject(id = R.id.setting_account_to)
	private TextView account_to;
	@ViewInject(id = R.id.setting_noticeSetting_to)
	private TextView noticeSetting_to;
	@ViewInject(id = R.id.setting_back)
	private ImageView back;
	@ViewInject(id = R.id.setting_checkupdate_layout)
	private RelativeLayout checkupdate;
	@ViewInject(id = R.id.setting_myinfo_layout)
	private RelativeLayout setting_myinfo_layout;
	@ViewInject(id = R.id.setting_deldata_layout)
	private RelativeLayout setting_deldata_layout;
	@ViewInject(id = R.id.setting_logout)
	private TextView logout;
	@ViewInject(id = R.id.setting_account_layout)
	private RelativeLayout account_layout;
	@ViewInject(id = R.id.setting_noticeSetting_layout)
	private RelativeLayout noticeSetting_layout;
	@ViewInject(id = R.id.setting_myinfo_nickname)
	private TextView nickname;
	@ViewInject(id = R.id.setting_checkupdate_value)
	private TextView checkupdate_value;
	@ViewInject(id = R.id.setting_myinfo_headimg)
	private CircleImageView myinfo_headimg;
	@ViewInject(id = R.id.setting_myinfo_editinfo)
	private TextView myinfo_editinfo;
	/**
	 * Loads the head image from its URL in initData; it is created in onCreate before initData
	 * needs it.
	 */
	private FinalBitmap finalBitmap;
	/**
	 * Shows the cached main user's private-chat flag; every change to it is sent to the server.
	 */
	@ViewInject(id = R.id.setting_privatechat_switch)
	private MySwitch private_chat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so Tag already holds this value while the base class's
		// onCreate runs.
		Tag = "Setting";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must follow setContentView, because injection looks up views in the layout just set;
		// initData and initListener dereference these fields.
		FinalActivity.initInjectedView(this);
		finalBitmap=FinalBitmap.create(this);
		initData();
		initListener();
	}

	/**
	 * The row taps all go to this activity's onClick; only the switch gets its own listener.
	 */
	private void initListener() {
		back.setOnClickListener(this);
		checkupdate.setOnClickListener(this);
		setting_myinfo_layout.setOnClickListener(this);
		setting_deldata_layout.setOnClickListener(this);
		account_layout.setOnClickListener(this);
		noticeSetting_layout.setOnClickListener(this);
		logout.setOnClickListener(this);
		// Registered after initData has called setChecked, so filling in the stored value on open
		// does not trigger an upload.
		private_chat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				CacheData.user.getMainUser().setPrivateChat(isChecked);
				FormatRegisterParams();
			}
		});
	}

	/**
	 * Also called from onActivityResult, so after an edit it reads the updated cached user again.
	 */
	private void initData() {
		// Each row's trailing TextView gets the same icon-font glyph.
		FontICO.setIcoFontToText(this, deldata_to, "\uf105");
		FontICO.setIcoFontToText(this, checkupdate_to, "\uf105");
		FontICO.setIcoFontToText(this, myinfo_to, "\uf105");
		FontICO.setIcoFontToText(this, account_to, "\uf105");
		FontICO.setIcoFontToText(this, noticeSetting_to, "\uf105");
		// Global.baseheadimg is passed as both the loading image and the failure image.
		finalBitmap.display(myinfo_headimg, CacheData.user.getMainUser().getM_headimg_url(), Global.baseheadimg,Global.baseheadimg);
		nickname.setText(CacheData.user.getMainUser().getM_nickname());
		checkupdate_value.setText(getDeviceInfo.getVersionName(this));
		private_chat.setChecked(CacheData.user.getMainUser().isPrivateChat());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.setting_myinfo_layout: {
			Intent intent = new Intent(SettingActivity.this,
					ModifyPersonInfoActivity.class);
			// Request code 1 is the case that onActivityResult handles.
			startActivityForResult(intent, 1);
		}
			break;
		case R.id.setting_account_layout: {
			Intent intentAccount = new Intent(SettingActivity.this,
					AccountActivity.class);
			startActivity(intentAccount);
		}
			break;
		case R.id.setting_noticeSetting_layout: {
			Intent intentnotice = new Intent(SettingActivity.this,
					NoticeSetting.class);
			startActivity(intentnotice);
		}
			break;
		case R.id.setting_checkupdate_layout: {
			// When the cached app info flags an update, the dialog's Ok opens the update URL in
			// whatever app handles an ACTION_VIEW intent for it; Cancel does nothing.
			if (CacheData.appInfo.isUpdate()) {
				ShowMessageDialog updatedialog = new ShowMessageDialog(
						SettingActivity.this,
						R.style.dialogStyle,
						CacheData.appInfo.getApp_update_text(),
						"立即升级",
						new DialogCallBack() {

							@Override
							public void Ok() {
								Intent intent = new Intent(
										"android.intent.action.VIEW",
										Uri.parse(CacheData.appInfo
												.getApp_update_url()));
								startActivity(intent);
							}

							@Override
							public void Cancel() {
							}
						}, "哎呀！有新版本了");
				updatedialog.show();
			} else {
				Toast.makeText(SettingActivity.this, "你当前是最新版本，无须更新",
						Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case R.id.setting_deldata_layout: {
			// Order matters: clear the database, delete the main folder tree, then recreate the
			// directories so that later file writes still find them.
			SaveOrGetObjectFromDB.getObjectToDB(this).clearAllData();
			FileOpertion.RecursionDeleteFile(new File(Global.mainFolder));
			MyApplication.InitSystem.CreateDirectoryToSDCard();
			Toast.makeText(this, "清理所有缓存数据成功", Toast.LENGTH_SHORT).show();
		}
			break;
		case R.id.setting_logout: {
			ShowMessageDialog dialog = new ShowMessageDialog(this,
					R.style.dialogStyle, getResources().getString(
							R.string.tins_logout), "退出", new DialogCallBack() {

						@Override
						public void Ok() {
							// The chat logout callbacks are empty, so the steps below run at once
							// without waiting for its result.
							DemoHelper.getInstance().logout(true,
									new EMCallBack() {

										@Override
										public void onSuccess() {
										}

										@Override
										public void onProgress(int arg0,
												String arg1) {
										}

										@Override
										public void onError(int arg0,
												String arg1) {
										}
									});
							RequestData.getRequestData(SettingActivity.this,
									SettingActivity.this).doLogout();
							RequestData.getRequestData(SettingActivity.this,
									SettingActivity.this).setLogin(false);
							SaveOrGetObjectFromDB.getObjectToDB(
									SettingActivity.this).clearAllData();
							// Any exception in the reset below is only printed, and the remaining
							// steps after the throw are skipped; MainActivity.instance.logout
							// still runs after this block.
							try {
								// keep the chosen location across the user reset
								Boolean isOpenCity=CacheData.user.getMainUser().isOpenCity();
								String city_id = CacheData.user.getMainUser()
										.getM_city_id();
								String city_name = CacheData.user.getMainUser()
										.getM_city();
								String province_id = CacheData.user
										.getMainUser().getM_province_id();
								String province_name = CacheData.user
										.getMainUser().getM_province();
								// A fresh User drops the old profile and token; only the city,
								// province and open-city values read above are copied into it.
								CacheData.user = null;
								CacheData.user = new User();
								CacheData.user.getMainUser().setM_city_id(
										city_id);
								CacheData.user.getMainUser().setM_city(
										city_name);
								CacheData.user.getMainUser().setM_province_id(
										province_id);
								CacheData.user.getMainUser().setM_province(
										province_name);
								CacheData.user.getMainUser()
										.setOpenCity(isOpenCity);
								// The user's own topic list is emptied, but the shared catalogue
								// is kept and only its selection flags are reset.
								CacheData.myHuatiTypeList.clear();
								for (TempObject object : CacheData.huatiTypeList) {
									object.setSelected(false);
								}
								// The Baidu SDK is set up again after the user has been replaced.
								BaiduMap.initBaiduSDK(getApplicationContext());
								CacheData.appMessage = null;
								CacheData.appMessage = new Message();
								CacheData.selectPhotoMap.clear();
								CacheData.selectPhotoList.clear();
								CacheData.sendPhotoInfo = null;
								CacheData.loadimage.getImageCache().clear();
								MyApplication.sendPhoto.clear();
								CacheData.wanttoShopList.clear();
								CacheData.myAttentionUserList.clear();
								CacheData.noticeNewFriend.clear();
								CacheData.findShopHistoryKeyword.clear();
								CacheData.InterestedPersonPhotoList.clear();
								CacheData.UserInfoList.clear();
								CacheData.recommendPhotoList.clear();
								CacheData.AttentionPhotoList.clear();
								CacheData.allNoticeList.clear();
								CacheData.myPraiseFindshopList.clear();
								CacheData.myPraisePhotoList.clear();
								CacheData.InterestedPersonList.clear();
								CacheData.myAttentionHuatiList.clear();
								CacheData.HaoWanMap.clear();
								CacheData.recommandHuatiList.clear();
								SaveOrGetObjectFromDB.getObjectToDB(
										SettingActivity.this).clearAllData();
								SaveOrGetObjectFromDB.getObjectToDB(
										SettingActivity.this).clearMy();
								new LogoutAPI(SettingActivity.this, "YOUR_WEIBO_APP_KEY", AccessTokenKeeper
								        .readAccessToken(SettingActivity.this)).logout(new RequestListener() {
								    @Override
								    public void onComplete(String response) {

								    }

								    @Override
								    public void onWeiboException(WeiboException e) {

								    }
								});
								 AccessTokenKeeper.clear(SettingActivity.this);
								Toast.makeText(
										SettingActivity.this,
										getResources()
												.getString(
														R.string.tins_logout_success),
										Toast.LENGTH_SHORT).show();
								// finish only asks for this screen to close; the lines after the
								// try block still run in this callback.
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// MainActivity.instance can be null when that activity is not alive,
							// so it is checked before use.
							if (MainActivity.instance != null)
								MainActivity.instance.logout();
						}

						@Override
						public void Cancel() {
						}
					}, "");
			dialog.show();
		}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, the personal-info editor, is handled; other codes are ignored.
		switch (requestCode) {
		case 1:
			initData();
			// On result 2 the in-memory head bitmap from the cache replaces the URL image that
			// initData started loading, and result 2 is passed on to whoever opened this screen.
			if (resultCode == 2) {
				myinfo_headimg.setImageBitmap(CacheData.user.getMainUser()
						.getHead_bitmap());
				setResult(2);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a JSON object of the full main-user profile and sends it with the user's token, so a
	 * change to one flag uploads every field listed here.
	 */
	private void FormatRegisterParams() {
		String year = "0";
		String month = "0";
		String date = "0";
		try {
			// Skips parsing for null, the text "null", empty, or the "0年0月0日" placeholder, leaving
			// year, month and day as "0".
			if (CacheData.user.getMainUser() != null
					&& CacheData.user.getMainUser().getM_age() != null
					&& !CacheData.user.getMainUser().getM_age().equals("null")
					&& !CacheData.user.getMainUser().getM_age().equals("")
					&&!CacheData.user.getMainUser().getM_age().equals("0年0月0日")) {
			  // Fixed offsets expect a form like "1990-05-17": year "1990", month "05", day "17".
			  // A shorter value throws; the exception is caught, fields assigned before the
			  // failing substring keep their values and the rest stay "0".
			  year = CacheData.user.getMainUser().getM_age().substring(0, 4);
			  month = CacheData.user.getMainUser().getM_age().substring(5, 7);
			  date = CacheData.user.getMainUser().getM_age().substring(8, 10);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject sharejson = new JSONObject();
		try {
			sharejson.put("headimgurl", CacheData.user.getMainUser()
					.getCircle_headimg_url());
			sharejson.put("sex", CacheData.user.getMainUser().getM_sex());
			sharejson.put("province", CacheData.user.getMainUser()
					.getM_province());
			sharejson.put("city", CacheData.user.getMainUser().getM_city());
			sharejson.put("location", CacheData.user.getMainUser()
					.getM_position());
			sharejson.put("birthyear", year);
			sharejson.put("birthmonth", month);
			sharejson.put("birthday", date);
			// Age is sent as an empty string; the birth year, month and day fields carry the date.
			sharejson.put("age", "");
			sharejson.put("country", "cn");
			// The private-chat switch is sent under set_attention, and the post-message flag under
			// message_post, each as "1" or "0".
			sharejson.put("set_attention", CacheData.user.getMainUser()
					.isPrivateChat() ? "1" : "0");
			sharejson.put("message_post", CacheData.user.getMainUser()
					.isPostMessage() ? "1" : "0");
			sharejson.put("Signature", CacheData.user.getMainUser()
					.getM_content());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestData.getRequestData(this, null).doModifyMyBaseInfo(
				sharejson.toString(),
				CacheData.user.getMainUser().getToken());
	}

}
