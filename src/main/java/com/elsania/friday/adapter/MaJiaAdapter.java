/*
 * Shows every element of an ArrayList of My in the same row layout MyAttentionAdapter uses. Each
 * row has a head image, a sex badge, the nickname, and getM_id() in the sign line. The follow
 * button is always hidden, and no click handling is set. The adapter creates its own FinalBitmap
 * from the Context instead of taking one in. It reuses recycled rows through a ViewHolder kept in
 * each row's tag.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.tool.StringUnit;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 马甲列表
 *
 */
public class MaJiaAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<My> myList=new ArrayList<My>();
	private FinalBitmap finalBitmap;
	private ViewHolder viewHolder;
	
	//定义构造函数
	public MaJiaAdapter(Context _context,ArrayList<My> _myList ){
		context=_context;
		// Kept by reference, not copied; a null list makes getCount throw.
		myList=_myList; 
		
		finalBitmap=FinalBitmap.create(_context);
	}
	
	@Override
	public int getCount() {
		
		return myList.size();
	}
	@Override
	public Object getItem(int position) {
		
		// Returns the position itself rather than the element, as the other adapters do.
		return position;
	}
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		My my = myList.get(position);
		if (convertView == null) {// view没被缓存过
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_myattention, null);
			viewHolder.headimg = (ImageView) convertView
					.findViewById(R.id.myttention_headimg);
			viewHolder.nickname = (TextView) convertView
					.findViewById(R.id.myttention_nickname);
			viewHolder.sign = (TextView) convertView
					.findViewById(R.id.myttention_Introduction);
			viewHolder.sex = (TextView) convertView
					.findViewById(R.id.myttention_sex);
			viewHolder.attention_button = (ImageView) convertView
					.findViewById(R.id.myttention_attention_button);
			// Set once at inflation because the background does not depend on the element.
			viewHolder.attention_button.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// If StringUnit.isNull reports the URL, the default bitmap is set directly, which also
		// clears a recycled row's old image.
		if(StringUnit.isNull(my.getM_headimg_url())){
			viewHolder.headimg.setImageBitmap(Global.baseheadimg);
		}else{
			finalBitmap.display(viewHolder.headimg, my.getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
		}
		// "1" and "0" each pick an icon-font glyph and background, and any other value hides the
		// badge. A null value would throw.
		if (my.getM_sex().equals("1")) {
			viewHolder.sex.setVisibility(View.VISIBLE);
			FontICO.setIcoFontToText(this.context, viewHolder.sex,
					"\uf222");
			viewHolder.sex
					.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_boy);
		} else if (my.getM_sex().equals("0")) {
			viewHolder.sex.setVisibility(View.VISIBLE);
			FontICO.setIcoFontToText(this.context, viewHolder.sex,
					"\uf221");
			viewHolder.sex
					.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_girl);
		} else {
			viewHolder.sex.setVisibility(View.GONE);
		}
		viewHolder.nickname.setText(my.getM_nickname());
		// The sign line shows the element's id, not any content text.
		viewHolder.sign.setText(my.getM_id());
		// GONE on every bind, so the button never takes space in this list.
		viewHolder.attention_button.setVisibility(View.GONE);

		return convertView;
	}

	static final class ViewHolder {
		ImageView headimg;
		TextView nickname;
		TextView sex;
		TextView sign;
		ImageView attention_button;
	}


}
