/*
 * Binds each FindshopInfo to a compact row with the shop's head image, its name, and a hint line
 * that joins the shop's area name with its sign-in photo count. Views are looked up once per
 * inflated row and reused through a ViewHolder kept in the row's tag. Every call rebinds all three
 * fields, and the adapter adds no click handling of its own.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.FindshopInfo;
import com.elsania.friday.widget.CircleImageView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class RankingDetailShopAdapter extends BaseAdapter {
	
	private ArrayList<FindshopInfo> findshpList = new ArrayList<FindshopInfo>();
	private Context          context;
	private ViewHolder viewHolder;
	private FinalBitmap finalBitmap;
	
	public RankingDetailShopAdapter(Context _context,ArrayList<FindshopInfo> _findshpList,FinalBitmap _finalBitmap){
		this.findshpList = _findshpList;
		this.finalBitmap = _finalBitmap;
		this.context = _context;
	}
	
	@Override
	public int getCount() {
		return findshpList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before the recycle check because both paths bind it below.
		final FindshopInfo findshop = findshpList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_rankingdetail_shop, null);
			
			viewHolder.headimg = (CircleImageView)convertView.findViewById(R.id.rankingdetail_shop_headimg_url);
			viewHolder.nickname = (TextView)convertView.findViewById(R.id.rankingdetail_shop_nickname);
			viewHolder.hint = (TextView)convertView.findViewById(R.id.rankingdetail_shop_hint);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Global.baseheadimg stands in while the image loads and if it fails.
		finalBitmap.display(viewHolder.headimg, findshop.getS_headimg_url(), Global.baseheadimg, Global.baseheadimg);
		viewHolder.nickname.setText(findshop.getS_name());
		// The hint joins the area name, a middle dot, the sign-in count and a fixed suffix; for
		// example, area "Downtown" with 12 sign-ins gives "Downtown·12" followed by the suffix.
		viewHolder.hint.setText(findshop.getShop().getArea_name()+"·"+findshop.getShop().getSignIn_num()+"张签到照片");
		
		return convertView;
	}
	
	static final class ViewHolder {
		CircleImageView headimg;
		TextView nickname;
		TextView hint;
	}
	
}
