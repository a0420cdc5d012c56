/*
 * A list row that shows one advert taken from a HaoWan item whose data is a PPT. It shows the
 * poster's avatar, nickname, gender, sign and follow state, plus the advert title, tag and a 16:9
 * image. The constructor inflates the layout and attaches listeners, but the views are filled only
 * when setData is called. Tapping the row opens a screen chosen by the item type and passes it
 * ppt.getParameter(). Tapping the follow button hands this row's position to the
 * PraiseAttentionInterFacer callback.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.activity.AdvertActivity;
import com.elsania.friday.activity.GoodsDetailActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.activity.WenZhangActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.OnHeadimgClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.PPT;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import net.tsz.afinal.FinalBitmap;

public class AdvertInfoView extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;

	private ImageView sex;
	private TextView nickname;
	private TextView sign;
	private TextView title;
	private TextView type;
	private ImageView headimg;
	private ImageView attention_button;
	private ImageView image;
	private LinearLayout hint_layout;
	private RelativeLayout user_layout;

	/**
	 * Receives this row's position when the follow button is tapped.
	 */
	private PraiseAttentionInterFacer callBack;// 为了关注用户提供的接口

	private FinalBitmap finalBitmap;
	/**
	 * Index given by the creator; it is passed back unchanged through callBack.
	 */
	private int position;

	public AdvertInfoView(Context context, LayoutInflater _inflater, FinalBitmap _finalBitmap, HaoWan _shareDate, int _position, PraiseAttentionInterFacer _callBack) {
		super(context);
		this.context = context;
		inflater = _inflater;
		finalBitmap = _finalBitmap;
		shareDate = _shareDate;
		// The cast throws ClassCastException if the item's data is not a PPT; shareDate and ppt
		// are declared below the constructor.
		ppt = (PPT) _shareDate.getData();
		callBack = _callBack;
		position = _position;

		// init must run before setListener, because the listeners are attached to views that init
		// looks up.
		init();
		setListener();
	}

	private PPT ppt;
	private HaoWan shareDate;

	public void setData() {

		My user = ppt.getUser();
		// With no user or an empty m_id, the user block is hidden and hint_layout gets a top
		// margin of ImageUnit.PxToPx(getContext(), 16, 0).x instead.
		if (user == null || user.getM_id() == null || user.getM_id().isEmpty()) {
			user_layout.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, ImageUnit.PxToPx(getContext(), 16, 0).x, 0, 0);
			hint_layout.setLayoutParams(layoutParams);
		} else {
			// Only "1" shows the male icon; any other value shows the female one, and a null sex
			// throws NullPointerException.
			if (user.getM_sex().equals("1")) {
				sex.setBackgroundResource(R.drawable.sex_man_s);
			} else {
				sex.setBackgroundResource(R.drawable.sex_girl_s);
			}

			nickname.setText(user.getM_nickname());

			// Verified users get the v_ico icon to the left of the nickname and show their V hint
			// as the sign instead of their own content.
			if (user.isV()) {
				nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
				nickname.setCompoundDrawablePadding(6);
				sign.setText(user.getV_hint());
			} else {
				sign.setText(user.getM_content());
			}

			// FinalBitmap displays the avatar URL, with Global.baseheadimg as the default image.
			finalBitmap.display(headimg, user.getM_headimg_url(), Global.baseheadimg);

			// The follow icon changes only here; the follow button's own listener does not update
			// it.
			if (user.isAttention()) {
				attention_button.setImageResource(R.drawable.attentioned_man);
			} else {
				attention_button.setImageResource(R.drawable.attention_man);
			}
		}

		title.setText(ppt.getName());
		// A tag that StringUnit.isNull rejects hides the type label.
		if (StringUnit.isNull(shareDate.getTag())) {
			type.setVisibility(View.GONE);
		} else {
			type.setText(shareDate.getTag());
		}
		finalBitmap.display(image, ppt.getPhotoUrl(), Global.basePhoto11);
		// Height is 9/16 of Global.ScreenSize.x, rounded; a width of 1080 gives 607.5, which
		// rounds to 608.
		image.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(9 * Global.ScreenSize.x / 16f)));
	}

	/**
	 * 用户头像、昵称、整条广告及关注按钮的点击事件
	 */
	private void setListener() {
		// Nickname, sign and avatar open the user through OnHeadimgClick whenever a user object
		// exists, even if its m_id is empty.
		if (ppt.getUser() != null) {
			nickname.setOnClickListener(new OnHeadimgClick(ppt.getUser().getM_id(), context));
			sign.setOnClickListener(new OnHeadimgClick(ppt.getUser().getM_id(), context));
			headimg.setOnClickListener(new OnHeadimgClick(ppt.getUser().getM_id(), context));
		}

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// 按广告类型跳转到对应页面
				switch (shareDate.getType()) {
				case 1: {
					intent = new Intent(context, AdvertActivity.class);
					intent.putExtra("url", ppt.getParameter());
					intent.putExtra("title_text", ppt.getName());
					// The id is turned into a String by concatenation, so the receiving screen
					// reads it as a String extra.
					intent.putExtra("advid", ppt.getId() + "");
					ShareInfo send_share_data = new ShareInfo();
					send_share_data.setTitle(ppt.getName());// 分享标题
					send_share_data.setUrl(ppt.getParameter());// 分享url
					send_share_data.setContent("");// 分享内容
					send_share_data.setWeiBo_title(ppt.getName());// 微博分享的内容
					send_share_data.setPhotoUrl(ppt.getPhotoUrl());
					// For putExtra to accept it, ShareInfo must be Serializable or Parcelable.
					intent.putExtra("shareinfo", send_share_data);
					context.startActivity(intent);
					break;
				}
				case 5: {
					intent = new Intent(context, MyHomeActivity.class);
					intent.putExtra("m_id", ppt.getParameter());
					context.startActivity(intent);
					break;
				}
				case 4: {
					intent = new Intent(context, ShopDetailInfoActivity.class);
					intent.putExtra("shop_id", ppt.getParameter());
					context.startActivity(intent);
					break;
				}
				case 10: {
					intent = new Intent(context, GoodsDetailActivity.class);
					intent.putExtra("good_id", ppt.getParameter());
					context.startActivity(intent);
					break;
				}
				case 12: {
					ShareInfo share_data = new ShareInfo();
					share_data.setTitle(ppt.getName());// 分享标题
					share_data.setContent(ppt.getName());// 分享内容
					share_data.setWeiBo_title(ppt.getName());// 微博分享的内容
					share_data.setPhotoUrl(ppt.getPhotoUrl());// 分享图片
					intent = new Intent(context, WenZhangActivity.class);
					intent.putExtra("wenZhang_id", ppt.getParameter());
					intent.putExtra("shareinfo", share_data);
					context.startActivity(intent);
					break;
				}
				}
			}
		});

		attention_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the row position is passed on; this view does nothing else on the tap.
				callBack.doAttention(position);
			}
		});
	}

	private void init() {
		// Inflates listview_advert with this view as its root, so the findViewById calls below
		// search the inflated children.
		inflater.inflate(R.layout.listview_advert, this);
		sex = (ImageView) findViewById(R.id.advertview_sex);
		nickname = (TextView) findViewById(R.id.advertview_m_nickname);
		sign = (TextView) findViewById(R.id.advertview_sign);
		title = (TextView) findViewById(R.id.advertview_title);
		type = (TextView) findViewById(R.id.advertview_type);
		headimg = (ImageView) findViewById(R.id.advertview_m_headimg_url);
		attention_button = (ImageView) findViewById(R.id.advertview_attention_button);
		image = (ImageView) findViewById(R.id.advertview_image);
		user_layout = (RelativeLayout) findViewById(R.id.advertview_user_layout);
		hint_layout = (LinearLayout) findViewById(R.id.advertview_hint_layout);
	}
}
