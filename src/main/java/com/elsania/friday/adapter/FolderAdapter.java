/*
 * Lists photo folders, showing each folder's name with its photo count and, where a cached small
 * image of its cover exists, that image. getView inflates a fresh row on every call rather than
 * reusing convertView. It loads the cover bitmap from local storage on the calling thread.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.objectclass.Folder;
import com.elsania.friday.tool.ImageFunction;

import java.io.File;
import java.util.List;

/***
 * 文件夹的适配器
 */
public class FolderAdapter extends BaseAdapter{
	private Context context = null;
	private List<Folder> listdata;
	private LayoutInflater inflater;
	private ViewHolder viewHolder;

	public FolderAdapter(Context _context,List<Folder> _listdata){
		this.context = _context;
		this.listdata = _listdata;
		this.inflater=LayoutInflater.from(context);
	}
	public int getCount() {
		return listdata.size();
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Folder folder = this.listdata.get(position);
		viewHolder = new ViewHolder();
		convertView = this.inflater.inflate(R.layout.listview_folder, null);

		viewHolder.folder_photo = (ImageView)convertView.findViewById(R.id.folder_photo);
		viewHolder.folder_hint = (TextView)convertView.findViewById(R.id.folder_hint);
		// Label example: a folder named Camera with 12 photos reads Camera(12).
		viewHolder.folder_hint.setText(folder.getFolderName()+"("+folder.getPhotoNum()+")");
		//获取封面路径
		if(folder.getPhotoNum() > 0){
			String coverPhoto = folder.getCoverPhotoPath();
			// The cached file name is the cover's file name plus .wh under my_small_path: a cover
			// at /sdcard/DCIM/a.jpg maps to my_small_path + a.jpg.wh.
			String path = Variable.my_small_path+coverPhoto.substring(coverPhoto.lastIndexOf("/")+1)+".wh";
			File file = new File(path);
			if(file != null && file.exists()){//判断路径是否正确
				// A missing file or a null bitmap leaves folder_photo as the layout inflated it.
				Bitmap bitmap = ImageFunction.getBitmapFromLocation(path);
				if (bitmap != null){
					viewHolder.folder_photo.setImageBitmap(bitmap);
				}
			}

		}


		return convertView;
	}
	static final class ViewHolder{
		ImageView folder_photo;
		TextView folder_hint;
	}
}
