/*
 * A list row that inflates a layout into itself and shows one InterestedPerson taken from a HaoWan
 * item: the sex icon, the nickname, the sign text, the tag, the head image and up to three photos
 * loaded through FinalBitmap. The constructor reads the item, inflates the layout, finds the child
 * views and attaches the click listeners; setData fills the views and must be called afterwards.
 * Taps on the nickname, the head image or the whole row pass the user's id to OnHeadimgClick.
 * Photo taps pass that photo's id to OnPhotoDetailInfoClick, and the attention button passes the
 * row position to the callback.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.OnHeadimgClick;
import com.elsania.friday.interfacer.OnPhotoDetailInfoClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.requestdata.CacheData;

import net.tsz.afinal.FinalBitmap;

public class VView extends LinearLayout {

	private LayoutInflater inflater;

	private Context context;

	private FinalBitmap finalBitmap;
	// UI
	private ImageView sex, headimg, attention_button;
	private TextView nickname, sign, title, hint, type;
	private PhotoNumView photo1, photo2, photo3;

	private HaoWan shareDate;
	private InterestedPerson V;
	private int position;

	private PraiseAttentionInterFacer callBack;

	public VView(Context context, LayoutInflater _inflater,
			FinalBitmap _finalBitmap, HaoWan _shareDate, int _position,
			PraiseAttentionInterFacer _callBack) {
		super(context);
		this.context = context;
		inflater = _inflater;
		finalBitmap = _finalBitmap;
		shareDate = _shareDate;
		// The cast throws ClassCastException if the item's data is not an InterestedPerson. V must
		// be set here because setListener reads V.getUser() straight away.
		V = (InterestedPerson) _shareDate.getData();
		position = _position;
		callBack = _callBack;
		// init must run before setListener, because the listeners attach to views that init finds;
		// in the other order they would be null.
		init();
		setListener();
	}

	private void setListener() {
		nickname.setOnClickListener(new OnHeadimgClick(V.getUser().getM_id(),
				context));
		headimg.setOnClickListener(new OnHeadimgClick(V.getUser().getM_id(),
				context));
		this.setOnClickListener(new OnHeadimgClick(V.getUser().getM_id(),
				context));
		attention_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only the stored position is reported. The button icon follows isAttention, so it
				// changes only when setData runs again.
				callBack.doAttention(position);
			}
		});

	}

	private void init() {
		inflater.inflate(R.layout.listview_huatiview, this);
		sex = (ImageView) findViewById(R.id.huatiview_sex);
		nickname = (TextView) findViewById(R.id.huatiview_m_nickname);
		sign = (TextView) findViewById(R.id.huatiview_sign);
		title = (TextView) findViewById(R.id.huatiview_title);
		hint = (TextView) findViewById(R.id.huatiview_hint);
		// The hint is hidden as soon as the layout is inflated, and nothing in this view shows it
		// again.
		hint.setVisibility(View.GONE);
		type = (TextView) findViewById(R.id.huatiview_type);
		headimg = (ImageView) findViewById(R.id.huatiview_m_headimg_url);
		attention_button = (ImageView) findViewById(R.id.huatiview_attention_button);
		photo1 = (PhotoNumView) findViewById(R.id.huatiview_photo1);
		photo2 = (PhotoNumView) findViewById(R.id.huatiview_photo2);
		photo3 = (PhotoNumView) findViewById(R.id.huatiview_photo3);
	}

	public void setData() {

		// equals is called on the sex value itself, so a null sex throws. Any value other than
		// "1", including an empty string, gets the girl icon.
		if (V.getUser().getM_sex().equals("1"))
			sex.setBackgroundResource(R.drawable.sex_man_s);
		else
			sex.setBackgroundResource(R.drawable.sex_girl_s);

		title.setText(V.getUser().getV_hint());

		if (V.getUser().isV()) {
			nickname.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.v_ico, 0, 0, 0);
			// setCompoundDrawablePadding takes pixels, so the gap of 6 is not scaled to screen
			// density.
			nickname.setCompoundDrawablePadding(6);
			sign.setText(V.getUser().getV_hint());
		} else
			sign.setText(V.getUser().getM_content());
		nickname.setText(V.getUser().getM_nickname());
		type.setText(shareDate.getTag());
		finalBitmap.display(headimg, V.getUser().getM_headimg_url(),
				Global.baseheadimg);
		// Only photo2 and photo3 change visibility below; photo1 keeps the layout's visibility and
		// is simply left unfilled when its uri is null.
		if (V.getPhoto_uri1() != null) {
			finalBitmap.display(photo1.getImageView(), V.getPhoto_uri1(),
					Global.basePhoto11, Global.basePhoto11);
			photo1.setPhoto_num(V.getPhoto_num1());
			photo1.setOnClickListener(new OnPhotoDetailInfoClick(
					V.getPhoto1_id(), context));
		}
		// Visibility is set in both branches, so a second setData call with fewer photos hides the
		// slots it no longer uses.
		if (V.getPhoto_uri2() != null) {
			photo2.setVisibility(View.VISIBLE);
			finalBitmap.display(photo2.getImageView(), V.getPhoto_uri2(),
					Global.basePhoto11, Global.basePhoto11);
			photo2.setPhoto_num(V.getPhoto_num2());
			photo2.setOnClickListener(new OnPhotoDetailInfoClick(
					V.getPhoto2_id(), context));
		} else {
			photo2.setVisibility(View.GONE);
		}
		if (V.getPhoto_uri3() != null) {
			photo3.setVisibility(View.VISIBLE);
			finalBitmap.display(photo3.getImageView(), V.getPhoto_uri3(),
					Global.basePhoto11, Global.basePhoto11);
			photo3.setPhoto_num(V.getPhoto_num3());
			photo3.setOnClickListener(new OnPhotoDetailInfoClick(
					V.getPhoto3_id(), context));
		} else {
			photo3.setVisibility(View.GONE);
		}
		// When the row's user id matches CacheData.user, the button is made INVISIBLE rather than
		// GONE, so it still takes its space and the row layout does not shift.
		if (V.getUser().getM_id().equals(CacheData.user.getM_id()))
			attention_button.setVisibility(View.INVISIBLE);
		else {
			attention_button.setVisibility(View.VISIBLE);
			if (V.getUser().isAttention())
				attention_button
						.setImageResource(R.drawable.attentioned_man);
			else
				attention_button.setImageResource(R.drawable.attention_man);
		}

	}

}
