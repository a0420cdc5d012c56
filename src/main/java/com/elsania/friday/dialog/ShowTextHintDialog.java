/*
 * Shows a hint text in a dialog whose OK area starts photo sharing. toSendShare refuses while a
 * cached share is younger than five minutes. Otherwise it clears the photo selection and image
 * caches in CacheData and MyApplication, then opens SelectPhotoActivity when Global reports a
 * network connection.
 */
package com.elsania.friday.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.activity.SelectPhotoActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.requestdata.CacheData;

public class ShowTextHintDialog extends Dialog{
	public ShowTextHintDialog(final Context _context,int theme,String _hint_text) {
		super(_context, theme);
		View view = View.inflate(_context, R.layout.dialog_show_text_hint, null);
		
		setContentView(view);
		RelativeLayout ok_layout = (RelativeLayout) view.findViewById(R.id.show_text_hint_ok_layout);
		TextView hint_text = (TextView) view.findViewById(R.id.show_text_hint_text);
		hint_text.setText(_hint_text);
		ok_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSendShare(_context);
				dismiss();
			}
		});
	}
	private void toSendShare(final Context _context) {
		// Both times are in milliseconds, so 300000 ms is five minutes: a share created 120000 ms
		// ago blocks a new one, and one created 400000 ms ago does not.
		if(CacheData.sendPhotoInfo != null && (System.currentTimeMillis() - CacheData.sendPhotoInfo.getCreate_time()) < 300000) {
			Toast.makeText(_context, "请等待当前分享完成或5分钟后再参与！", Toast.LENGTH_SHORT).show();
		}else{
			// The selection state is reset before the network check, so a tap while offline still
			// discards the earlier selection.
			CacheData.selectPhotoMap.clear();
			CacheData.selectPhotoList.clear();
			CacheData.sendPhotoInfo = null;
			CacheData.loadimage.getImageCache().clear();
			MyApplication.sendPhoto.clear();
			if(!Global.isNetworkConnect){
				Toast.makeText(_context, "未连接到网络，无法分享", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(_context,SelectPhotoActivity.class);
				_context.startActivity(intent);
			}
		}
	}
}
