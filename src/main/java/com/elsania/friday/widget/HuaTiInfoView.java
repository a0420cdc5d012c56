/*
 * Builds one list row for a topic: the author's sex icon, nickname and sign line, the title, a
 * line with the participant and photo counts, an optional tag, up to three photo tiles with
 * counts, and a follow button. The constructor casts the HaoWan payload to HuaTi, finds the views
 * in init and attaches the row and author listeners. setData must be called afterwards to fill
 * content and wire the photo tiles. The follow button is hidden when the author is the cached
 * signed-in user; otherwise its clicks pass the row position to the PraiseAttentionInterFacer.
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
import com.elsania.friday.interfacer.OnHuatiClick;
import com.elsania.friday.interfacer.OnPhotoDetailInfoClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.StringUnit;

import net.tsz.afinal.FinalBitmap;

public class HuaTiInfoView extends LinearLayout {
	private Context context;
	private TextView nickname, sign, title, type, hint;
	private ImageView sex, headimg, attention_button;
	private PhotoNumView photo1, photo2, photo3;
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;
	private HaoWan shareDate;
	private HuaTi huati;
	private int position;
	private PraiseAttentionInterFacer callBack;

	public HuaTiInfoView(Context context, LayoutInflater _inflater,
			FinalBitmap _finalBitmap, HaoWan _shareDate, int _position,
			PraiseAttentionInterFacer _callBack) {
		super(context);
		this.context = context;
		this.inflater = _inflater;
		this.finalBitmap = _finalBitmap;
		this.shareDate = _shareDate;
		// Throws ClassCastException if the entry's payload is not a HuaTi, and must precede
		// setListener, which reads huati.
		huati = (HuaTi) _shareDate.getData();
		position = _position;
		callBack = _callBack;
		init();
		setListener();
	}

	private void setListener() {
		nickname.setOnClickListener(new OnHeadimgClick(huati.getUser()
				.getM_id(), context));
		headimg.setOnClickListener(new OnHeadimgClick(huati.getUser().getM_id(),
				context));
		// A tap on the row outside the other targets opens the topic by its id.
		this.setOnClickListener(new OnHuatiClick(huati.getId(), context));
		attention_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.doAttention(position);
			}
		});
	}

	/**
	 * Inflates into this view so that the findViewById calls below resolve its children; it must
	 * run before setListener.
	 */
	private void init() {

		inflater.inflate(R.layout.listview_huatiview, this);

		sex = (ImageView) this.findViewById(R.id.huatiview_sex);
		nickname = (TextView) this.findViewById(R.id.huatiview_m_nickname);
		sign = (TextView) this.findViewById(R.id.huatiview_sign);
		title = (TextView) this.findViewById(R.id.huatiview_title);
		hint = (TextView) this.findViewById(R.id.huatiview_hint);
		type = (TextView) this.findViewById(R.id.huatiview_type);
		headimg = (ImageView) this.findViewById(R.id.huatiview_m_headimg_url);
		attention_button = (ImageView) this
				.findViewById(R.id.huatiview_attention_button);
		photo1 = (PhotoNumView) this.findViewById(R.id.huatiview_photo1);
		photo2 = (PhotoNumView) this.findViewById(R.id.huatiview_photo2);
		photo3 = (PhotoNumView) this.findViewById(R.id.huatiview_photo3);

	}

	public void setData() {

		// Only "1" gives the male icon; any other value gives the female icon, and a null sex
		// throws.
		if (huati.getUser().getM_sex().equals("1"))
			sex.setBackgroundResource(R.drawable.sex_man_s);
		else
			sex.setBackgroundResource(R.drawable.sex_girl_s);

		title.setText(huati.getTitle());

		// Verified authors get the v_ico icon with 6 px padding and their verification hint as the
		// sign line; others show their profile text.
		if (huati.getUser().isV()) {
			nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico,
					0, 0, 0);
			nickname.setCompoundDrawablePadding(6);
			sign.setText(huati.getUser().getV_hint());
		} else {
			sign.setText(huati.getUser().getM_content());
		}
		nickname.setText(huati.getUser().getM_nickname());
		finalBitmap.display(headimg, huati.getUser().getM_headimg_url(),
				Global.baseheadimg);

		// For 5 participants and 20 photos this reads "已有5人互动 · 20张照片".
		hint.setText("已有" + huati.getPerson_num() + "人互动 · "
				+ huati.getPhoto_num() + "张照片");

		// An empty tag, as judged by StringUnit.isNull, hides the label with GONE; otherwise the
		// tag text is shown.
		if (StringUnit.isNull(shareDate.getTag())) {
			type.setVisibility(View.GONE);
		} else {
			type.setText(shareDate.getTag());
		}

		// Each tile is filled only when its URL is non-null: the image loads with basePhoto11 as
		// both the loading and the failure image, the count is set, and a tap opens that photo's
		// detail. Tiles 2 and 3 are also made VISIBLE here, while tile 1 keeps the visibility the
		// layout gives it.
		if (huati.getPhoto1() != null) {
			finalBitmap.display(photo1.getImageView(), huati.getPhoto1(),
					Global.basePhoto11, Global.basePhoto11);
			photo1.setPhoto_num(huati.getPhoto_num1());
			photo1.setOnClickListener(new OnPhotoDetailInfoClick(huati
					.getPhoto_id1(), context));
		}

		if (huati.getPhoto2() != null) {
			photo2.setVisibility(View.VISIBLE);
			finalBitmap.display(photo2.getImageView(), huati.getPhoto2(),
					Global.basePhoto11, Global.basePhoto11);
			photo2.setPhoto_num(huati.getPhoto_num2());
			photo2.setOnClickListener(new OnPhotoDetailInfoClick(huati
					.getPhoto_id2(), context));
		}
		if (huati.getPhoto3() != null) {
			photo3.setVisibility(View.VISIBLE);
			finalBitmap.display(photo3.getImageView(), huati.getPhoto3(),
					Global.basePhoto11, Global.basePhoto11);
			photo3.setPhoto_num(huati.getPhoto_num3());
			photo3.setOnClickListener(new OnPhotoDetailInfoClick(huati
					.getPhoto_id3(), context));
		}

		/* 成员互动 */
		if (huati.getUser().getM_id().equals(CacheData.user.getM_id())) {
			attention_button.setVisibility(View.INVISIBLE);
		} else {
			attention_button.setVisibility(View.VISIBLE);
			if (huati.getUser().isAttention())
				attention_button.setImageResource(R.drawable.attentioned_man);
			else
				attention_button.setImageResource(R.drawable.attention_man);
		}

	}

}
