/*
 * Feeds a grid of My users. getView reads one entry from the list passed to the constructor,
 * inflates a gridview_v row, sizes its avatar area from Global.ScreenSize, loads the avatar
 * through the shared FinalBitmap, and fills the nickname, hint text and sex icon. The list is held
 * by reference, so getCount and getView see whatever the caller's list holds at the time they run.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.My;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class VAdapter extends BaseAdapter {
	private FinalBitmap fb;
	private ArrayList<My> v_List;
	private LayoutInflater inflater;
	
	public VAdapter(Context _context,FinalBitmap _fb,ArrayList<My> _v_List){
		this.v_List=_v_List;
		this.fb=_fb;
		this.inflater=LayoutInflater.from(_context) ;
	}
	@Override
	public int getCount() {
		return v_List.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the My entry; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final My user = v_List.get(position);
		// A new row is inflated on every call, and convertView is not read.
		View v = inflater.inflate(R.layout.gridview_v, null);
		// The holder here only groups the looked-up views for this call; it is not attached to the
		// row as a tag.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.headimg = (ImageView) v.findViewById(R.id.v_headimg);
		viewHolder.sex=(ImageView)v.findViewById(R.id.v_sex);
		viewHolder.headimg_layout = (RelativeLayout)v.findViewById(R.id.v_headimg_layout);
		viewHolder.nickname=(TextView)v.findViewById(R.id.v_nickname);
		viewHolder.v_type_name=(TextView)v.findViewById(R.id.v_type_name);
		// The avatar area's height is a fifth of the stored screen width, rounded: a width of 1080
		// gives 216. It stays 0 until Global.ScreenSize is filled.
		viewHolder.headimg_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,Math.round(Global.ScreenSize.x/5.0F)));
		fb.display(viewHolder.headimg, user.getM_headimg_url(), Global.baseheadimg);
		viewHolder.nickname.setText(user.getM_nickname().trim());
		viewHolder.v_type_name.setText(user.getV_hint());
		// A sex code of "1" shows the man icon and "0" shows the girl icon; any other value hides
		// the view.
		if(user.getM_sex().equals("1")){
			viewHolder.sex.setVisibility(View.VISIBLE);
			viewHolder.sex.setBackgroundResource(R.drawable.sex_man_s);
		}else if(user.getM_sex().equals("0")){
			viewHolder.sex.setVisibility(View.VISIBLE);
			viewHolder.sex.setBackgroundResource(R.drawable.sex_girl_s);
		}else{
			viewHolder.sex.setVisibility(View.GONE);
		}

		return v;
	}

	class ViewHolder {
		ImageView headimg,sex;
		TextView nickname,v_type_name;
		RelativeLayout headimg_layout;
	}
}
