/*
 * Backs a photo picker grid where position 0 is a camera tile and each later position shows a
 * cached thumbnail of a local photo with a selection mark. Tapping a photo adds it to or removes
 * it from CacheData.selectPhotoMap, keyed by file name, and CacheData.selectPhotoList, which keeps
 * the order of picks; both are shared static state, so the two must change together. Both the
 * camera tile and the photo tiles refuse new picks once the map holds 9 entries. A missing
 * thumbnail is made on a background thread by getBitmapFromFile, which writes a .wh JPEG under
 * Variable.my_small_path for later binds to read.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.objectclass.LocalPhoto;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	private List<LocalPhoto> data;
	private int photo_height;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Invoked by the camera tile's click; the host decides what opening the camera does.
	 */
	private CameraBackCall cameraBackCall;
	private List<Integer> selectEdPosition = new ArrayList<Integer>();

	public interface CameraBackCall {
		void openCamera();
	}

	public PhotoAdapter(Context context, List<LocalPhoto> data, CameraBackCall cameraBackCall) {
		this.context = context;
		this.data = data;
		this.cameraBackCall = cameraBackCall;

		// Each cell is a third of the screen width, rounded down; on a 1080-pixel-wide screen that
		// gives cells 360 pixels high.
		photo_height = (int) Math.floor(Global.ScreenSize.x / 3.0F);
		inflater = LayoutInflater.from(context);
	}

	public List<Integer> getSelectEdPosition() {
		return selectEdPosition;
	}

	public void setSelectEdPosition(List<Integer> selectEdPosition) {
		this.selectEdPosition = selectEdPosition;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one cell, inflating it and its ViewHolder only when no recycled view is offered, then
	 * sets image, mark and click listener for the current position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gridview_photo, null);
			holder.photo_img = (ImageView) convertView.findViewById(R.id.photo_img);
			holder.photo_checkbox = (ImageView) convertView.findViewById(R.id.photo_checkbox);
			holder.photo_layout = (RelativeLayout) convertView.findViewById(R.id.photo_layout);
			holder.photo_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, photo_height));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled cell still holds the previous photo; clearing it keeps that photo from
			// showing when this position has no thumbnail file yet.
			holder.photo_img.setImageBitmap(null);
		}
		// Position 0 is always drawn as the camera tile, and its data entry is never read, so the
		// list needs a placeholder there.
		if (position == 0) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CacheData.selectPhotoMap.size() == 9) {
						Toast.makeText(context, context.getResources().getString(R.string.over_9_photo), Toast.LENGTH_SHORT).show();
					} else {
						cameraBackCall.openCamera();
					}
				}
			});
			holder.photo_checkbox.setVisibility(View.GONE);
			holder.photo_img.setImageResource(R.drawable.camera_bg);
		} else {
			// The thumbnail is found by the item's file name plus .wh; when it is absent a thread
			// is started to make it, and this bind leaves the image empty.
			String path = Variable.my_small_path + data.get(position).getFileName() + ".wh";
			File file = new File(path);
			if (file.exists()) {
				Bitmap bitmap = ImageFunction.getBitmapFromLocation(path);
				if (bitmap != null) {
					holder.photo_img.setImageBitmap(bitmap);
				}
			} else {
				getBitmapFromFile(data.get(position));
			}
			holder.photo_checkbox.setVisibility(View.VISIBLE);
			// The mark follows the shared map rather than any adapter state, so selections changed
			// elsewhere show after the next redraw.
			if (CacheData.selectPhotoMap.containsKey(data.get(position).getFileName())) {
				holder.photo_checkbox.setImageResource(R.drawable.select_photo);
			} else {
				holder.photo_checkbox.setImageResource(R.drawable.no_select_photo);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String filename = data.get(position).getFileName();
					// Taps on items whose file name is null, empty or has no dot do nothing.
					if (filename != null && !filename.equals("")) {
						if (filename.contains(".")) {
							if (CacheData.selectPhotoMap.containsKey(filename)) {
								CacheData.selectPhotoMap.remove(filename);
								// Only the first equal entry in the ordered list is removed,
								// matching the single entry per name in the map.
								for (int i = 0; i < CacheData.selectPhotoList.size(); i++) {
									if (filename.equals(CacheData.selectPhotoList.get(i))) {
										CacheData.selectPhotoList.remove(i);
										break;
									}
								}
							} else {
								// The limit is checked only when adding, so deselecting still
								// works at 9 picks.
								if (CacheData.selectPhotoMap.size() == 9) {
									Toast.makeText(context, context.getResources().getString(R.string.over_9_photo), Toast.LENGTH_SHORT).show();
									return;
								}
								Photo photoInfo = new Photo();
								photoInfo.setLocalPath(data.get(position).getPath());
								photoInfo.setFileName(filename);
								photoInfo.setRotate(data.get(position).getRotate());
								// The map and list are updated only when both path and name are
								// set, so they stay in step.
								if (photoInfo.getLocalPath() != null && photoInfo.getFileName() != null) {
									CacheData.selectPhotoMap.put(filename, photoInfo);
									CacheData.selectPhotoList.add(filename);
								}
							}
							// Redraws the grid so every mark reflects the shared map.
							notifyDataSetChanged();
						}
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView photo_img, photo_checkbox;
		RelativeLayout photo_layout;
	}

	/**
	 * Starts a new thread on each call. It checks again that the thumbnail file is absent and the
	 * path is set, decodes the photo with Util.getPathBitmap at a 200 by 200 bound, turns it by
	 * the stored rotation through a Matrix when that is non-zero, and saves it as JPEG at quality
	 * 80. Every error, including OutOfMemoryError, is printed and dropped, so a failed thumbnail
	 * stays missing.
	 */
	private void getBitmapFromFile(final LocalPhoto photoInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String path = photoInfo.getPath();
					int rotate = photoInfo.getRotate();
					String smallpath = Variable.my_small_path + photoInfo.getFileName() + ".wh";
					File smallfile = new File(smallpath);
					if (!smallfile.exists() && !StringUnit.isNull(path)) {
						File file = new File(path);
						Bitmap bitmap = Util.getPathBitmap(Uri.fromFile(file), 200, 200);
						if (rotate != 0 && bitmap != null) {
							Matrix m = new Matrix();
							m.setRotate(rotate);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
						}
						if (bitmap != null) {
							ImageFunction.saveBitmapToPath(Variable.my_small_path + file.getName() + ".wh", bitmap, Bitmap.CompressFormat.JPEG, 80);
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
