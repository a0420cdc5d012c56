/*
 * Shows one Findshop entry as a card. The (Context, int) constructor inflates the
 * slide_shenghuojia layout, sizes the main photo and wires click targets that open shop, entry,
 * member and list screens. setData then fills the card from a Findshop, chooses the left image
 * strip by the type given at construction, formats the distance and turns the entry's date string
 * into a day of month and a weekday label. Click handlers read the Findshop saved by the latest
 * setData call, so setData must run before any tap.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.ChatActivity;
import com.elsania.friday.activity.FindShopDetailInfoActivity;
import com.elsania.friday.activity.FindShopListActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.objectclass.Findshop;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.util.Calendar;

import net.tsz.afinal.FinalBitmap;

public class ShengHuoJiaLayout extends LinearLayout {
	private TextView date;
	private TextView week;
	private ImageView shopimg;
	private ImageView m_headimg_url;
	private TextView m_nickname;
	private TextView slide_hint;
	private TextView slide_V_name;
	private TextView address;
	private TextView shop_nickname;
	private LinearLayout V_layout;
	private TextView slide_V;
	private ImageView shop_headimg;
	private TextView sex;
	private TextView position_text;
	private TextView position_ico;
	/**
	 * Read only by setData: 1 hides the image strip, 0 shows the start photo with a chat link, and
	 * any other value shows the end photo with a list link and hides right_layout.
	 */
	private int type;
	private ImageView imageview;
	private LinearLayout image_layout;
	private View right_layout;
	private LinearLayout title_layout;
	/**
	 * Only this constructor calls initView; the other two leave every view field null, so setData
	 * needs an instance built here. initView does not read type, so setting it afterwards is fine.
	 */
	public ShengHuoJiaLayout(Context context, int type) {
		super(context);
		initView();
		this.type = type;
	}
	public ShengHuoJiaLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public ShengHuoJiaLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	/**
	 * Assigned by setData; the listeners set up in initView read it when tapped, not when
	 * registered, so they always use the most recent entry.
	 */
	private Findshop myfindshop;
	private LinearLayout shop_layout;
	private LinearLayout layout;

	private void initView() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.slide_shenghuojia, null);
		image_layout=(LinearLayout) v.findViewById(R.id.slide_image_layout);
		right_layout=v.findViewById(R.id.slide_right_layout);
		shop_layout = (LinearLayout) v.findViewById(R.id.slide_shop_layout);
		layout = (LinearLayout) v.findViewById(R.id.slide_layout);
		V_layout = (LinearLayout) v.findViewById(R.id.slide_V_layout);
		V_layout = (LinearLayout) v.findViewById(R.id.slide_V_layout);
		shop_headimg = (ImageView) v.findViewById(R.id.slide_shop_headimg);
		imageview=(ImageView) v.findViewById(R.id.slide_Imageview);
		shop_nickname = (TextView) v.findViewById(R.id.slide_shop_nickname);
		sex = (TextView) v.findViewById(R.id.slide_sex);
		address = (TextView) v.findViewById(R.id.slide_address);
		position_text = (TextView) v.findViewById(R.id.slide_position_text);
		position_ico = (TextView) v.findViewById(R.id.slide_position_ico);
		date = (TextView) v.findViewById(R.id.slide_V_date);
		week = (TextView) v.findViewById(R.id.slide_V_week);
		shopimg = (ImageView) v.findViewById(R.id.slide_shopimg);
		m_nickname = (TextView) v.findViewById(R.id.slide_nickname);
		slide_V = (TextView) v.findViewById(R.id.slide_V);
		slide_V_name = (TextView) v.findViewById(R.id.slide_V_name);
		slide_hint = (TextView) v.findViewById(R.id.slide_hint);
		m_headimg_url = (ImageView) v.findViewById(R.id.slide_m_headimg_url);
		// Photo width is the screen width minus the x of ImageUnit.PxToPx(context, 36, 0), and
		// height is two thirds of that; for a width of 1044 the height is round(1044 × 0.66666667)
		// = 696.
		int width = Global.ScreenSize.x - ImageUnit.PxToPx(getContext(), 36, 0).x;
		int height = Math.round(width * 0.66666667f);
		// LayoutParams resolves to LinearLayout.LayoutParams through the superclass.
		LayoutParams params = new LayoutParams(width, height);
		shopimg.setLayoutParams(params);
		addView(v);
		// Opens the shop detail screen with the entry's S_id as shop_id.
		shop_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						ShopDetailInfoActivity.class);
				intent.putExtra("shop_id", myfindshop.getS_id());
				getContext().startActivity(intent);
			}
		});
		// The title text and the photo below both open the entry detail screen with C_id under
		// key.
		slide_hint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						FindShopDetailInfoActivity.class);
				intent.putExtra("key", myfindshop.getC_id());
				getContext().startActivity(intent);
			}
		});
		shopimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						FindShopDetailInfoActivity.class);
				intent.putExtra("key", myfindshop.getC_id());
				getContext().startActivity(intent);
			}
		});
		// Opens the member's home screen with the entry's A_id as m_id.
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), MyHomeActivity.class);
				intent.putExtra("m_id", myfindshop.getA_id());
				getContext().startActivity(intent);
			}
		});
		// Opens the list screen, passing findshop_type as the int 0.
		V_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent findshoplistIntent = new Intent(getContext(),
						FindShopListActivity.class);
				findshoplistIntent.putExtra("findshop_type", 0);
				getContext().startActivity(findshoplistIntent);
			}
		});
	}

	/**
	 * Each call registers a new image_layout listener, replacing the one from an earlier call.
	 * Views set to GONE here (right_layout, sex) are never set VISIBLE again, so they stay hidden
	 * if the card is reused for another entry.
	 */
	public void setData(Findshop findshop, FinalBitmap finalBitmap) {
		if(type==1){
			image_layout.setVisibility(View.GONE);
		}else{
			image_layout.setVisibility(View.VISIBLE);
			if(type==0){
				imageview.setImageResource(R.drawable.start_photo);
				image_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chat screen opens only from loginBack; cancelLogin does nothing, so
						// a cancelled login leaves the card as it was.
						CheckLogin.checkLoginEd(getContext(), new LoginBackInterfacer() {
							@Override
							public void loginBack() {
								Intent chat=new Intent(getContext(), ChatActivity.class);
								chat.putExtra("userId", "10000000");
								chat.putExtra("nickname", "午逅君");
								getContext().startActivity(chat);
							}
							@Override
							public void cancelLogin() {
							}
						});
					}
				});
			}else{
				imageview.setImageResource(R.drawable.end_photo);
				right_layout.setVisibility(View.GONE);
				image_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent findshoplistIntent = new Intent(getContext(), FindShopListActivity.class);
						// Here findshop_type is passed as the String "0", not the int used by the
						// V_layout handler.
						findshoplistIntent.putExtra("findshop_type", "0");
						getContext().startActivity(findshoplistIntent);
					}
				});
					
				
			}
		}
		myfindshop = findshop;
		// FinalBitmap loads each image asynchronously, showing the given placeholder as both the
		// loading and the failure image.
		finalBitmap.display(m_headimg_url, findshop.getA_headimg_url(),
				Global.baseheadimg, Global.baseheadimg);
		finalBitmap.display(shop_headimg, findshop.getS_headimg_url(),
				Global.baseheadimg, Global.baseheadimg);
		finalBitmap.display(shopimg, findshop.getC_imgurl(),
				Global.basePhoto11, Global.basePhoto11);
		shop_nickname.setText(findshop.getS_name());
		m_nickname.setText(findshop.getA_nickname());

		slide_hint.setText(findshop.getC_title());
		// For area name A and a want-to count of 12 the text becomes "A·12人想去".
		address.setText(findshop.getS_area_name() + "·"
				+ findshop.getS_wantto_num() + "人想去");
		// getA_sex must be non-null because equals is called on it; "1" and "0" pick an icon glyph
		// and background, and any other value hides the view.
		if (findshop.getA_sex().equals("1")) {
			FontICO.setIcoFontToText(getContext(), sex, "\uf222");
			sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_boy);
		} else if (findshop.getA_sex().equals("0")) {
			FontICO.setIcoFontToText(getContext(), sex, "\uf221");
			sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_girl);
		} else {
			sex.setVisibility(View.GONE);
		}
		// Stays "0" when the distance is null or fails to parse, since the exception is caught and
		// only printed.
		String distance2 = "0";
		if (findshop.getDistance() != null) {
			try {
				int distance = Integer.parseInt(findshop.getDistance());
				// Values above 100000 show a fixed text; 1001 to 100000 are divided by 1000 as a
				// float, so 2500 gives "2.5公里"; 1000 or less keep the raw number, so 1000 gives
				// "1000米".
				if (distance > 100000) {
					distance2 = "未开启定位";
				} else if (distance > 1000) {
					distance2 = distance / 1000f + "公里";
				} else {
					distance2 = distance + "米";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		position_text.setText(distance2);
		FontICO.setIcoFontToText(getContext(), position_ico, "\uf041");
		// getDate must contain a space, and the part before it must split on "-" into year, month
		// and day; without a space indexOf returns -1 and substring throws. Month is reduced by 1
		// because Calendar months start at 0.
		String s1[] = findshop.getDate()
				.substring(0, findshop.getDate().indexOf(" ")).split("-");

		Calendar c = Calendar.getInstance();
		c.set(Integer.parseInt(s1[0]), Integer.parseInt(s1[1]) - 1,
				Integer.parseInt(s1[2]));
		String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

		date.setText(mDay);
		week.setText(getWeekFromDate(findshop.getDate()));
	}

	/**
	 * Parses the date the same way as setData, then maps Calendar.DAY_OF_WEEK (1 = Sunday through
	 * 7 = Saturday) to a Chinese weekday character; a Wednesday gives 4, then "三", then "周三探店".
	 */
	private String getWeekFromDate(String date) {
		String s1[] = date.substring(0, date.indexOf(" ")).split("-");

		Calendar c = Calendar.getInstance();
		c.set(Integer.parseInt(s1[0]), Integer.parseInt(s1[1]) - 1,
				Integer.parseInt(s1[2]));
		String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

		if ("1".equals(mWay)) {
			mWay = "日";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		return "周" + mWay + "探店";
	}

}
