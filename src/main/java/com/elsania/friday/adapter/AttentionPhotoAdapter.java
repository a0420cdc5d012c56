/*
 * Builds one feed row per PhotoInfo. Each row gets a photo grid chosen by photo count, images
 * loaded through FinalBitmap, the author, praise, text, location or shop, comment and topic
 * sections, and click handlers that open detail, profile, shop, label and topic screens. Comment,
 * chat, delete and praise first pass through CheckLogin. Server requests go through RequestData
 * with the shared UICallback and the row position, so the owning screen receives the results and
 * can tell which row they concern. The adapter keeps the caller's list reference, so the caller's
 * edits show after notifyDataSetChanged.
 */
package com.elsania.friday.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.HuaTiActivity;
import com.elsania.friday.activity.LabelInfoListActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.PhotoDetailInfoActivity;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.OnPhotoClick;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.ItemLinkMovementMothod;
import com.elsania.friday.tool.MyClickableSpan;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

/**
 * Silences the static-access warning, which flags static members reached through an instance
 * reference.
 */
@SuppressWarnings("static-access")
public class AttentionPhotoAdapter extends BaseAdapter {
	/**
	 * Holds the child views that getView finds by id. A new holder is built on every bind and is
	 * never attached as a view tag, so nothing carries over between binds.
	 */
	static final class ViewHolder {
		TextView m_nickname;
		TextView position_text;
		TextView city;
		TextView praise_num;
		TextView praise_numtext;
		TextView private_chat;
		TextView comment;
		TextView huati_title;
		ImageView item_photo_praise1;
		ImageView item_photo_praise2;
		ImageView item_photo_praise3;
		ImageView item_photo_praise4;
		ImageView item_photo_praise5;
		ImageView item_photo_praise6;
		ImageView item_photo_praise7;
		ImageView m_headimg_url;
		TextView sex;
		TextView sign;
		TextView photo_text;
		TextView shop_name;
		TextView shop_hint;

		TextView praise_ico;
		TextView private_chat_ico;
		TextView position_ico;
		RelativeLayout photo_layout;
		RelativeLayout shop_layout;
		LinearLayout smphoto_layout;
		LinearLayout comment_button;
		LinearLayout private_chat_button;
		LinearLayout postion_layout;
		LinearLayout praise_layout;
		LinearLayout praise_button;
		LinearLayout huati_layout;
		LinearLayout comment_layout;
		ImageView shop_img;
	}

	/**
	 * The adapter reads this list for getCount and getView. The constructor replaces the initial
	 * empty list with the caller's list reference.
	 */
	private ArrayList<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
	/**
	 * Overwritten on every getView call. None of the click listeners read this field; they capture
	 * photoInfo, position, context and callBack instead. A later bind therefore cannot redirect
	 * the handlers of rows bound earlier.
	 */
	private ViewHolder viewHolder;
	private Context context;
	/**
	 * Passed to every RequestData call made from a row, so chat-status, delete, praise and
	 * shop-info results reach the screen that owns this adapter.
	 */
	private UICallback callBack;
	private LayoutInflater inflater;
	/**
	 * Loads the head, shop and grid images. Every display call below passes the same Global image
	 * as both of its trailing arguments.
	 */
	private FinalBitmap finalBitmap;

	/**
	 * Stores the caller's list directly without copying it, and prepares the inflater from the
	 * given context.
	 */
	public AttentionPhotoAdapter(Context _context,
			ArrayList<PhotoInfo> _photoInfoList, FinalBitmap _finalBitmap,
			UICallback _callBack) {
		this.context = _context;
		this.photoInfoList = _photoInfoList;
		this.finalBitmap = _finalBitmap;
		this.callBack = _callBack;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// An empty list yields zero rows, so getView is never called.
		return photoInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the PhotoInfo. Callers must index photoInfoList
		// themselves to reach the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PhotoInfo photoInfo = photoInfoList.get(position);
		viewHolder = new ViewHolder();

		convertView = inflater.inflate(R.layout.listview_attention_photo, null);

		viewHolder.m_nickname = (TextView) convertView
				.findViewById(R.id.item_photo_m_nickname);
		viewHolder.sex = (TextView) convertView.findViewById(R.id.item_photo_sex);
		viewHolder.sign = (TextView) convertView
				.findViewById(R.id.item_photo_sign);
		viewHolder.position_text = (TextView) convertView
				.findViewById(R.id.item_photo_position_text);
		viewHolder.praise_num = (TextView) convertView
				.findViewById(R.id.item_photo_praise_num);
		viewHolder.private_chat = (TextView) convertView
				.findViewById(R.id.item_photo_private_chat_text);
		viewHolder.comment = (TextView) convertView
				.findViewById(R.id.item_photo_comment_text);
		viewHolder.huati_title = (TextView) convertView
				.findViewById(R.id.item_attention_huati_title);
		viewHolder.praise_ico = (TextView) convertView
				.findViewById(R.id.item_photo_praise_ico);
		viewHolder.position_ico = (TextView) convertView
				.findViewById(R.id.item_photo_position_ico);
		viewHolder.private_chat_ico = (TextView) convertView
				.findViewById(R.id.item_photo_private_chat_ico);
		viewHolder.comment = (TextView) convertView
				.findViewById(R.id.item_photo_comment_ico);
		viewHolder.photo_text = (TextView) convertView
				.findViewById(R.id.item_photo_photo_text);

		viewHolder.shop_name = (TextView) convertView
				.findViewById(R.id.item_photo_shop_name);
		viewHolder.shop_hint = (TextView) convertView
				.findViewById(R.id.item_photo_shop_hint);
		viewHolder.city = (TextView) convertView
				.findViewById(R.id.item_photo_city);

		viewHolder.praise_numtext = (TextView) convertView
				.findViewById(R.id.item_photo_praise_numtext);
		viewHolder.m_headimg_url = (ImageView) convertView
				.findViewById(R.id.item_photo_m_headimg_url);
		viewHolder.shop_img = (ImageView) convertView
				.findViewById(R.id.item_photo_shop_img);
		viewHolder.item_photo_praise1 = (ImageView) convertView
				.findViewById(R.id.item_photo_praise1);
		viewHolder.item_photo_praise2 = (ImageView) convertView
				.findViewById(R.id.item_photo_praise2);
		viewHolder.item_photo_praise3 = (ImageView) convertView
				.findViewById(R.id.item_photo_praise3);
		viewHolder.item_photo_praise4 = (ImageView) convertView
				.findViewById(R.id.item_photo_praise4);
		viewHolder.item_photo_praise5 = (ImageView) convertView
				.findViewById(R.id.item_photo_praise5);
		viewHolder.item_photo_praise6 = (ImageView) convertView
				.findViewById(R.id.item_photo_praise6);
		viewHolder.item_photo_praise7 = (ImageView) convertView
				.findViewById(R.id.item_photo_praise7);
		viewHolder.comment_layout = (LinearLayout) convertView
				.findViewById(R.id.item_photo_comment_layout);

		viewHolder.comment_button = (LinearLayout) convertView
				.findViewById(R.id.item_photo_comment_button);
		viewHolder.private_chat_button = (LinearLayout) convertView
				.findViewById(R.id.item_photo_private_chat_button);
		viewHolder.praise_button = (LinearLayout) convertView
				.findViewById(R.id.item_photo_praise_button);
		viewHolder.postion_layout = (LinearLayout) convertView
				.findViewById(R.id.item_photo_postion_layout);
		viewHolder.praise_layout = (LinearLayout) convertView
				.findViewById(R.id.item_photo_praise_layout);
		viewHolder.huati_layout = (LinearLayout) convertView
				.findViewById(R.id.item_attention_huati_layout);
		viewHolder.photo_layout = (RelativeLayout) convertView
				.findViewById(R.id.item_photo_photo_layout);

		viewHolder.shop_layout = (RelativeLayout) convertView
				.findViewById(R.id.item_photo_shop_layout);
		// 根据改组的数量来动态Inflate一个布局
		// 根据长度为9，传递9个OnClickListener回调监听事件
		View ll_recent_moments = null;
		// The photo count selects photo_type_N, where N is the count. Layout photo_type_N must
		// therefore contain the ids photo_type_image1 through photo_type_imageN that the blocks
		// below look up.
		int size = photoInfo.getPhotoList().size();
		ImageView photo1 = null;
		ImageView photo2 = null;
		ImageView photo3 = null;
		ImageView photo4 = null;
		ImageView photo5 = null;
		ImageView photo6 = null;
		ImageView photo7 = null;
		ImageView photo8 = null;
		ImageView photo9 = null;
		switch (size) {
		case 1:
			ll_recent_moments = inflater.inflate(R.layout.photo_type_1, null);
			break;
		case 2:
			ll_recent_moments = inflater.inflate(R.layout.photo_type_2, null);
			break;
		case 3:
			ll_recent_moments = inflater.inflate(R.layout.photo_type_3, null);
			break;
		case 4:
			ll_recent_moments = inflater.inflate(R.layout.photo_type_4, null);
			break;
		case 5:
			ll_recent_moments = inflater.inflate(R.layout.photo_type_5, null);
			break;
		case 6:
			ll_recent_moments = inflater.inflate(R.layout.photo_type_6, null);
			break;
		case 7:
			ll_recent_moments = inflater.inflate(R.layout.photo_type_7, null);
			break;
		case 8:
			ll_recent_moments = inflater.inflate(R.layout.photo_type_8, null);
			break;
		case 9:
			ll_recent_moments = inflater.inflate(R.layout.photo_type_9, null);
			break;

		default:
			break;
		}

		// Each guarded block finds the next grid cell and gives it an OnPhotoClick with a 1-based
		// index and the whole photo list. For example, with 3 photos only the first three blocks
		// run, and photo4 to photo9 stay null; the display blocks later skip them under the same
		// guards.
		if (size > 0) {
			photo1 = (ImageView) ll_recent_moments
					.findViewById(R.id.photo_type_image1);
			photo1.setOnClickListener(new OnPhotoClick(context, 1, photoInfo
					.getPhotoList()));

		}
		if (size > 1) {
			photo2 = (ImageView) ll_recent_moments
					.findViewById(R.id.photo_type_image2);
			photo2.setOnClickListener(new OnPhotoClick(context, 2, photoInfo
					.getPhotoList()));
		}
		if (size > 2) {
			photo3 = (ImageView) ll_recent_moments
					.findViewById(R.id.photo_type_image3);
			photo3.setOnClickListener(new OnPhotoClick(context, 3, photoInfo
					.getPhotoList()));
		}
		if (size > 3) {
			photo4 = (ImageView) ll_recent_moments
					.findViewById(R.id.photo_type_image4);
			photo4.setOnClickListener(new OnPhotoClick(context, 4, photoInfo
					.getPhotoList()));
		}
		if (size > 4) {
			photo5 = (ImageView) ll_recent_moments
					.findViewById(R.id.photo_type_image5);
			photo5.setOnClickListener(new OnPhotoClick(context, 5, photoInfo
					.getPhotoList()));
		}
		if (size > 5) {
			photo6 = (ImageView) ll_recent_moments
					.findViewById(R.id.photo_type_image6);
			photo6.setOnClickListener(new OnPhotoClick(context, 6, photoInfo
					.getPhotoList()));
		}
		if (size > 6) {
			photo7 = (ImageView) ll_recent_moments
					.findViewById(R.id.photo_type_image7);
			photo7.setOnClickListener(new OnPhotoClick(context, 7, photoInfo
					.getPhotoList()));
		}
		if (size > 7) {
			photo8 = (ImageView) ll_recent_moments
					.findViewById(R.id.photo_type_image8);
			photo8.setOnClickListener(new OnPhotoClick(context, 8, photoInfo
					.getPhotoList()));
		}
		if (size > 8) {
			photo9 = (ImageView) ll_recent_moments
					.findViewById(R.id.photo_type_image9);
			photo9.setOnClickListener(new OnPhotoClick(context, 9, photoInfo
					.getPhotoList()));
		}
		// Makes the grid fill photo_layout, whose height is fixed just below.
		ll_recent_moments.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The grid height derives from screen width minus the converted 32 margin. If the width
		// were 1080 and PxToPx gave 48, the content width would be 1032. Counts 2 and 5 then get
		// 516, count 3 gets round(1032 × 0.6666667) = 688, and every other count gets a square
		// 1032.
		if (size == 2 || size == 5) {
			int h = Math.round((Global.ScreenSize.x - ImageUnit.PxToPx(context,
					32, 0).x) / 2.0F);
			viewHolder.photo_layout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, h));
		} else if (size == 3) {
			int h = Math.round((Global.ScreenSize.x - ImageUnit.PxToPx(context,
					32, 0).x) * 0.6666667F);
			viewHolder.photo_layout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, h));
		} else {
			viewHolder.photo_layout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, Global.ScreenSize.x
							- ImageUnit.PxToPx(context, 32, 0).x));
		}

		// 移除掉之前的View，添加新的
		viewHolder.photo_layout.removeAllViews();
		// Adds the chosen grid as the only child of photo_layout, after whatever the row layout
		// placed there has been cleared.
		viewHolder.photo_layout.addView(ll_recent_moments);

		// The URL variant depends on the count. Cell 1 uses photo_url for 1 photo, smurl for 9 and
		// bgurl otherwise. Cell 2 uses bgurl for counts 2 and 4. Cells 3 and 4 use bgurl for count
		// 4. Cells 6 and 7 use bgurl for count 7. Every other case, including cells 5, 8 and 9,
		// loads smurl.
		if (size > 0) {
			String url_img = photoInfo.getPhotoList().get(0).getPhoto_bgurl();
			if (size == 9) {
				url_img = photoInfo.getPhotoList().get(0).getPhoto_smurl();
			}
			if (size == 1) {
				url_img = photoInfo.getPhotoList().get(0).getPhoto_url();
			}
			finalBitmap.display(photo1, url_img, Global.basePhoto11,
					Global.basePhoto11);
		}

		if (size > 1) {
			String url_img = photoInfo.getPhotoList().get(1).getPhoto_smurl();
			if (size == 4 || size == 2) {
				url_img = photoInfo.getPhotoList().get(1).getPhoto_bgurl();
			}
			finalBitmap.display(photo2, url_img, Global.basePhoto11,
					Global.basePhoto11);
		}
		if (size > 2) {
			String url_img = photoInfo.getPhotoList().get(2).getPhoto_smurl();
			if (size == 4) {
				url_img = photoInfo.getPhotoList().get(2).getPhoto_bgurl();
			}
			finalBitmap.display(photo3, url_img, Global.basePhoto11,
					Global.basePhoto11);
		}
		if (size > 3) {
			String url_img = photoInfo.getPhotoList().get(3).getPhoto_smurl();
			if (size == 4) {
				url_img = photoInfo.getPhotoList().get(3).getPhoto_bgurl();
			}
			finalBitmap.display(photo4, url_img, Global.basePhoto11,
					Global.basePhoto11);
		}
		if (size > 4) {
			finalBitmap.display(photo5, photoInfo.getPhotoList().get(4)
					.getPhoto_smurl(), Global.basePhoto11, Global.basePhoto11);
		}
		if (size > 5) {
			String url_img = photoInfo.getPhotoList().get(5).getPhoto_smurl();
			if (size == 7) {
				url_img = photoInfo.getPhotoList().get(5).getPhoto_bgurl();
			}
			finalBitmap.display(photo6, url_img, Global.basePhoto11,
					Global.basePhoto11);
		}
		if (size > 6) {
			String url_img = photoInfo.getPhotoList().get(6).getPhoto_smurl();
			if (size == 7) {
				url_img = photoInfo.getPhotoList().get(6).getPhoto_bgurl();
			}
			finalBitmap.display(photo7, url_img, Global.basePhoto11,
					Global.basePhoto11);
		}
		if (size > 7) {
			finalBitmap.display(photo8, photoInfo.getPhotoList().get(7)
					.getPhoto_smurl(), Global.basePhoto11, Global.basePhoto11);
		}
		if (size > 8) {
			finalBitmap.display(photo9, photoInfo.getPhotoList().get(8)
					.getPhoto_smurl(), Global.basePhoto11, Global.basePhoto11);
		}

		viewHolder.m_nickname.setText(photoInfo.getM_nickname());
		// Only "1" and "0" show the sex badge, each with its own glyph and background. Any other
		// value hides the badge.
		if (photoInfo.getM_sex().equals("1")) {
			viewHolder.sex.setVisibility(View.VISIBLE);
			FontICO.setIcoFontToText(context, viewHolder.sex, "\uf222");
			viewHolder.sex
					.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_boy);
		}else if (photoInfo.getM_sex().equals("0")) {
			viewHolder.sex.setVisibility(View.VISIBLE);
			FontICO.setIcoFontToText(context, viewHolder.sex, "\uf221");
			viewHolder.sex
					.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_girl);
		} else {
			viewHolder.sex.setVisibility(View.GONE);
		}
		
		// A signature that StringUnit.isNull rejects is shown as empty text; otherwise it is
		// trimmed before display.
		if (!StringUnit.isNull(photoInfo.getSignature())) {
			viewHolder.sign.setText(photoInfo.getSignature().trim());
		} else {
			viewHolder.sign.setText("");
		}
		// A zero count shows the bare label. Any other count appends " · " and the number, so 12
		// shows as the label followed by " · 12".
		if (photoInfo.getPhoto_praiseNum() == 0) {
			viewHolder.praise_num.setText("赞");
		} else {
			viewHolder.praise_num.setText("赞 · "
					+ photoInfo.getPhoto_praiseNum());
		}
		// Empty text hides the view. If the trimmed text is shorter than 100 characters it is
		// shown whole. Otherwise the untrimmed text is cut at 100 characters; this is always in
		// range because the untrimmed length is at least the trimmed length.
		if(photoInfo.getPhoto_text().equals("")){
			viewHolder.photo_text.setVisibility(View.GONE);
		}else{
			viewHolder.photo_text.setVisibility(View.VISIBLE);
			if(photoInfo.getPhoto_text().trim().length()<100){
				viewHolder.photo_text.setText(photoInfo.getPhoto_text());
			}else{
				// The appended suffix is 6 characters long, which is why the span below runs from
				// length-6 to length. A 150-character text becomes 106 characters, and characters
				// 100 to 106 are the tappable link to the detail screen.
				String photoText=photoInfo.getPhoto_text().substring(0,100)+"【阅读全文】";
				SpannableString msp = new SpannableString(photoText);
				Intent openRenMing = new Intent(context, PhotoDetailInfoActivity.class);
				openRenMing.putExtra("p_id", photoInfo.getP_id());
				openRenMing.putExtra("isComment", false);
				msp.setSpan(new MyClickableSpan(context, openRenMing),photoText.length()-6,photoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.photo_text.setText(msp);
			    // A ClickableSpan receives taps only when the TextView has a movement method that
			    // dispatches them.
			    viewHolder.photo_text.setMovementMethod(ItemLinkMovementMothod.getInstance_2());
			}
			
		}
		
		finalBitmap.display(viewHolder.m_headimg_url,
				photoInfo.getM_headimg_url(), Global.baseheadimg,
				Global.baseheadimg);

		FontICO.setIcoFontToText(context, viewHolder.praise_ico, "\uf004");
		FontICO.setIcoFontToText(context, viewHolder.position_ico, "\uf041");
		FontICO.setIcoFontToText(context, viewHolder.comment, "\uf040");
		Point ImageSize = new Point();
		ImageSize.x = Global.ScreenSize.x - 32;
		ImageSize.y = Global.ScreenSize.x - 32;

		// When there is no label (null, empty, or the literal "null"), the row shows only the
		// city. The city name is looked up by city_id in Global.cityObject2. If that lookup
		// throws, the exception is logged, city_name stays null, and a fixed default name is
		// shown.
		if (photoInfo.getP_labelText() == null
				|| photoInfo.getP_labelText().equals("")
				|| photoInfo.getP_labelText().equals("null")) {
			viewHolder.shop_layout.setVisibility(View.GONE);
			viewHolder.postion_layout.setVisibility(View.VISIBLE);
			viewHolder.position_text.setText("");
			String city_name = null;
			try {
				city_name = Global.cityObject2.getString(photoInfo.getCity_id());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (city_name != null) {
				viewHolder.city.setText(city_name);

			} else {
				viewHolder.city.setText("南昌");
			}
		} else {

			// A label with no shop shows the city, a "·" separator and the label. If the city
			// lookup throws here, the city view keeps whatever text the layout gave it.
			if (photoInfo.getP_shop_id() == 0) {
				viewHolder.postion_layout.setVisibility(View.VISIBLE);
				viewHolder.shop_layout.setVisibility(View.GONE);
				try {
					viewHolder.city.setText(Global.cityObject2.getString(photoInfo.getCity_id()) +"·");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				viewHolder.position_text.setText(photoInfo.getP_labelText());
			} else {
				// A label with a shop replaces the location line with a shop card. If getShop() is
				// null, the card is still shown and clickable, but its image and texts stay at
				// their layout defaults.
				viewHolder.postion_layout.setVisibility(View.GONE);
				viewHolder.shop_layout.setVisibility(View.VISIBLE);
				if (photoInfo.getShop() != null) {
					finalBitmap.display(viewHolder.shop_img, photoInfo.getShop()
							.getHeadimg(), Global.baseheadimg,
							Global.baseheadimg);
					viewHolder.shop_name.setText(photoInfo.getShop().getNickName());
					// The hint joins area name, four spaces, the sign-in count and a fixed suffix.
					// For example, area A with 7 sign-ins gives "A    7" followed by the suffix.
					String hint=photoInfo.getShop().getArea_name() +"    "+photoInfo.getShop().getSignIn_num()+"张签到照片";
							
					viewHolder.shop_hint.setText(hint);
				}

				viewHolder.shop_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ShopDetailInfoActivity.class);
						// The shop id is sent as a String, made by concatenating it with "".
						intent.putExtra("shop_id",
								photoInfo.getP_shop_id() + "");
						context.startActivity(intent);
					}
				});

			}
		}

		// The praise icon colour mirrors isPraise. The praise button handler below re-binds the
		// list, so this colour is refreshed after each tap.
		if (photoInfo.isPraise() == true) {
			viewHolder.praise_ico.setTextColor(context.getResources().getColor(
					R.color.focus_color));
		} else {
			viewHolder.praise_ico.setTextColor(context.getResources().getColor(
					R.color.button_text_color));
		}

		// A post counts as the viewer's own only when the cached user id is non-null and equals
		// the author's id. In that case the chat slot shows a delete icon and label. The click
		// handler repeats this test at tap time, after login, to pick its action.
		if (CacheData.user.getM_id() != null
				&& photoInfo.getM_id().equals(CacheData.user.getM_id())) {
			FontICO.setIcoFontToText(context, viewHolder.private_chat_ico, "\uf1f8");
			viewHolder.private_chat.setText(context.getResources().getString(
					R.string.menu_del));
		} else {
			FontICO.setIcoFontToText(context, viewHolder.private_chat_ico, "\uf086");
			viewHolder.private_chat.setText(context.getResources().getString(
					R.string.private_chat));
		}

		// Each comment becomes a single-line, end-ellipsized, 13sp TextView. The container is
		// cleared first so it holds exactly one view per comment.
		if (photoInfo.getCommentList().size() > 0) {
			viewHolder.comment_layout.setVisibility(View.VISIBLE);
			viewHolder.comment_layout.removeAllViews();
			for (Comment comment : photoInfo.getCommentList()) {
				TextView textView = new TextView(context);
				textView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				textView.setSingleLine();
				textView.setEllipsize(TextUtils.TruncateAt.valueOf("END")); // 设置单行显示并以末尾显示...
				textView.setTextColor(context.getResources().getColor(
						R.color.title_text_color));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

				String reply_nickName = "";
				if (StringUnit.isNull(comment.getReply_nickname())) {
					reply_nickName = "";
				} else {
					reply_nickName = comment.getReply_nickname();
				}
				// The line is built from nickname, a full-width colon, then the content with its
				// first full-width colon replaced by a space. With nickname Ann and content
				// Bob：hi, the line reads Ann：Bob hi.
				String text = comment.getM_nickName() + "：" + comment.getC_content().replaceFirst("：", " ");
				SpannableString msp = new SpannableString(text);

				// The coloured prefix covers the nickname plus one character, and also the reply
				// nickname plus one when there is one. With Ann and reply nickname Bob, that is 4
				// + 4 = 8 characters, which in the example above means Ann：Bob and the space.
				int lenght=comment.getM_nickName().length() + 1;
				if(reply_nickName.length() > 0){
					lenght=lenght+reply_nickName.length()+1;
				}

				// Clamping keeps setSpan within the text when the content is shorter than the
				// reply nickname would need.
				if(lenght > msp.length()){
					lenght=msp.length();
				}
				if(lenght > 0){
					msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(
							R.color.attention_text_color)), 0, lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				}
				textView.setText(msp);
				// Tapping a comment opens the photo detail with isGotoComment set.
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								PhotoDetailInfoActivity.class);
						intent.putExtra("p_id", photoInfo.getP_id());
						intent.putExtra("isComment", false);
						intent.putExtra("isGotoComment", true);
						context.startActivity(intent);
					}
				});

				viewHolder.comment_layout.addView(textView);
			}

		} else {
			viewHolder.comment_layout.setVisibility(View.GONE);
		}

		// A non-zero event id shows the topic row. Its tap passes that id under "key" to
		// HuaTiActivity.
		if (photoInfo.getEventid() != 0) {
			viewHolder.huati_layout.setVisibility(View.VISIBLE);
			viewHolder.huati_title.setText(photoInfo.getEvent_name());
			viewHolder.huati_layout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									HuaTiActivity.class);
							intent.putExtra("key", photoInfo.getEventid());
							context.startActivity(intent);
						}
					});
		} else {
			viewHolder.huati_layout.setVisibility(View.GONE);
		}
		// A long press offers to copy the displayed text, trimmed. For truncated text the copy is
		// the 100-character excerpt plus its suffix.
		viewHolder.photo_text.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(final View v) {
				ShowMessageDialog dialog = new ShowMessageDialog(
						context,
						R.style.dialogStyle,
						context.getResources().getString(
								R.string.copy_photo_content), "复制",
						new DialogCallBack() {

							@Override
							public void Cancel() {
							}

							@Override
							public void Ok() {

								// Uses the system clipboard service from the row's context.
								ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
								cm.setText(((TextView) v).getText().toString().trim());

							}
						}, "");
				dialog.show();
				// Returning true consumes the long press, so the click listener set on
				// photo_text below does not run when the finger lifts.
				return true;
			}
		});
		// Both the nickname and the head image open the author's home screen with m_id.
		viewHolder.m_nickname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentMyHome = new Intent(context, MyHomeActivity.class);
				intentMyHome.putExtra("m_id", photoInfo.getM_id());
				context.startActivity(intentMyHome);
			}
		});
		viewHolder.m_headimg_url.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentMyHome = new Intent(context, MyHomeActivity.class);
				intentMyHome.putExtra("m_id", photoInfo.getM_id());
				context.startActivity(intentMyHome);
			}
		});
		// The detail screen opens only after the login check reports success, with isComment true.
		// Cancelling login does nothing.
		viewHolder.comment_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckLogin.checkLoginEd(context,new LoginBackInterfacer() {
							
							@Override
							public void loginBack() {
								Intent intent = new Intent(context,
										PhotoDetailInfoActivity.class);
								intent.putExtra("p_id", photoInfo.getP_id());
								intent.putExtra("isComment", true);
								context.startActivity(intent);
							}

							@Override
							public void cancelLogin() {
								
							}
						});
					}
				});
		viewHolder.private_chat_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// After login, a post by someone else asks the server for private-chat
						// status with the author and the row position. Otherwise a confirmation
						// dialog is shown, and Ok requests deletion of the photo with its position
						// so the callback can find the row.
						CheckLogin.checkLoginEd(context,new LoginBackInterfacer() {
							
							@Override
							public void loginBack() {
								if (CacheData.user.getM_id() != null
										&& !photoInfo.getM_id().equals(CacheData.user.getM_id())) {
									RequestData.getRequestData(context, callBack)
									.checkPrivateChatstatus(photoInfo.getM_id(),position);

								}else{
									ShowMessageDialog dialog = new ShowMessageDialog(
											context,
											R.style.dialogStyle,
											context.getResources().getString(
													R.string.tins_is_delete_photo), "删除",
											new DialogCallBack() {

												@Override
												public void Cancel() {
												}

												@Override
												public void Ok() {
													RequestData.getRequestData(context, callBack)
													.doDeletePhoto(photoInfo.getP_id(),position);

												}
											}, "");
									dialog.show();

								}
							}

							@Override
							public void cancelLogin() {
								
							}
						},true);
					}
				});

		viewHolder.praise_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// praise(photoInfo) runs first, and the operation type it returns is sent with
				// doPraise. Calling notifyDataSetChanged between the two re-binds the list, so the
				// praise count and icon colour are redrawn before the request is issued.
				CheckLogin.checkLoginEd(context,new LoginBackInterfacer() {
					
					@Override
					public void loginBack() {
						String opertionType=RequestData.getRequestData(context, callBack)
								.praise(photoInfo);
						notifyDataSetChanged();
						RequestData.getRequestData(context, callBack)
								.doPraise(opertionType, photoInfo.getP_id(), photoInfo);
					}

					@Override
					public void cancelLogin() {
						
					}
				});
				
			}
		});

		// When this is tapped with a shop id set, shop info is requested through the callback.
		// Otherwise the label list opens: in city mode with the city id and looked-up name when
		// the label is empty per StringUnit.isNull, or with getP_p_id and the label text
		// otherwise.
		viewHolder.postion_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (photoInfo.getP_shop_id() != 0) {
							RequestData.getRequestData(context, callBack)
									.getShopInfo(photoInfo.getP_shop_id());
						} else {
							Intent intent = new Intent(context, LabelInfoListActivity.class);
							if(StringUnit.isNull(photoInfo.getP_labelText())){
								intent.putExtra("label_id",photoInfo.getCity_id());
								intent.putExtra("isCity",true);
								try {
									intent.putExtra("Label_name",  Global.cityObject2.getString(photoInfo.getCity_id()));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else{
								intent.putExtra("label_id",photoInfo.getP_p_id());
								intent.putExtra("Label_name",  photoInfo.getP_labelText());
							}
						
							context.startActivity(intent);
						}
					}
				});
		// Always opens the city list for this post's city_id, whatever the label or shop state. A
		// failed name lookup is logged and the screen still opens without Label_name.
		viewHolder.city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LabelInfoListActivity.class);
				intent.putExtra("label_id",photoInfo.getCity_id());
				intent.putExtra("isCity",true);
				try {
					intent.putExtra("Label_name",  Global.cityObject2.getString(photoInfo.getCity_id()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				context.startActivity(intent);
			}
		});
		/**
		 * 浏览图片详情
		 */
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PhotoDetailInfoActivity.class);
				intent.putExtra("p_id", photoInfo.getP_id());
				intent.putExtra("isComment", false);
				context.startActivity(intent);
			}
		});
		// Repeats the row's action so a tap on the text opens the same detail screen as a tap on
		// the row.
		viewHolder.photo_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PhotoDetailInfoActivity.class);
				intent.putExtra("p_id", photoInfo.getP_id());
				intent.putExtra("isComment", false);
				context.startActivity(intent);
			}
		});

		// Returns the freshly inflated row; the convertView passed in is never reused.
		return convertView;

	}

}
