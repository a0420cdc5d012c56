/*
 * Fills a grid with the people who praised something: each cell shows an avatar loaded through
 * FinalBitmap, the nickname with a verified icon when isV is true, and that person's praise count.
 * Cells are reused through a ViewHolder kept as the view's tag, and every shown field is set again
 * on each bind so recycled cells carry nothing over.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.Praise;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 赞的人头像列表的适配器
 *
 *
 */

public class PraiseHeadImgAdapter extends BaseAdapter{
	private ArrayList<Praise> praiseList = new ArrayList<Praise>();
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;
	/**
	 * Reassigned on every getView call; it only holds the current cell's views during that call.
	 */
	private ViewHolder holder;

	public PraiseHeadImgAdapter(Context _context, FinalBitmap _finalBitmap, ArrayList<Praise> _praiseList){
		super();
		this.inflater = LayoutInflater.from(_context);
		this.finalBitmap = _finalBitmap;
		this.praiseList = _praiseList;
	}

	@Override
	public int getCount() {
		return praiseList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the index, not the Praise object.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final Praise praise = praiseList.get(position);
		if(convertView==null){
			convertView = inflater.inflate(R.layout.gridview_praiseheadimg, null);
			holder = new ViewHolder();
			holder.headimg = (ImageView)convertView.findViewById(R.id.praiseHeadImg_headimg);
			holder.nickname = (TextView)convertView.findViewById(R.id.praiseHeadImg_nickname);
			holder.praise_num = (TextView)convertView.findViewById(R.id.praiseHeadImg_praise_num);

			// The avatar is one fifth of the screen width high, rounded; on a 720-pixel-wide
			// screen that is 144 pixels. It is set once at inflation because recycled cells keep
			// it.
			holder.headimg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Math.round(Global.ScreenSize.x / 5.0f)));

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//加载图像
		if(praise.getM_headimg_url() != null && !praise.getM_headimg_url().isEmpty()){
			finalBitmap.display(holder.headimg, praise.getM_headimg_url(), Global.baseheadimg);
		}else{
			// A null or empty URL shows the default drawable, which also covers an avatar left by
			// a recycled cell.
			holder.headimg.setImageResource(R.drawable.headimg_bg);
		}
		holder.nickname.setText(praise.getM_nickname());
		if(praise.isV()){
			holder.nickname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_ico, 0, 0, 0);
			holder.nickname.setCompoundDrawablePadding(6);
		}else{
			holder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Appending an empty string turns the count into text; an int passed straight to setText
		// would be taken as a string resource id.
		holder.praise_num.setText(praise.getNum()+"");			
		return convertView;
	}

	class ViewHolder{
		private ImageView headimg;
		private TextView nickname,praise_num;
	}
}
