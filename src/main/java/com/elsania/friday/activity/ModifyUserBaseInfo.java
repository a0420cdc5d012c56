/*
 * Lets the user edit the cached main user's head image, sex, nickname and city, then sends the
 * edits to the server. initView fills the form from CacheData.user's main user, and each widget
 * writes straight back into that same shared object as the user acts. The head image goes through
 * a chain of activity results: an album pick or a camera capture, then PhotoCutActivity, whose
 * result code 3 makes the view show the bitmap held on the main user. Saving runs checkData, then
 * FormatRegisterParams sends two requests, and a success for request type 25 closes the screen
 * with result 1.
 */
package com.elsania.friday.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.dialog.PhotoSelectDialog;
import com.elsania.friday.dialog.SetCityDialog;
import com.elsania.friday.interfacer.PhotoSelectInterfacer;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.InitSystem;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.widget.CircleImageView;

import java.io.File;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserBaseInfo extends BaseActivity implements PhotoSelectInterfacer {

	@ViewInject(id = R.id.fill_back)
	private ImageView back ;

	@ViewInject(id = R.id.fill_title_next)
	private TextView title_next ;

	@ViewInject(id = R.id.fill_headimg)
	private CircleImageView headimg ;

	@ViewInject(id = R.id.fill_Camera_ico)
	private TextView Camera_ico ;

	@ViewInject(id = R.id.fill_girl_layout)
	private LinearLayout girl ;

	@ViewInject(id = R.id.fill_girl_ico)
	private TextView girl_ico ;

	@ViewInject(id = R.id.fill_boy_layout)
	private LinearLayout boy ;

	@ViewInject(id = R.id.fill_boy_ico)
	private TextView boy_ico ;

	@ViewInject(id = R.id.fill_nickname)
	private EditText nickname ;

	@ViewInject(id = R.id.fill_city)
	private TextView city ;

	private FinalBitmap finalBitmap ;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * the album pick, the camera capture and the crop step apart.
	 */
	private static final int result_openAlbum = 2 ;
	private static final int result_openCamera = 3 ;
	private static final int result_openPhotoCut = 4 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tag is assigned before super.onCreate, so it is already set while the base class's
		// onCreate runs. After that the order matters: views must be injected before initView and
		// initListener touch them, and finalBitmap must exist before initView loads the head image
		// into it.
		Tag = "ModifyUserBaseInfo" ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_information);
		FinalActivity.initInjectedView(this);
		finalBitmap = FinalBitmap.create(this) ;
		initView() ;
		initListener() ;
	}

	private void initListener() {
		back.setOnClickListener(this);
		title_next.setOnClickListener(this);
		headimg.setOnClickListener(this);
		girl.setOnClickListener(this);
		boy.setOnClickListener(this);
		city.setOnClickListener(this);
	}

	private void initView() {
		RequestData.getRequestData(this, this).setCity("") ;
		FontICO.setIcoFontToText(this, Camera_ico, "\uf030");
		FontICO.setIcoFontToText(this, girl_ico, "\uf221");
		FontICO.setIcoFontToText(this, boy_ico, "\uf222");
		city.setText(CacheData.user.getMainUser().getM_city());
		// Global.baseheadimg is passed as both the loading image and the failure image, so the
		// default head shows until the cached URL loads, or stays if the load fails.
		finalBitmap.display(headimg, CacheData.user.getMainUser().getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
		nickname.setText(CacheData.user.getMainUser().getM_nickname());
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 25:
			Toast.makeText(this, getResources().getString(R.string.tins_register_success), Toast.LENGTH_SHORT).show() ;
			setResult(1) ;
			finish() ;
			break;
		}
	}
	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 25:
			Toast.makeText(this, getResources().getString(R.string.tins_modifyMyInfo_fail), Toast.LENGTH_SHORT).show() ;
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fill_back:
			finish() ;
			break;
		case R.id.fill_title_next:
			// Nickname is lower-cased and trimmed before it is stored, so "  Bob " becomes
			// "bob". It is written both through setMainUser_nickname and onto the main user
			// object, before checkData, so that the typed nickname is the one checked.
			CacheData.user.setMainUser_nickname(nickname.getText().toString().toLowerCase().trim()) ;
			CacheData.user.getMainUser().setM_nickname(nickname.getText().toString().toLowerCase().trim());
			// checkData stops at the first missing field and shows its own toast; the length check
			// below adds the nickname toast for a nickname of length zero.
			if(checkData()){
				if(CacheData.user.getMainUser().getM_nickname().length() > 0){
					FormatRegisterParams() ;
				}else{
					Toast.makeText(this, getResources().getString(R.string.tins_register_nickname_isnull), Toast.LENGTH_SHORT).show() ;
				}
			}
			break;
		case R.id.fill_headimg:
			// The photo dialog opens only when Global.isNetworkConnect is true; otherwise the tap
			// does nothing. This activity is passed in as the dialog's PhotoSelectInterfacer, and
			// its openAlbum and openCamera start the picture flow.
			if(Global.isNetworkConnect){
				PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog(this, R.style.dialogStyle, this) ;
				photoSelectDialog.show() ;
			}
			break;
		case R.id.fill_boy_layout:
			// Sex is kept as a string: "1" here and "0" for the girl option. checkData rejects an
			// empty value or "2", so unless the cached user already holds "0" or "1", one of these
			// two options must be tapped before saving.
			boy_ico.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_boy);
			girl_ico.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_other);
			CacheData.user.getMainUser().setM_sex("1");
			break;
		case R.id.fill_girl_layout:
			girl_ico.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_girl);
			boy_ico.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_other);
			CacheData.user.getMainUser().setM_sex("0");
			break;
		case R.id.fill_city:
			// The callback stores both the city name and its id on the main user. checkData
			// requires both, so a city name loaded from the cache without an id still fails
			// validation.
			SetCityDialog setPositonDialog = new SetCityDialog(this, R.style.dialogStyle, new SetCityDialog.DialogCallback() {
				@Override
				public void callback(String city_id, String city_name,
						String proivince_id, String province_name) {
					city.setText(city_name);
					CacheData.user.getMainUser().setM_city_id(city_id);
					CacheData.user.getMainUser().setM_city(city_name);
				}
			}) ;
			setPositonDialog.show() ;
			break;
		}
	}

	private boolean checkData(){
		// Checks run in a fixed order: city, city id, nickname, sex. Only the first failure is
		// reported; for example, an empty city together with an empty nickname gives only the city
		// toast. A nickname failure also moves focus to the nickname field.
		String _city = CacheData.user.getMainUser().getM_city() ;
		String _city_id = CacheData.user.getMainUser().getM_city_id() ;
		String _nickname = CacheData.user.getMainUser().getM_nickname() ;
		String _sex = CacheData.user.getMainUser().getM_sex() ;
		if(StringUnit.isNull(_city)){
			Toast.makeText(this, getResources().getString(R.string.tins_register_city_isnull), Toast.LENGTH_SHORT).show() ;
			return false ;
		}else if(StringUnit.isNull(_city_id)){
			Toast.makeText(this, getResources().getString(R.string.tins_register_city_isnull), Toast.LENGTH_SHORT).show() ;
			return false ;
		}else if(StringUnit.isNull(_nickname)){
			Toast.makeText(this, getResources().getString(R.string.tins_register_nickname_isnull), Toast.LENGTH_SHORT).show() ;
			nickname.requestFocus() ;
			return false ;
		}else if(StringUnit.isNull(_sex) || _sex.equals("2")){
			Toast.makeText(this, getResources().getString(R.string.tins_register_sex_isnull), Toast.LENGTH_SHORT).show() ;
			return false ;
		}
		return true ;
	}

	private void FormatRegisterParams() {
		// With no network the screen closes without sending anything and without setting a result.
		if(!Global.isNetworkConnect){
			finish() ;
		}else{
			// The profile object mixes cached values with fixed ones. The birth fields and age are
			// sent empty, country is always "cn", and the two boolean flags become "1" or "0". If
			// a put throws, the exception is printed and the request is still sent with the fields
			// added so far.
			JSONObject sharejson = new JSONObject() ;
			try {
				sharejson.put("headimgurl", CacheData.user.getMainUser().getCircle_headimg_url()) ;
				sharejson.put("sex", CacheData.user.getMainUser().getM_sex()) ;
				sharejson.put("province", CacheData.user.getMainUser().getM_province()) ;
				sharejson.put("city", CacheData.user.getMainUser().getM_city()) ;
				sharejson.put("location", CacheData.user.getMainUser().getM_position()) ;
				sharejson.put("birthyear", "") ;
				sharejson.put("birthmonth", "") ;
				sharejson.put("birthday", "") ;
				sharejson.put("age", "") ;
				sharejson.put("country", "cn") ;
				sharejson.put("set_attention", CacheData.user.getMainUser().isPrivateChat()?"1":"0") ;
				sharejson.put("message_post", CacheData.user.getMainUser().isPostMessage()?"1":"0") ;
				sharejson.put("Signature", CacheData.user.getMainUser().getM_content()) ;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Base info is sent with the main user's token. The nickname follows in a separate
			// request that passes no token.
			RequestData.getRequestData(this, this).doModifyMyBaseInfo(sharejson.toString(), CacheData.user.getMainUser().getToken()) ;

			JSONObject json = new JSONObject() ;
			try {
				json.put("nickname", CacheData.user.getMainUser().getM_nickname()) ;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestData.getRequestData(this, this).doModifyMyNickName(json.toString()) ;
		}
	}

	@Override
	public void openAlbum() {
		// Picks from external image media; the chosen Uri arrives in onActivityResult under
		// result_openAlbum.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, result_openAlbum);
	}

	@Override
	protected void openSysCamera() {
		// Any leftover file at the temp path is deleted first, so that when the camera returns,
		// the path holds the new capture rather than an older photo.
		File file = new File(Variable.camera_tempPhoto_path) ;
		if(file.exists()){
			file.delete() ;
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Variable.camera_tempPhoto_path)));
		startActivityForResult(intent, result_openCamera); // 启动相机
	}

	@Override
	public void openCamera() {
		// openSysCamera runs only from the permission callback, after InitSystem's camera
		// permission handling, not straight away.
		new InitSystem(this).initPermissionsCAMERA(this, new InitSystem.PermissionsOnClick() {
			@Override
			public void onClick() {
				openSysCamera();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case result_openAlbum:
			if(data != null){
				Uri uri = data.getData();
				if (uri != null) {
					String path = null ;
					if (uri.toString().startsWith("file://")) {
						path = uri.getPath();
					} else {
						path = ImageFunction.getPath(uri, this);
					}
					Intent _intent = new Intent(this, PhotoCutActivity.class) ;
					_intent.putExtra("PhotoType", "headimg") ;
					_intent.putExtra("path", path);
					startActivityForResult(_intent, result_openPhotoCut) ;
				}
			}
			break;
		case result_openCamera:
			// The camera result carries no Uri here; the image is read from the same temp path
			// that openSysCamera gave as EXTRA_OUTPUT.
			if(resultCode == Activity.RESULT_OK){
				Intent _intentCamera = new Intent(this, PhotoCutActivity.class) ;
				_intentCamera.putExtra("PhotoType", "headimg") ;
				_intentCamera.putExtra("path", Variable.camera_tempPhoto_path) ;
				startActivityForResult(_intentCamera, result_openPhotoCut) ;
			}
			break ;
		case result_openPhotoCut:
			// Only result code 3 from PhotoCutActivity counts as a finished crop. The new head is
			// taken from the bitmap stored on the main user, not from the Intent.
			if(resultCode == 3){
				headimg.setImageBitmap(CacheData.user.getMainUser().getHead_bitmap());
			}
			break ;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
