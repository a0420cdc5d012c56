/*
 * Shows a grid of topic types, each with an image, a name and a selection mark, and toggles
 * selection when the image is tapped. On construction it marks every type in
 * CacheData.huatiTypeList whose id appears in CacheData.myHuatiTypeList. mapToList later rebuilds
 * myHuatiTypeList from the marked types. Taps change CacheData.huatiTypeList by position while
 * rows are drawn from the list passed in, so a tap only shows if vTypeList holds those same
 * objects in the same order.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.TempObject;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.StringUnit;

import java.util.ArrayList;
import java.util.Iterator;

import net.tsz.afinal.FinalBitmap;

public class HuatiTypeAdapter extends BaseAdapter {
	private Context context;
	private FinalBitmap finalBitmap;
	private ArrayList<TempObject> vTypeList;
	private ViewHolder viewHolder;
	private LayoutInflater layoutInflater;
	private int photo_height;

	public HuatiTypeAdapter(Context _context, FinalBitmap _finalBitmap,
			ArrayList<TempObject> _vTypeList) {
		finalBitmap = _finalBitmap;
		context = _context;
		vTypeList = _vTypeList;
		layoutInflater = LayoutInflater.from(_context);
		// Example: a screen 1080 pixels wide gives floor(1080 / 3) = 360 pixels for each tile's
		// height.
		photo_height = (int) Math.floor((float) Global.ScreenSize.x / 3);
		setIsSelect();
	}

	// 设置哪些是选择已经选中的
	@SuppressWarnings("unchecked")
	private void setIsSelect() {
		// Only ever sets flags to true, so a type marked earlier stays marked even if it has since
		// left myHuatiTypeList. The work grows as the product of the two list sizes.
		for (int i = 0; i < CacheData.myHuatiTypeList.size(); i++) {
			String id = CacheData.myHuatiTypeList.get(i).getId();
			Iterator iterator = CacheData.huatiTypeList.iterator();
			while (iterator.hasNext()) {
				TempObject object = (TempObject) iterator.next();
				if (id.equals(object.getId())) {
					object.setSelected(true);
				}
			}
		}
	}

	/**
	 * Requires myHuatiTypeList to be non-empty, because get(0) throws on an empty list. Entry 0
	 * stays first, and every selected type follows in huatiTypeList order, so a selected type
	 * equal to entry 0 appears twice. The method returns true on every path that does not throw.
	 */
	public boolean mapToList() {
		TempObject object = CacheData.myHuatiTypeList.get(0);

		CacheData.myHuatiTypeList.clear();
		CacheData.myHuatiTypeList.add(object);

		Iterator iterator = CacheData.huatiTypeList.iterator();
		while (iterator.hasNext()) {
			TempObject object1 = (TempObject) iterator.next();
			if (object1.isSelected()) {
				CacheData.myHuatiTypeList.add(object1);
			}
		}
		return true;
	}

	public int getCount() {
		return vTypeList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final TempObject object = vTypeList.get(position);
		final int currPosition = position;// 当前位置

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.gridview_apply_v,
					null);
			viewHolder.type_img = (ImageView) convertView
					.findViewById(R.id.apply_v_type_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.apply_v_type_name);
			viewHolder.type_selected = (ImageView) convertView
					.findViewById(R.id.apply_v_type_selected);
			viewHolder.type_layout = (RelativeLayout) convertView
					.findViewById(R.id.apply_v_type_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, so recycled tiles get the same height as new ones.
		viewHolder.type_layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, photo_height));

		// 设置图片
		if (StringUnit.isNull(object.getImg_url())) {
			viewHolder.type_img.setImageResource(R.drawable.photo_bg);
		} else {
			// Global.basePhoto11 is passed as the bitmap shown in the image's place.
			finalBitmap.display(viewHolder.type_img, object.getImg_url(),
					Global.basePhoto11);
		}

		viewHolder.name.setText(object.getText());
		if (object.isSelected()) {
			viewHolder.type_selected.setImageResource(R.drawable.select_v);
		} else {
			viewHolder.type_selected.setImageResource(R.drawable.no_select_v);
		}

		viewHolder.type_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flips the flag in CacheData.huatiTypeList at the captured position, then redraws
				// so getView picks the matching mark image.
				CacheData.huatiTypeList.get(currPosition).setSelected(
						!CacheData.huatiTypeList.get(currPosition).isSelected());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * One holder per inflated tile, reached through the tile's tag.
	 */
	static final class ViewHolder {
		ImageView type_img;
		RelativeLayout type_layout;
		TextView name;
		ImageView type_selected;
	}
}
