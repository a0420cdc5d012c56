/*
 * Shows the photos picked for a new post in a grid, each with a delete icon over it. Deleting
 * removes the photo's name from the shared CacheData.selectPhotoMap and selectPhotoList, then
 * removes the photo from this adapter's list, which is the caller's own list, and closes the
 * activity once none remain.
 */
package com.elsania.friday.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.requestdata.CacheData;

import java.util.ArrayList;

/**
 * 发表动态 照片的适配器
 * 
 *
 */
public class PublishPhotoAdapter extends BaseAdapter {
	private ArrayList<Photo> photoList = new ArrayList<Photo>();
	private Activity context;
	private int photo_height;
	private ViewHolder holder;

	public PublishPhotoAdapter(Activity context, ArrayList<Photo> _photoList) {
		super();
		this.context = context;
		this.photoList = _photoList;
		// Cells are a third of the screen width high, rounded down; on a 1080-pixel-wide screen
		// that is 360 pixels.
		photo_height = (int) Math.floor(Global.ScreenSize.x / 3.0F);
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return photoList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_photo, null);
			holder.photo_img = (ImageView) convertView.findViewById(R.id.photo_img);
			holder.del = (ImageView) convertView.findViewById(R.id.photo_checkbox);
			holder.photo_layout = (RelativeLayout) convertView.findViewById(R.id.photo_layout);
			holder.photo_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, photo_height));
			// The checkbox slot of the shared grid layout serves as the delete button; its icon is
			// set once, at inflation.
			holder.del.setImageResource(R.drawable.public_photo_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind so a recycled cell deletes the photo now at its
		// position, not the one it first showed.
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String filename = photoList.get(position).getFileName();
				CacheData.selectPhotoMap.remove(filename);
				// Only the first equal name is taken out of the ordered list.
				for (int i = 0; i < CacheData.selectPhotoList.size(); i++) {
					if (filename.equals(CacheData.selectPhotoList.get(i))) {
						CacheData.selectPhotoList.remove(i);
						break;
					}
				}
				// Removing by position shifts later photos down one; notifyDataSetChanged rebinds
				// them so their listeners capture the new positions.
				photoList.remove(position);
				notifyDataSetChanged();
				// With nothing left to publish, the hosting activity is closed.
				if (photoList.size() == 0) {
					context.finish();
				}
			}
		});
		// Uses the small bitmap already held by each Photo; no decoding happens here.
		holder.photo_img.setImageBitmap(photoList.get(position).getSmallBitmap());
		return convertView;
	}
	class ViewHolder {
		ImageView photo_img, del;
		RelativeLayout photo_layout;
	}

}
