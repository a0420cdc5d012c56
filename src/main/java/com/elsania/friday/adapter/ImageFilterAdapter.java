/*
 * Shows one grid cell per FilterInfo, with its sample bitmap and name, and highlights the cell
 * whose isSelected flag is set. The adapter only reads that flag. Whoever changes the selection
 * must update the FilterInfo objects and call notifyDataSetChanged for the highlight to move.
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
import com.elsania.friday.objectclass.FilterInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageFilterAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Holds the caller's list itself, not a copy, so changes to it appear at the next redraw.
	 */
	private List<FilterInfo> filterArray=new ArrayList<FilterInfo>();
	private ViewHolder viewHolder;
	
	public ImageFilterAdapter(Context _context,List<FilterInfo> _filterArray) {
		context=_context;
		filterArray=_filterArray;
	}
	
	@Override
	public int getCount() {
		return filterArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the FilterInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FilterInfo filterItem = filterArray.get(position);
		// Inflation and view lookup happen once per new cell; recycled cells reuse the holder
		// stored in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_filter, null);
			viewHolder.filter_sampler_photo = (ImageView) convertView.findViewById(R.id.filter_sampler_photo);
			viewHolder.filter_text = (TextView) convertView.findViewById(R.id.filter_text);
			viewHolder.filter_layout = (LinearLayout) convertView.findViewById(R.id.filter_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//赋值视图
		viewHolder.filter_sampler_photo.setImageBitmap(filterItem.getBitmap());
		viewHolder.filter_text.setText(filterItem.getFilterName());
		//判断是否是选中状态
		if(filterItem.isSelected()){
			// Both branches set the layout background, the text colour and the text background, so
			// a recycled cell never keeps the previous item's highlight.
			viewHolder.filter_layout.setBackgroundColor(context.getResources().getColor(R.color.focus_color));
			viewHolder.filter_text.setTextColor(context.getResources().getColor(R.color.focus_text_color));
			viewHolder.filter_text.setBackgroundColor(context.getResources().getColor(R.color.focus_color));
		}else{
			viewHolder.filter_layout.setBackgroundColor(context.getResources().getColor(R.color.background_color));
			viewHolder.filter_text.setTextColor(context.getResources().getColor(R.color.my_list_text_color));
			viewHolder.filter_text.setBackgroundColor(context.getResources().getColor(R.color.layout_background_color));
		}
		return convertView;
	
	}
	
	static final class ViewHolder {
		ImageView filter_sampler_photo;
	    TextView filter_text;
	    LinearLayout filter_layout;
	}
}
