/*
 * Last step of a photo post: fills the shared CacheData.sendPhotoInfo from the selected photos and
 * shows them in a grid. The user can enter text, choose a huati, a city and a position. The huati
 * comes from SelectHuaTiActivity and the position from DianpingActivity, both returned through
 * onActivityResult. The city comes from SetCityDialog. On next, the huati and text are written
 * into sendPhotoInfo, a new SendPhoto starts sending, and the earlier screens of the flow are
 * closed. All shared state lives in CacheData statics.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.PublishPhotoAdapter;
import com.elsania.friday.dialog.SetCityDialog;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.SendPhoto;
import com.elsania.friday.tool.StringUnit;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PublishPhotoActivity extends BaseActivity {

	@ViewInject(id = R.id.publish_back)
	private ImageView back;
	@ViewInject(id = R.id.publish_title_next)
	private TextView next;
	@ViewInject(id = R.id.publish_edit)
	private EditText edit;
	@ViewInject(id = R.id.publish_huati_to)
	private TextView huati_to;
	@ViewInject(id = R.id.publish_huati_select_huati_layout)
	private RelativeLayout select_huati_layout;
	@ViewInject(id = R.id.publish_position_city)
	private TextView city;
	@ViewInject(id = R.id.publish_huati_title)
	private TextView huati_title;
	@ViewInject(id = R.id.publish_position_text)
	private TextView position_text;
	@ViewInject(id = R.id.publish_photo_grid)
	private GridView photo_grid;
	/**
	 * Creation time; taps on next within 1000 ms of opening are ignored.
	 */
	private long firstTime;
	private PublishPhotoAdapter photoAdapter;
	/**
	 * The chosen huati is held here and copied into sendPhotoInfo only when next is tapped.
	 */
	private int huati_id;
	private String huati_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "PublishPhoto";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_photo);
		FinalActivity.initInjectedView(this); 
		initView();
		initListener();
		firstTime = System.currentTimeMillis();
	}


	private void initListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		city.setOnClickListener(this);
		select_huati_layout.setOnClickListener(this);
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the current hint is saved in the tag and cleared; on losing focus it is
				// restored from the tag.
				EditText editText = (EditText)v;
				if (!hasFocus) {
					editText.setHint(editText.getTag().toString());
				}else {
					String hint = editText.getHint().toString();
					editText.setTag(hint);
					editText.setHint("");
				}
			}
		});
	}


	private void initView() {
		// With no selected photos the screen closes; the return keeps the rest from running.
		if (CacheData.selectPhotoList == null  || CacheData.selectPhotoList.size() == 0) {
			Toast.makeText(this, "没有选择照片", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		FontICO.setIcoFontToText(this, huati_to, "\uf105");
		if (CacheData.sendPhotoInfo.getPhotoList() == null) {
			ArrayList<Photo> photoList = new ArrayList<Photo>();
			CacheData.sendPhotoInfo.setPhotoList(photoList);
		}
		int shop_id = CacheData.sendPhotoInfo.getP_shop_id();
		// For a shop photo the label is fixed and not clickable; otherwise tapping it opens the
		// position picker.
		if (shop_id != 0) {
			position_text.setText(CacheData.sendPhotoInfo.getP_labelText());
			position_text.setOnClickListener(null);
		}else {
			position_text.setOnClickListener(this);
		}
		// Cleared first so reopening does not duplicate entries; photos are added in
		// selectPhotoList order, looked up in selectPhotoMap by filename.
		CacheData.sendPhotoInfo.getPhotoList().clear();
		city.setText(CacheData.user.getMainUser().getM_city());
		for (int i = 0; i < CacheData.selectPhotoList.size(); i++) {
			String filename = CacheData.selectPhotoList.get(i);
			Photo photoInfo = CacheData.selectPhotoMap.get(filename);
			CacheData.sendPhotoInfo.getPhotoList().add(photoInfo);
		}
		photoAdapter = new PublishPhotoAdapter(this, CacheData.sendPhotoInfo.getPhotoList());
		photo_grid.setAdapter(photoAdapter);
		// Restores a huati and text already stored in sendPhotoInfo.
		if (!StringUnit.isNull(CacheData.sendPhotoInfo.getEvent_name())) {
			huati_title.setText(CacheData.sendPhotoInfo.getEvent_name());
			huati_id = CacheData.sendPhotoInfo.getEventid();
			huati_name = CacheData.sendPhotoInfo.getEvent_name();
		}
		if (CacheData.sendPhotoInfo.getPhoto_text() != null && !CacheData.sendPhotoInfo.getPhoto_text().isEmpty()) {
			edit.setText(CacheData.sendPhotoInfo.getPhoto_text());
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_back:
			finish();
			break;
		case R.id.publish_title_next:
			long secondTime = System.currentTimeMillis();
			// E.g. opened at 10000 ms and tapped at 10600 ms: 600 is below 1000, so the tap is
			// ignored.
			if ((secondTime - firstTime) < 1000) {
				return;
			}
			// Removing the listener makes publishing run once.
			next.setOnClickListener(null);
			// AttentionActivity opens only when there is no event and no shop, and it is not
			// already open.
			if(CacheData.sendPhotoInfo.getEventid() == 0 && CacheData.sendPhotoInfo.getP_shop_id() == 0 && AttentionActivity.instance == null){
				Intent intent = new Intent(this, AttentionActivity.class);
			    startActivity(intent); 
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// If no huati was prefilled or chosen, this writes 0 and null.
			CacheData.sendPhotoInfo.setEventid(huati_id);
			
			CacheData.sendPhotoInfo.setEvent_name(huati_name);
			
			CacheData.sendPhotoInfo.setPhoto_text(edit.getText().toString().trim());
			
			MyApplication.sendPhoto=null;
			
			// Any earlier sender is replaced by a new one built on the application context.
			MyApplication.sendPhoto = new SendPhoto(getApplicationContext());
			MyApplication.sendPhoto.StartSend();
			// Closes the edit and select screens of the flow through their static instance fields.
			EditPhotoActivity.instance.finish();
			SelectPhotoActivity.instance.finish();
			finish();
			break;
		case R.id.publish_huati_select_huati_layout:
			Intent huati_intent = new Intent(this, SelectHuaTiActivity.class);
			startActivityForResult(huati_intent,10);
			break;
		case R.id.publish_position_city:
			int shop_id = CacheData.sendPhotoInfo.getP_shop_id();
			// Shop photos keep their city.
			if (shop_id != 0) {
				Toast.makeText(this,"店铺签到照片不能修改城市",Toast.LENGTH_SHORT).show();
				return;
			}
			SetCityDialog setPositonDialog = new SetCityDialog(PublishPhotoActivity.this, R.style.dialogStyle, new SetCityDialog.DialogCallback() {
				
				@Override
				public void callback(String city_id,String city_name, String proivince_id,
						String province_name) {
					// A new city resets the position label and clears the label text and dzdp id
					// to "0", so no place from the former city stays selected.
					city.setText(city_name);
					CacheData.sendPhotoInfo.setCity_id(city_id);
					position_text.setText(getResources().getString(R.string.publish_position));
					CacheData.sendPhotoInfo.setP_labelText("");
					CacheData.sendPhotoInfo.setP_dzdp_id("0");
				}
			});
			setPositonDialog.show();
			break;
		case R.id.publish_position_text:
			Intent dianpingIntent = new Intent(this, DianpingActivity.class);
			dianpingIntent.putExtra("city_name",city.getText().toString().trim());
			dianpingIntent.putExtra("city_id",CacheData.sendPhotoInfo.getCity_id());
			// Request code 1 is handled in onActivityResult.
			startActivityForResult(dianpingIntent,1);
			break;
		}
	}


	@Override
	public void success(short requestType, Object extraInfos) {

	}

	@Override
	public void fail(short requestType, Object extraInfos) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 1, a resultCode of 0 or more indexes dianpingShopList, -2 carries free text,
		// and -1 means no position.
		if (requestCode == 1 && data != null) {
			if(resultCode >= 0){
				// The index is used only if it is inside dianpingShopList.
				if(CacheData.dianpingShopList.size() > resultCode){
					String city_name = data.getStringExtra("city_name");
					String city_id = data.getStringExtra("city_id");
					city.setText(city_name);
					CacheData.sendPhotoInfo.setCity_id(city_id);
					position_text.setText(CacheData.dianpingShopList.get(resultCode).getName());
					CacheData.sendPhotoInfo.setP_dzdp_id(""+CacheData.dianpingShopList.get(resultCode).getBusiness_id());
					CacheData.sendPhotoInfo.setP_labelText(CacheData.dianpingShopList.get(resultCode).getName().trim());
				}
			}else if(resultCode == -2){
	            String text = data.getStringExtra("text");
	            String city_name = data.getStringExtra("city_name");
				String city_id = data.getStringExtra("city_id");
				city.setText(city_name);
				CacheData.sendPhotoInfo.setCity_id(city_id);
				// Shows at most 16 characters of the trimmed text but stores it whole; e.g. a
				// 20-character name shows its first 16.
				position_text.setText(text.trim().length() > 16? text.trim().subSequence(0, 16): text.trim());
				CacheData.sendPhotoInfo.setP_labelText(text.trim());
			}else if(resultCode == -1){
				position_text.setText(getResources().getString(R.string.no_position));
				CacheData.sendPhotoInfo.setP_labelText("");
				CacheData.sendPhotoInfo.setP_dzdp_id("0");
			}
		}else if (requestCode == 10 && resultCode == 10) {
			// Request 10 with result 10 returns the chosen huati in the extras.
			huati_id = data.getExtras().getInt("huati_id");
			huati_name = data.getExtras().getString("huati_name");
			huati_title.setText(huati_name);
		}
	}
	
}
