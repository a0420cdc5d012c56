/*
 * Shows a detail page for the shop held in CacheData.shop and lets the user act on it. onCreate
 * binds the annotated views, then initView fills each row from the shop and hides rows whose value
 * is absent, and initListener wires the clickable rows to onClick. The want-to button toggles its
 * look at once after a login check and sends the new state through RequestData; fail redraws the
 * button from the cached flag when that request fails. Clicks can open a boss story page, a map
 * page or the phone dialer, and startNavi hands a fixed start and end point to Baidu Map
 * navigation.
 */
package com.elsania.friday.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.objectclass.Shop;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class ShopInfoActivity extends BaseActivity {

	@ViewInject(id = R.id.shop_info_back)
	private ImageView back;
	@ViewInject(id = R.id.shop_info_share)
	private TextView share;

	@ViewInject(id = R.id.shop_info_wantto_button)
	private LinearLayout wantto_button;
	@ViewInject(id = R.id.shop_info_wantto_ico)
	private TextView wantto_ico;
	@ViewInject(id = R.id.shop_info_wantto_text)
	private TextView wantto_text;

	@ViewInject(id = R.id.shop_info_createtime_layout)
	private LinearLayout createtime_layout;
	@ViewInject(id = R.id.shop_info_createtime_ico)
	private TextView createtime_ico;
	@ViewInject(id = R.id.shop_info_createtime_value)
	private TextView createtime_value;

	@ViewInject(id = R.id.shop_info_bossname_layout)
	private RelativeLayout bossname_layout;
	@ViewInject(id = R.id.shop_info_bossname_ico)
	private TextView bossname_ico;
	@ViewInject(id = R.id.shop_info_bossname_value)
	private TextView bossname_value;
	@ViewInject(id = R.id.shop_info_bossname_goto)
	private TextView bossname_goto;

	@ViewInject(id = R.id.shop_info_address_layout)
	private RelativeLayout address_layout;
	@ViewInject(id = R.id.shop_info_address_ico)
	private TextView address_ico;
	@ViewInject(id = R.id.shop_info_address_value)
	private TextView address_value;
	@ViewInject(id = R.id.shop_info_adress_goto)
	private TextView adress_goto;

	@ViewInject(id = R.id.shop_info_tel_layout)
	private RelativeLayout tel_layout;
	@ViewInject(id = R.id.shop_info_tel_ico)
	private TextView tel_ico;
	@ViewInject(id = R.id.shop_info_tel_value)
	private TextView tel_value;
	@ViewInject(id = R.id.shop_info_tel_goto)
	private TextView tel_goto;

	@ViewInject(id = R.id.shop_info_price_layout)
	private LinearLayout price_layout;
	@ViewInject(id = R.id.shop_info_price_ico)
	private TextView price_ico;
	@ViewInject(id = R.id.shop_info_price_value)
	private TextView price_value;

	@ViewInject(id = R.id.shop_info_wifi_layout)
	private LinearLayout wifi_layout;
	@ViewInject(id = R.id.shop_info_wifi_ico)
	private TextView wifi_ico;
	@ViewInject(id = R.id.shop_info_wifi_value)
	private TextView wifi_value;

	@ViewInject(id = R.id.shop_info_worktime_layout)
	private LinearLayout worktime_layout;
	@ViewInject(id = R.id.shop_info_worktime_ico)
	private TextView worktime_ico;
	@ViewInject(id = R.id.shop_info_worktime_value1)
	private TextView worktime_value1;
	@ViewInject(id = R.id.shop_info_worktime_value2)
	private TextView worktime_value2;

	@ViewInject(id = R.id.shop_info_ts_layout)
	private LinearLayout ts_layout;
	@ViewInject(id = R.id.shop_info_ts_ico)
	private TextView ts_ico;
	@ViewInject(id = R.id.shop_info_ts_value11)
	private TextView ts_value11;
	@ViewInject(id = R.id.shop_info_ts_value12)
	private TextView ts_value12;
	@ViewInject(id = R.id.shop_info_ts_value13)
	private TextView ts_value13;
	@ViewInject(id = R.id.shop_info_ts_layout2)
	private LinearLayout ts_layout2;
	@ViewInject(id = R.id.shop_info_ts_value21)
	private TextView ts_value21;
	@ViewInject(id = R.id.shop_info_ts_value22)
	private TextView ts_value22;
	@ViewInject(id = R.id.shop_info_ts_value23)
	private TextView ts_value23;

	@ViewInject(id = R.id.shop_info_m_headimg_url)
	private ImageView headimg_url;
	@ViewInject(id = R.id.shop_info_m_nickname)
	private TextView nickname;
	@ViewInject(id = R.id.shop_info_hint)
	private TextView hint;

	/**
	 * Taken from CacheData.shop once in initView; the address and phone clicks read this copy,
	 * while the want-to and boss clicks read CacheData.shop directly.
	 */
	private Shop shop;
	private FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class runs its
		// own onCreate.
		Tag = "ShopInfo";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_info);
		// Must follow setContentView, because the injection looks up each @ViewInject id in the
		// layout just inflated; every field above stays null until this runs.
		FinalActivity.initInjectedView(this);

		// Both steps dereference injected views, so they must come after initInjectedView.
		initView();
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		wantto_button.setOnClickListener(this);
		bossname_layout.setOnClickListener(this);
		address_layout.setOnClickListener(this);
		tel_layout.setOnClickListener(this);
	}

	/**
	 * Returns true for null, "", and, ignoring case, "null" or "0", so values like "NULL" or "0"
	 * hide a row just like a missing value, while "00" or " " count as present.
	 */
	private boolean isNull(String text) {
		return (text == null || text.length() <= 0
				|| text.toLowerCase().equals("null") || text.toLowerCase()
				.equals("0")) ? true : false;
	}

	/**
	 * Draws one of two button states from the cached want-to flag; loginBack and fail repeat the
	 * same two blocks, so a change in look has to be made in all three places.
	 */
	private void showWantToButton() {
		if (CacheData.shop.isWantTo()) {
			FontICO.setIcoFontToText(this, wantto_ico, "\uf068");
			wantto_ico.setTextColor(getResources().getColor(
					R.color.button_text_color));
			wantto_text.setTextColor(getResources().getColor(
					R.color.button_text_color));
			wantto_button.setBackgroundResource(R.color.background_color);
			wantto_text.setText("已添加");
		} else {
			FontICO.setIcoFontToText(this, wantto_ico, "\uf067");
			wantto_ico.setTextColor(getResources().getColor(
					R.color.focus_text_color));
			wantto_text.setTextColor(getResources().getColor(
					R.color.focus_text_color));
			wantto_button.setBackgroundResource(R.color.focus_color);
			wantto_text.setText("想去");
		}
	}

	private void initView() {
		// Created before the shop check because display at the end of this method needs it.
		finalBitmap = FinalBitmap.create(this);
		FontICO.setIcoFontToText(this, share, "\uf1e0");
		FontICO.setIcoFontToText(this, createtime_ico, "\uf073");
		FontICO.setIcoFontToText(this, bossname_ico, "\uf007");
		FontICO.setIcoFontToText(this, address_ico, "\uf041");
		FontICO.setIcoFontToText(this, tel_ico, "\uf095");
		FontICO.setIcoFontToText(this, price_ico, "\uf157");
		FontICO.setIcoFontToText(this, wifi_ico, "\uf1eb");
		FontICO.setIcoFontToText(this, worktime_ico, "\uf017");
		FontICO.setIcoFontToText(this, ts_ico, "\uf017");
		FontICO.setIcoFontToText(this, bossname_goto, "\uf105");
		FontICO.setIcoFontToText(this, adress_goto, "\uf105");
		FontICO.setIcoFontToText(this, tel_goto, "\uf105");
		// Nothing is filled in when no shop is cached, leaving the layout's default contents.
		shop = CacheData.shop;
		if (shop != null) {
			showWantToButton();
			if (isNull(shop.getCreateTime())) {
				createtime_layout.setVisibility(View.GONE);
			} else {
				createtime_value.setText(shop.getCreateTime());
			}
			if (isNull(shop.getBossName())) {
				bossname_layout.setVisibility(View.GONE);
			} else {
				bossname_value.setText(shop.getBossName());
			}
			if (isNull(shop.getPosition())) {
				address_layout.setVisibility(View.GONE);
			} else {
				address_value.setText(shop.getPosition());
			}
			if (isNull(shop.getTel())) {
				tel_layout.setVisibility(View.GONE);
			} else {
				tel_value.setText(shop.getTel());
			}
			if (isNull(shop.getPrice())) {
				price_layout.setVisibility(View.GONE);
			} else {// 人均价格
				price_value.setText(shop.getPrice() + "元/人");
			}
			if (isNull(shop.getWIFI_password())) {
				wifi_layout.setVisibility(View.GONE);
			} else {
				wifi_value.setText(shop.getWIFI_password());
			}
			// The row is hidden only when both ends are absent; if only the end is the literal
			// "null" it is shown blank next to the start.
			if (isNull(shop.getBusinessTime_start())
					&& isNull(shop.getBusinessTime_end())) {
				worktime_layout.setVisibility(View.GONE);
			} else {
				worktime_value1.setText(shop.getBusinessTime_start());
				worktime_value2.setText("null".equals(
						shop.getBusinessTime_end()) ? "" : shop.getBusinessTime_end());
			}
			// Labels fill up to six slots, indexes 0 to 5. For example, with two labels,
			// ts_value11 and ts_value12 get text and slots 13, 21, 22 and 23 are hidden; any
			// labels past the sixth are not shown.
			int size = 0;
			if (shop != null && shop.getLabellist() != null)
				size = shop.getLabellist().length;
			if (size > 0) {
				// An absent first label hides the whole first row, although later labels are still
				// written into their slots.
				if (isNull(shop.getLabellist()[0])) {
					ts_layout.setVisibility(View.GONE);
				} else {
					ts_value11.setText(shop.getLabellist()[0]);
				}
			} else {
				ts_layout.setVisibility(View.GONE);
				ts_value11.setVisibility(View.GONE);
			}
			if (size > 1) {
				ts_value12.setText(shop.getLabellist()[1]);
			} else {
				ts_value12.setVisibility(View.GONE);
			}
			if (size > 2) {
				ts_value13.setText(shop.getLabellist()[2]);
			} else {
				ts_value13.setVisibility(View.GONE);
			}
			if (size > 3) {
				ts_value21.setText(shop.getLabellist()[3]);
			} else {
				ts_value21.setVisibility(View.GONE);
			}
			if (size > 4) {
				ts_value22.setText(shop.getLabellist()[4]);
			} else {
				ts_value22.setVisibility(View.GONE);
			}
			if (size > 5) {
				ts_value23.setText(shop.getLabellist()[5]);
			} else {
				ts_value23.setVisibility(View.GONE);
			}

			// Global.baseheadimg is passed as both the loading image and the failure image.
			finalBitmap.display(headimg_url, shop.getHeadimg(),
					Global.baseheadimg, Global.baseheadimg);
			nickname.setText(shop.getNickName());
			// Produces, for example, "AreaName · 12张签到照片" from the area name and sign-in count.
			hint.setText(shop.getArea_name() + " · " + shop.getSignIn_num()
					+ "张签到照片");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_info_back:
			finish();
			break;
		case R.id.shop_info_wantto_button:
			// The toggle runs only inside loginBack, so a logged-out user who cancels login leaves
			// the button and the server state unchanged.
			CheckLogin.checkLoginEd(this, new LoginBackInterfacer() {

				@Override
				public void loginBack() {
					// The button is flipped before the request is sent, so it shows the expected
					// result at once; fail restores it if the request for type 28 fails.
					if (!CacheData.shop.isWantTo()) {
						FontICO.setIcoFontToText(ShopInfoActivity.this,
								wantto_ico, "\uf068");
						wantto_ico.setTextColor(getResources().getColor(
								R.color.button_text_color));
						wantto_text.setTextColor(getResources().getColor(
								R.color.button_text_color));
						wantto_button
								.setBackgroundResource(R.color.background_color);
						wantto_text.setText("已添加");
					} else {
						FontICO.setIcoFontToText(ShopInfoActivity.this,
								wantto_ico, "\uf067");
						wantto_ico.setTextColor(getResources().getColor(
								R.color.focus_text_color));
						wantto_text.setTextColor(getResources().getColor(
								R.color.focus_text_color));
						wantto_button
								.setBackgroundResource(R.color.focus_color);
						wantto_text.setText("想去");
					}
					// Sends the opposite of the current flag as the desired state, so a shop not
					// yet wanted is sent true together with its id.
					RequestData.getRequestData(ShopInfoActivity.this,
							ShopInfoActivity.this).doWantDo(
							!CacheData.shop.isWantTo(), CacheData.shop.getId());
				}

				@Override
				public void cancelLogin() {
				}
			});
			break;
		case R.id.shop_info_bossname_layout:
			// Opens the story page only when both the interview and the boss nickname are
			// something other than the literal string "null".
			if (!CacheData.shop.getInterview().equals("null")
					&& !CacheData.shop.getBossNickName().equals("null")) {

				Intent intent = new Intent(this, BossStoryActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.shop_info_address_layout:
			// Uses the same absence test as the rows, so a coordinate of "0" also blocks opening
			// the map.
			if (!isNull(shop.getLatitude())
					&& !isNull(shop.getLongitude())) {
				Intent mapintent = new Intent(this, MapActivity.class);
				// The extra keys differ in case ("Latitude" and "longitude"), and MapActivity has
				// to read them with exactly these spellings.
				mapintent.putExtra("Latitude", shop.getLatitude());
				mapintent.putExtra("longitude", shop.getLongitude());
				mapintent.putExtra("title_text", shop.getNickName());
				startActivity(mapintent);
			}
			break;
		case R.id.shop_info_tel_layout:
			Uri uri = Uri.parse("tel:" + shop.getTel());
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call, so no call permission is needed here.
			Intent telintent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(telintent);
			break;
		default:
			break;
		}

	}

	// mLat1 Y轴
	double mLat1 = 39.915291;
	// mLon1 X轴
	double mLon1 = 116.403857;
	/**
	 * Second coordinate pair, used as the navigation end point; the first pair is the start.
	 */
	double mLat2 = 40.056858;
	double mLon2 = 116.308194;

	/**
	 * Builds navigation options from the two fixed coordinate pairs and asks Baidu Map to start
	 * navigating; it reads no shop data.
	 */
	public void startNavi(View view) {
		int lat = (int) (mLat1 * 1E6);
		int lon = (int) (mLon1 * 1E6);
		new GeoPoint(lat, lon);
		lat = (int) (mLat2 * 1E6);
		lon = (int) (mLon2 * 1E6);
		new GeoPoint(lat, lon);
		// 构建 导航参数
		NaviParaOption para = new NaviParaOption()
				.startPoint(new LatLng(mLat1, mLon1))
				.endPoint(new LatLng(mLat2, mLon2));

		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Opens the page for getting the latest map app.
					BaiduMapNavigation.getLatestBaiduMapApp(
							ShopInfoActivity.this);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
		}
	}

	/**
	 * Empty, so a successful want-to request triggers no further UI change beyond the flip made in
	 * loginBack.
	 */
	@Override
	public void success(short requestType, Object result) {
	}

	@Override
	public void fail(short requestType, Object errorMsg) {
		// Only request type 28, the want-to request sent from loginBack, is handled; other
		// failures are ignored.
		switch (requestType) {
		case 28:
			Toast.makeText(this, "想去失败！", Toast.LENGTH_SHORT).show();
			// Redraws from the cached flag, which undoes the change made in loginBack as long as
			// that flag was not updated for the failed request.
			if (CacheData.shop.isWantTo()) {
				FontICO.setIcoFontToText(this, wantto_ico, "\uf068");
				wantto_ico.setTextColor(getResources().getColor(
						R.color.button_text_color));
				wantto_text.setTextColor(getResources().getColor(
						R.color.button_text_color));
				wantto_button.setBackgroundResource(R.color.background_color);
				wantto_text.setText("已添加");
			} else {
				FontICO.setIcoFontToText(this, wantto_ico, "\uf067");
				wantto_ico.setTextColor(getResources().getColor(
						R.color.focus_text_color));
				wantto_text.setTextColor(getResources().getColor(
						R.color.focus_text_color));
				wantto_button.setBackgroundResource(R.color.focus_color);
				wantto_text.setText("想去");
			}
			break;
		default:
			break;
		}
	}

}
