/*
 * Backs a list of shops in which each row shows a shop's head image, nickname, area with its
 * want-to-go count, and sign-in count. Rows come from one layout and are reused through a view
 * holder stored as the row's tag, so getView inflates only when it is given no recycled row.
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

public class GoodShopAdapter extends BaseAdapter {
	private Context context;
	private FinalBitmap finalBitmap;
	/**
	 * The constructor replaces this with the caller's list reference, so changes to that list show
	 * up after notifyDataSetChanged.
	 */
	private ArrayList<Shop> shoppList = new ArrayList<Shop>();
	/**
	 * Holds the holder of the row bound most recently; it is shared across calls and only means
	 * something within one getView call.
	 */
	private ViewHolder viewHolder;

	public GoodShopAdapter(Context _context,
			ArrayList<Shop> _shoppList, FinalBitmap _finalBitmap) {
		shoppList = _shoppList;
		finalBitmap = _finalBitmap;
		context= _context;
	}

	public int getCount() {
		return shoppList.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the Shop; callers read shoppList themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Shop findshop = shoppList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_good_shop, null);
			viewHolder.headimg = (ImageView) convertView.findViewById(R.id.good_shop_headimg_url);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.good_shop_nickname);
			viewHolder.hint = (TextView) convertView.findViewById(R.id.good_shop_hint);
			viewHolder.good_right_num = (TextView) convertView.findViewById(R.id.good_right_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
     
		// Global.baseheadimg is passed both as the bitmap shown while loading and as the one shown
		// if loading fails.
		finalBitmap.display(viewHolder.headimg, findshop.getHeadimg() ,Global.baseheadimg,Global.baseheadimg);
		viewHolder.nickname.setText(findshop.getNickName());
		// Example: area "A" with 12 wants gives the text "A·12人想去".
		viewHolder.hint.setText(findshop.getArea_name()+"·"+findshop.getWantto_num()+"人想去");
		// Prefixing "" turns the int into text; passing a bare int to setText would be read as a
		// string resource id.
		viewHolder.good_right_num.setText(""+findshop.getSignIn_num());
		return convertView;
	}

	static final class ViewHolder {
		ImageView headimg;
		TextView nickname,hint,good_right_num;
	}
}
