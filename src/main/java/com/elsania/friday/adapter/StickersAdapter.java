/*
 * Adapter for a strip of square sticker cells with two view types: position 0 is a fixed "more
 * stickers" text cell, and each later position n shows sticker n-1. Both cell kinds are built in
 * code at a size taken from ImageUnit.PxToPx. A sticker cell first tries a local PNG named from
 * the user id and sticker id under Variable.stickers_path. When that file is absent, it has
 * FinalBitmap load the sticker's small image url.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.objectclass.Stickers;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 编辑照片时底部一行贴纸. 第 0 格是"更多贴纸"入口，之后第 n 格是 stickersList 的第 n-1 张贴纸：
 * 已下载到本地的用本地图，否则显示它的缩略图.
 */
public class StickersAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Stickers> stickersList;
	private FinalBitmap finalBitmap;
	/**
	 * Side length from ImageUnit.PxToPx(context, 180, 0).x, used for both the width and the height
	 * of every cell.
	 */
	private int cellSize;

	public StickersAdapter(Context _context, ArrayList<Stickers> _stickersList, FinalBitmap _finalBitmap) {
		context = _context;
		stickersList = _stickersList;
		finalBitmap = _finalBitmap;
		cellSize = ImageUnit.PxToPx(context, 180.0, 0.0).x;
	}

	@Override
	public int getCount() {
		// One extra slot for the "more" cell, so an empty sticker list still gives a count of 1.
		return stickersList.size() + 1;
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Separate types keep a TextView from being recycled into an image position and the
		// reverse, which the casts of convertView in getView depend on.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			TextView more = (TextView) convertView;
			// Built once and reused as is, because its text never changes.
			if (more == null) {
				more = new TextView(context);
				more.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
				more.setGravity(Gravity.CENTER);
				more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				more.setTextColor(0xff999999);
				more.setBackgroundColor(0xffffffff);
				more.setText("+\n更多贴纸");
			}
			return more;
		}
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setBackgroundColor(0xffffffff);
		}
		Stickers stickers = stickersList.get(position - 1);
		// For example, user id 7 and sticker id 12 read stickers_path + "7_12.png".
		Bitmap bitmap = ImageFunction.getBitmapFromLocation(Variable.stickers_path + CacheData.user.getM_id() + "_"
				+ stickers.getId() + ".png");
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// Clearing the image first stops a recycled cell from showing the previous sticker
			// until the load finishes.
			imageView.setImageBitmap(null);
			finalBitmap.display(imageView, stickers.getSmall_img_url());
		}
		return imageView;
	}
}
