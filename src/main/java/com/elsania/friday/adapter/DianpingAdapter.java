/*
 * List adapter that draws one row per DianpingShop, reading the list given to the constructor
 * directly, so changes to that list appear after notifyDataSetChanged. Rows reuse inflated views
 * through a ViewHolder stored in the view's tag. Each row shows the name, a distance in m or km,
 * and an area-plus-address line that is hidden when empty.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.objectclass.DianpingShop;
import com.elsania.friday.tool.StringUnit;

import java.util.ArrayList;

/**
 * 发布照片时选位置的店铺列表：店名、距离、区域和地址.
 */
public class DianpingAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DianpingShop> shopList;
	/**
	 * Reassigned on every getView call; it only refers to the holder of the row being drawn.
	 */
	private ViewHolder viewHolder;

	public DianpingAdapter(Context _context, ArrayList<DianpingShop> _shopList) {
		context = _context;
		shopList = _shopList;
	}

	@Override
	public int getCount() {
		return shopList.size();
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
		DianpingShop shop = shopList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_dianping, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.dianping_shop_name);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.dianping_shop_distance);
			viewHolder.address = (TextView) convertView.findViewById(R.id.dianping_shop_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(shop.getName());
		// 距离以米为单位，1000 米以上按公里显示，如 1530 显示 1.5km
		if (shop.getDistance() <= 0) {
			// A zero or negative distance is treated as unknown and shows nothing.
			viewHolder.distance.setText("");
		} else if (shop.getDistance() < 1000) {
			// Below 1000 the distance is shown in metres, for example 850 gives "850m".
			viewHolder.distance.setText(shop.getDistance() + "m");
		} else {
			// One decimal, rounded: for example 1000 gives "1.0km" and 12345 gives "12.3km".
			viewHolder.distance.setText(String.format("%.1fkm", shop.getDistance() / 1000f));
		}
		String address = "";
		// Area and address are each skipped when empty. For example, area "X" with no address
		// gives "X", and with both empty the line is hidden.
		if (!StringUnit.isNull(shop.getArea_name())) {
			address = shop.getArea_name() + " ";
		}
		if (!StringUnit.isNull(shop.getAddress())) {
			address = address + shop.getAddress();
		}
		viewHolder.address.setText(address.trim());
		viewHolder.address.setVisibility(address.trim().length() == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	static final class ViewHolder {
		TextView name;
		TextView distance;
		TextView address;
	}
}
