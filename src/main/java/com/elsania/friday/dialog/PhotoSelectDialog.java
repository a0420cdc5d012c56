/*
 * A two-option dialog that asks the caller's PhotoSelectInterfacer to open the album or the camera
 * and then closes. Both rows share this class as their click listener, and glyphs from FontICO are
 * set on their icon labels.
 */
package com.elsania.friday.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.interfacer.PhotoSelectInterfacer;

/**
 * 选着图片窗口
 * */
public class PhotoSelectDialog extends Dialog implements android.view.View.OnClickListener {
	private Context myContext;
	private PhotoSelectInterfacer opertion;//实现选着界面接口
	private RelativeLayout Photograph_layout;
	private RelativeLayout album_layout;
	private TextView album_ico;
	private TextView Photograph_ico;

	public PhotoSelectDialog(Context context, int theme, PhotoSelectInterfacer _opertion){
		super(context, theme);
		this.myContext = context;
		this.opertion=_opertion;
		View view = View.inflate(myContext, R.layout.dialog_photo_select, null);
		setContentView(view);
		// The field names are crossed with the view ids, but onClick goes by view id, so the row
		// with the album id opens the album.
		Photograph_layout=(RelativeLayout) view.findViewById(R.id.photo_select_album_layout);
		album_layout=(RelativeLayout) view.findViewById(R.id.photo_select_Photograph_layout);
		album_ico=(TextView) view.findViewById(R.id.photo_select_album_ico);
		Photograph_ico=(TextView) view.findViewById(R.id.photo_select_Photograph_ico);
		Photograph_layout.setOnClickListener(this);
		album_layout.setOnClickListener(this);
		
		FontICO.setIcoFontToText(myContext, album_ico, "\uf03e");
		FontICO.setIcoFontToText(myContext, Photograph_ico, "\uf030");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.photo_select_album_layout:
			// With no interfacer the dialog still closes without acting.
			if(opertion!=null)opertion.openAlbum();
			PhotoSelectDialog.this.dismiss();
			break;
			
		case R.id.photo_select_Photograph_layout:
			if(opertion!=null)opertion.openCamera();
			PhotoSelectDialog.this.dismiss();
			break;
		}
	}
}
