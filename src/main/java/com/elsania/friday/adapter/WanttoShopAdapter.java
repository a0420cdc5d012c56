/*
 * Lists Shop entries in listview_good_shop rows and reuses recycled rows. A new row has its child
 * views looked up once and stored as a ViewHolder tag, and later calls take that holder back from
 * the tag. Each row shows the shop avatar through the shared FinalBitmap, its nickname, a line
 * with the area and sign-in count, and the want-to count next to a fixed label.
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
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.Shop;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class WanttoShopAdapter extends BaseAdapter {
	private ArrayList<Shop> shoppList = new ArrayList<Shop>();// 消息图片
	private FinalBitmap finalBitmap;
	/**
	 * This field is shared across calls, but getView reassigns it before each use, so it only
	 * holds the current row's views.
	 */
	private ViewHolder viewHolder;
	private Context context;
	public  WanttoShopAdapter(Context _context, ArrayList<Shop> _shoppList,
			 FinalBitmap _finalBitmap) {
		this.shoppList = _shoppList;
		this.finalBitmap = _finalBitmap;
		this.context=_context;
	}

	@Override
	public int getCount() {
		return shoppList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}


	// 对ListView的每一项内容进行设置
	public View getView(int position, View convertView, ViewGroup parent) {
		Shop findshop = shoppList.get(position);
        if (convertView == null) {  
        	viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_good_shop, null);
			viewHolder.headimg = (ImageView) convertView.findViewById(R.id.good_shop_headimg_url);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.good_shop_nickname);
			viewHolder.hint = (TextView) convertView.findViewById(R.id.good_shop_hint);
			viewHolder.good_right_hint=(TextView)convertView.findViewById(R.id.good_right_hint);
			viewHolder.good_right_num=(TextView)convertView.findViewById(R.id.good_right_num);
			// This tag is what lets the else branch recover the holder when the view comes back as
			// convertView.
			convertView.setTag(viewHolder);
        } else {  
        	viewHolder =(ViewHolder) convertView.getTag();  
        }  
       
        viewHolder.good_right_hint.setText(context.getResources().getString(R.string.shop_detail_wantto_go));
		// Global.baseheadimg is passed for both fallback bitmaps.
		finalBitmap.display(viewHolder.headimg, findshop.getHeadimg(),
						Global.baseheadimg,Global.baseheadimg);
		viewHolder.nickname.setText(findshop.getNickName());
		// For example, area "A" with 12 sign-ins gives "A·12" followed by the shop_detail_signin
		// string.
		viewHolder.hint.setText(findshop.getArea_name()+"·"+findshop.getSignIn_num()+context.getResources().getString(R.string.shop_detail_signin));
		// Prefixing an empty string turns the count into text, so setText takes it as a
		// CharSequence.
		viewHolder.good_right_num.setText(""+findshop.getWantto_num());
		return convertView;
	}

	// 优化，提高效率
	static final class ViewHolder {
		ImageView headimg;
		TextView nickname,hint;
		TextView good_right_hint,good_right_num;
		
	}
}
