/*
 * Builds one list row for a shop check-in post: the poster's sex icon, nickname and sign line, the
 * post text, an optional tag, the shop's name, hint and image, up to nine photo thumbnails and a
 * follow button. The constructor takes a HaoWan entry and casts its payload to ShareData. It then
 * inflates and finds the child views in init and attaches click handlers in setListener. No text
 * or image appears until setData is called, so the owner must call setData after construction.
 * Follow clicks only pass this row's position to the PraiseAttentionInterFacer, which does the
 * actual request.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.OnFindshopDetailClick;
import com.elsania.friday.interfacer.OnHeadimgClick;
import com.elsania.friday.interfacer.OnShopClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import net.tsz.afinal.FinalBitmap;

public class FindShopInfoView extends LinearLayout {
	private Context context;
	private TextView shop_name, shop_hint, nickname, sign, title, type;
	private RelativeLayout shop_layout, photo_layout;
	private ImageView sex, headimg, attention_button, shop_img, image1, image2,
			image3, image4, image5, image6, image7, image8, image9;
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;
	/**
	 * Wrapping entry whose tag drives the type label; findshop is its payload, read for everything
	 * else.
	 */
	private HaoWan shareDate;
	private ShareData findshop;
	/**
	 * Index of this row in the owner's list, handed back on follow clicks so the callback can
	 * locate the entry.
	 */
	private int position;
	private PraiseAttentionInterFacer callBack;

	public FindShopInfoView(Context context, LayoutInflater _inflater,
			FinalBitmap _finalBitmap, HaoWan _shareDate, int _position,
			PraiseAttentionInterFacer _callBack) {
		super(context);
		this.context = context;
		this.inflater = _inflater;
		this.finalBitmap = _finalBitmap;
		this.shareDate = _shareDate;
		// The cast throws ClassCastException if the payload is not ShareData, and it must come
		// before setListener, which reads findshop.
		findshop = (ShareData) _shareDate.getData();
		position = _position;
		callBack = _callBack;
		// init must run before setListener, because the listeners are attached to views that init
		// finds; swapping them gives a NullPointerException.
		init();
		setListener();
	}

	private void setListener() {
		// Concatenating with an empty string turns the numeric id into the String the handler
		// takes, e.g. shop id 42 becomes "42".
		shop_layout.setOnClickListener(new OnShopClick(""
				+ findshop.getPhotoData().getShop_id(), context));
		// Nickname and head image open the same user, keyed by the poster's member id.
		nickname.setOnClickListener(new OnHeadimgClick(findshop.getUser()
				.getM_id(), context));
		headimg.setOnClickListener(new OnHeadimgClick(findshop.getUser()
				.getM_id(), context));
		// A tap anywhere else on the row opens the post detail for this photo id.
		this.setOnClickListener(new OnFindshopDetailClick(""
				+ findshop.getPhotoData().getP_id(), context));
		attention_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.doAttention(position);
			}
		});
	}

	public void setData() {

		// Only "1" selects the male icon; any other value, including an empty string, selects the
		// female icon, and a null sex throws.
		if (findshop.getUser().getM_sex().equals("1"))
			sex.setBackgroundResource(R.drawable.sex_man_s);
		else
			sex.setBackgroundResource(R.drawable.sex_girl_s);

		// Area name, four spaces, the check-in count, then the fixed suffix; area "Harbor" with 12
		// gives "Harbor    12" followed by the suffix.
		String hint = findshop.getSignShop().getArea_name() + "    "
				+ findshop.getSignShop().getSignIn_num() + "张签到照片";
		shop_hint.setText(hint);
		shop_name.setText(findshop.getSignShop().getNickName());
		title.setText(findshop.getPhotoData().getContent());

		// Verified users get the v_ico icon left of the nickname with 6 px padding, and their
		// verification hint replaces the profile text as the sign line.
		if (findshop.getUser().isV()) {
			nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico,
					0, 0, 0);
			nickname.setCompoundDrawablePadding(6);
			sign.setText(findshop.getUser().getV_hint());
		} else {
			sign.setText(findshop.getUser().getM_content());
		}
		nickname.setText(findshop.getUser().getM_nickname());

		// A tag that StringUnit.isNull rejects hides the label with GONE, so it takes no space;
		// otherwise the tag text is shown.
		if (StringUnit.isNull(shareDate.getTag())) {
			type.setVisibility(View.GONE);
		} else {
			type.setText(shareDate.getTag());
		}

		// Each of the nine slots loads the photo at the same index only when the list is long
		// enough. With 4 photos, image1 to image4 load and image5 to image9 are left as they are;
		// photos past the ninth are ignored.
		final int size = findshop.getPhotoList().size();
		if (size > 0)
			finalBitmap.display(image1, findshop.getPhotoList().get(0)
					.getPhoto_smurl(), Global.basePhoto11);
		if (size > 1)
			finalBitmap.display(image2, findshop.getPhotoList().get(1)
					.getPhoto_smurl(), Global.basePhoto11);
		if (size > 2)
			finalBitmap.display(image3, findshop.getPhotoList().get(2)
					.getPhoto_smurl(), Global.basePhoto11);
		if (size > 3)
			finalBitmap.display(image4, findshop.getPhotoList().get(3)
					.getPhoto_smurl(), Global.basePhoto11);
		if (size > 4)
			finalBitmap.display(image5, findshop.getPhotoList().get(4)
					.getPhoto_smurl(), Global.basePhoto11);
		if (size > 5)
			finalBitmap.display(image6, findshop.getPhotoList().get(5)
					.getPhoto_smurl(), Global.basePhoto11);
		if (size > 6)
			finalBitmap.display(image7, findshop.getPhotoList().get(6)
					.getPhoto_smurl(), Global.basePhoto11);
		if (size > 7)
			finalBitmap.display(image8, findshop.getPhotoList().get(7)
					.getPhoto_smurl(), Global.basePhoto11);
		if (size > 8)
			finalBitmap.display(image9, findshop.getPhotoList().get(8)
					.getPhoto_smurl(), Global.basePhoto11);

		// A non-empty shop image URL loads with the decoded positioin_bg bitmap as both the
		// loading and the failure image; null or empty sets that drawable directly without a
		// request.
		if (findshop.getSignShop().getHeadimg() != null
				&& !findshop.getSignShop().getHeadimg().isEmpty()) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.positioin_bg);
			finalBitmap.display(shop_img, findshop.getSignShop().getHeadimg(),
					bitmap, bitmap);
		} else {
			shop_img.setImageResource(R.drawable.positioin_bg);
		}
		// The poster's head image loads with Global.baseheadimg as the default.
		finalBitmap.display(headimg, findshop.getUser().getM_headimg_url(),
				Global.baseheadimg);

		/* 成员互动 */
		if (findshop.getUser().isAttention())
			attention_button.setImageResource(R.drawable.attentioned_man);
		else
			attention_button.setImageResource(R.drawable.attention_man);

	}

	/**
	 * Inflating with this as the root attaches the layout to this view, which is why the following
	 * findViewById calls on this find the children.
	 */
	private void init() {

		inflater.inflate(R.layout.listview_findshopview, this);

		shop_layout = (RelativeLayout) this
				.findViewById(R.id.findshopview_shop_layout);
		sex = (ImageView) this.findViewById(R.id.findshopview_sex);
		nickname = (TextView) this.findViewById(R.id.findshopview_m_nickname);
		sign = (TextView) this.findViewById(R.id.findshopview_sign);
		title = (TextView) this.findViewById(R.id.findshopview_title);
		shop_name = (TextView) this.findViewById(R.id.findshopview_shop_name);
		shop_hint = (TextView) this.findViewById(R.id.findshopview_shop_hint);
		type = (TextView) this.findViewById(R.id.findshopview_type);
		headimg = (ImageView) this.findViewById(R.id.findshopview_m_headimg_url);
		attention_button = (ImageView) this
				.findViewById(R.id.findshopview_attention_button);
		shop_img = (ImageView) this.findViewById(R.id.findshopview_shop_img);
		image1 = (ImageView) this.findViewById(R.id.photo_type_image1);
		image2 = (ImageView) this.findViewById(R.id.photo_type_image2);
		image3 = (ImageView) this.findViewById(R.id.photo_type_image3);
		image4 = (ImageView) this.findViewById(R.id.photo_type_image4);
		image5 = (ImageView) this.findViewById(R.id.photo_type_image5);
		image6 = (ImageView) this.findViewById(R.id.photo_type_image6);
		image7 = (ImageView) this.findViewById(R.id.photo_type_image7);
		image8 = (ImageView) this.findViewById(R.id.photo_type_image8);
		image9 = (ImageView) this.findViewById(R.id.photo_type_image9);
		photo_layout = (RelativeLayout) this
				.findViewById(R.id.findshopview_photo_layout);
		// The photo block's height is fixed from the screen width minus the x of
		// ImageUnit.PxToPx(context, 32, 0), not from its content. Its size therefore does not
		// change with how many photos load.
		photo_layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Global.ScreenSize.x
						- ImageUnit.PxToPx(context, 32, 0).x));

	}
}
