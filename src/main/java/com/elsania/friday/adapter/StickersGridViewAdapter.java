/*
 * Shows a grid of stickers, each with a square preview and a status label that depends on the
 * sticker's download state. State 2 shows progress, state 1 shows the locally saved image with a
 * fixed label, and any other value shows the remote preview with another label. Tapping the label
 * of a state-0 sticker downloads it with FinalHttp to a per-user file under
 * Variable.stickers_path, then updates the state and redraws on success or failure. A successful
 * download also adds the sticker to CacheData.myStickersList and reports its id through the
 * DownloadInterfacer.
 */
package com.elsania.friday.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.interfacer.DownloadInterfacer;
import com.elsania.friday.objectclass.Stickers;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class StickersGridViewAdapter extends BaseAdapter {
	
	class ViewHolder{
		ImageView photo;
		TextView  title;
	}
	
	private DownloadInterfacer downloadInterfacer;
	private List<Stickers> stickersArray = new ArrayList<Stickers>();
	private Context context;
	private FinalBitmap finalBitmap;
	private ViewHolder viewHolder;

	public StickersGridViewAdapter(Context _context,List<Stickers> _stickersArray,FinalBitmap _finalBitmap,DownloadInterfacer _downloadInterfacer) {
		this.context = _context;
		this.stickersArray = _stickersArray;
		this.finalBitmap = _finalBitmap;
		this.downloadInterfacer = _downloadInterfacer;
	}

	@Override
	public int getCount() {
		return stickersArray.size();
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
		// Each photo's square side is the screen width minus 16*3 converted by ImageUnit.PxToPx,
		// halved, so two photos fit side by side in the remaining width. For example, if the
		// conversion gave 144 on a 1080 px screen, the side is 468.
		final int x = Math.round((Global.ScreenSize.x - ImageUnit.PxToPx(context, 16*3, 0).x)/2);
		final Stickers stickers = stickersArray.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_stickers, null);

			viewHolder.photo = (ImageView) convertView.findViewById(R.id.stickers_gridview_photo);
			viewHolder.title = (TextView) convertView.findViewById(R.id.stickers_gridview_title);

			// The size is set only on inflation; recycled rows keep their square params.
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(x, x);
			viewHolder.photo.setLayoutParams(para);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

        // In the progress state the label shows getDownloadprogress as a percentage, using the
        // focus colors.
        if(stickers.getDownloadState()==2){
        	viewHolder.title.setText(""+stickers.getDownloadprogress()+"%");
			viewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.focus_color));
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.focus_text_color));
        }else if(stickers.getDownloadState()==1){
			// This is the same path the download writes to: the stickers path, the user id, "_",
			// the sticker id and ".png". If getBitmapFromLocation returns null, the remote small
			// image is loaded instead.
			Bitmap bitmap = ImageFunction.getBitmapFromLocation(Variable.stickers_path+CacheData.user.getM_id()+"_"+stickers.getId()+".png");
			if(bitmap==null){
				finalBitmap.display(viewHolder.photo, stickers.getSmall_img_url());
			}else{
				viewHolder.photo.setImageBitmap(bitmap);
			}
			viewHolder.title.setText("已获取");
			viewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.layout_background_color));
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.button_text_color));
		}else {
			finalBitmap.display(viewHolder.photo, stickers.getSmall_img_url());
			viewHolder.title.setText("获取");
			viewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.focus_color));
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.focus_text_color));
		}
        
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only state 0 starts a download, so taps during a download (2) or after one (1)
				// do nothing and start no second request.
				if(stickers.getDownloadState()==0){
					// State is set to 2 before the download starts, so the label changes
					// immediately; onSuccess sets it to 1, onFailure resets it to 0, and both redraw.
					stickers.setDownloadState(2);
					notifyDataSetChanged();
					FinalHttp fh = new FinalHttp();
					fh.download(stickers.getDownload_url(), Variable.stickers_path+CacheData.user.getM_id()+"_"+stickers.getId()+".png", true, new AjaxCallBack<File>() {
						@Override
						public void onLoading(long count, long current) {
						}
						@Override
						public void onSuccess(File t) {
							stickers.setDownloadState(1);
							notifyDataSetChanged();
							// The sticker is recorded in the cached list after the redraw, and the
							// interfacer is told last, with the sticker's id.
							CacheData.myStickersList.add(stickers);
							downloadInterfacer.onDownloadSuccess(stickers.getId());
						}
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							stickers.setDownloadState(0);
							notifyDataSetChanged();
							// The failure toast names the sticker in quotes.
							Toast.makeText(context, "贴纸："+"\""+stickers.getName()+"\"获取失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});

		return convertView;
	}
}
