/*
 * Shows the signed-in user's cached profile (head image, account, nickname, sex, birth date and
 * signature) as rows, and each tap opens a dialog or another activity to edit that item. A new
 * head image goes from the album or the camera through PhotoCutActivity, and on return the image
 * is read back from the cached user. Leaving by the back arrow or the back key calls
 * FormatRegisterParams. When the network flag is set, it sends the whole cached profile as JSON,
 * and the screen closes in the success or fail callback for request type 24. When offline, it
 * closes at once.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.dialog.DateSelectDialog;
import com.elsania.friday.dialog.EditTextDialog;
import com.elsania.friday.dialog.PhotoSelectDialog;
import com.elsania.friday.dialog.RadioDialog;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.PhotoSelectInterfacer;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.InitSystem;
import com.elsania.friday.widget.CircleImageView;

import java.io.File;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PhotoSelectInterfacer so that PhotoSelectDialog can call back into openAlbum and
 * openCamera.
 */
public class ModifyPersonInfoActivity extends BaseActivity implements PhotoSelectInterfacer{

	@ViewInject(id = R.id.modify_back)
	private ImageView back;
	
	@ViewInject(id = R.id.modify_myinfo_layout)
	private RelativeLayout myinfo;
	@ViewInject(id = R.id.modify_myinfo_to)
	private TextView myinfo_to;
	@ViewInject(id = R.id.modify_myinfo_headimg)
	private CircleImageView myinfo_headimg;
	
	@ViewInject(id = R.id.modify_account_layout)
	private RelativeLayout account;
	@ViewInject(id = R.id.modify_account_to)
	private TextView account_to;
	@ViewInject(id = R.id.modify_account_value)
	private TextView account_value;
	
	@ViewInject(id = R.id.modify_nickname_layout)
	private RelativeLayout nickname;
	@ViewInject(id = R.id.modify_nickname_to)
	private TextView nickname_to;
	@ViewInject(id = R.id.modify_nickname_value)
	private TextView nickname_value;
	
	@ViewInject(id = R.id.modify_sex_layout)
	private RelativeLayout sex;
	@ViewInject(id = R.id.modify_sex_to)
	private TextView sex_to;
	@ViewInject(id = R.id.modify_sex_value)
	private TextView sex_value;

	@ViewInject(id = R.id.modify_age_layout)
	private RelativeLayout age;
	@ViewInject(id = R.id.modify_age_to)
	private TextView age_to;
	@ViewInject(id = R.id.modify_age_value)
	private TextView age_value;


	@ViewInject(id = R.id.modify_content_layout)
	private RelativeLayout content;
	@ViewInject(id = R.id.modify_content_to)
	private TextView modify_content_to;
	@ViewInject(id = R.id.modify_content_value)
	private TextView content_value;
	
	/**
	 * Created in initView and used there to load the head image URL into myinfo_headimg.
	 */
	private FinalBitmap finalBitmap;

	private String cameraSavePhotoFileName = "";
	
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to route
	 * album, camera and crop results.
	 */
	private static final int result_openAlbum=2;
    private static final int result_openCamera=3;
    private static final int result_openPhotoCut=4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the field is already set when the base class's
		// onCreate runs.
		this.Tag = "ModifyPersonInfo";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_person_info);
		// Injection must come after setContentView because the annotated ids are looked up in that
		// layout. It must also come before initView and initListener, which dereference these
		// fields.
		FinalActivity.initInjectedView(this);
		initView();
		initListener();
	}
	
	/**
	 * Registers only the rows that are always editable; the sex and account rows get their
	 * listener in initView, and only when their cached state allows editing.
	 */
	private void initListener(){
		back.setOnClickListener(this);
		myinfo.setOnClickListener(this);
		nickname.setOnClickListener(this);
		content.setOnClickListener(this);
		age.setOnClickListener(this);
	}
	
	/**
	 * Saves and leaves. Offline it finishes without sending anything; online it does not finish
	 * here but waits for success or fail of request type 24.
	 */
	private void FormatRegisterParams() {
		if (!Global.isNetworkConnect) {
			finish();
		} else {
			// These "0" values are sent when no usable birth date is cached, e.g. a cached age of
			// "0年0月0日" sends "0", "0", "0".
			String year = "0";
			String month = "0";
			String date = "0";
			try {
				// Slices fixed positions, so the stored date must look like 1995年05月05日, giving
				// year "1995" (0-4), month "05" (5-7) and day "05" (8-10). If a substring throws,
				// the exception is caught, parts already assigned are kept and the rest stay "0".
				if(CacheData.user != null
						&& CacheData.user.getMainUser().getM_age() != null 
						&& !CacheData.user.getMainUser().getM_age().equals("null") 
						&& !CacheData.user.getMainUser().getM_age().equals("")
						&& !CacheData.user.getMainUser().getM_age().equals("0年0月0日")){
					year = CacheData.user.getMainUser().getM_age().substring(0,4);
					month = CacheData.user.getMainUser().getM_age().substring(5,7);
					date = CacheData.user.getMainUser().getM_age().substring(8,10);
				}
            } catch (Exception e) {
                e.printStackTrace();
            }

			// Both the payload and the token come from the cached main user, not from the text
			// shown in the rows.
			RequestData.getRequestData(this,this).doModifyMyBaseInfo(formatJsonParams(year,month,date),CacheData.user.getMainUser().getToken());
		}
	}

	/**
	 * Builds the profile JSON from the cached main user plus the given date parts, with age always
	 * empty and country always "cn". Android's JSONObject.put drops a key whose value is null, and
	 * a JSONException is only printed, so a partial object can be returned.
	 */
	private String formatJsonParams(String year,String month,String date) {
		JSONObject sharejson = new JSONObject();
		try {
			sharejson.put("headimgurl", CacheData.user.getMainUser().getCircle_headimg_url());
			sharejson.put("sex", CacheData.user.getMainUser().getM_sex());
			sharejson.put("province", CacheData.user.getMainUser().getM_province());
			sharejson.put("city", CacheData.user.getMainUser().getM_city());
			sharejson.put("location", CacheData.user.getMainUser().getM_position());
			sharejson.put("birthyear", year);
			sharejson.put("birthmonth", month);
			sharejson.put("birthday", date);
			sharejson.put("age", "");
			sharejson.put("country", "cn");
            // Booleans travel as strings, e.g. isPrivateChat true gives set_attention "1".
            sharejson.put("set_attention", CacheData.user.getMainUser().isPrivateChat()?"1":"0");
            sharejson.put("message_post",CacheData.user.getMainUser().isPostMessage()?"1":"0");
			sharejson.put("Signature", CacheData.user.getMainUser().getM_content());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return sharejson.toString();
	}

	private void initView() {
		finalBitmap = FinalBitmap.create(this);

		// Puts the same icon-font glyph into the trailing TextView of each editable row.
		FontICO.setIcoFontToText(this, myinfo_to, "\uf105");
		FontICO.setIcoFontToText(this, nickname_to, "\uf105");
		FontICO.setIcoFontToText(this, sex_to, "\uf105");
		FontICO.setIcoFontToText(this, age_to, "\uf105");
		FontICO.setIcoFontToText(this, modify_content_to, "\uf105");

		// Global.baseheadimg is passed for both the loading and the load-failure image.
		finalBitmap.display(myinfo_headimg,CacheData.user.getMainUser().getM_headimg_url(),Global.baseheadimg,Global.baseheadimg);

		nickname_value.setText(CacheData.user.getMainUser().getM_nickname());

		// The signature is shown only when it is not null, not the literal "null" and not empty;
		// otherwise a fixed placeholder text is shown.
		if(CacheData.user.getMainUser().getM_content() != null
				&& !CacheData.user.getMainUser().getM_content().equals("null")
				&& !CacheData.user.getMainUser().getM_content().equals("")){
			content_value.setText(CacheData.user.getMainUser().getM_content());
		}else{
			content_value.setText("写点什么吧！");
		}
		
		String age;
		// Falls back to a fixed default date for display when the cached age is null or one of the
		// two placeholder forms. The default is only shown and is never written to the cache.
		if (CacheData.user.getMainUser().getM_age() != null
				&& !CacheData.user.getMainUser().getM_age().equals("0年0月0日") 
				&& !CacheData.user.getMainUser().getM_age().equals("null年null月null日")){
			age = CacheData.user.getMainUser().getM_age();
		}else{
			age = "1995年5月5日";
		}
		age_value.setText(age);
		
		String sex;
		// Sex "0" or "1" is final, so the arrow is hidden and clicks are removed. Any other
		// non-null value keeps the row editable; null shows a fixed text and leaves the row with
		// no listener.
		if (CacheData.user.getMainUser().getM_sex() != null){
			if(CacheData.user.getMainUser().getM_sex().equals("0")){
				sex = "女";
				sex_to.setVisibility(View.GONE);
				this.sex.setOnClickListener(null);
			}else if(CacheData.user.getMainUser().getM_sex().equals("1")){
				sex = "男";
				sex_to.setVisibility(View.GONE);
				this.sex.setOnClickListener(null);
			}else{
				sex = "秘密";
				sex_to.setVisibility(View.VISIBLE);
				this.sex.setOnClickListener(this);
			}
		}else{
			sex = "未知";
		}
		
		sex_value.setText(sex);
		
		// A user name that is null or equal to the id is treated as no account name. In that case
		// the row becomes clickable, gets an arrow and shows no_tel in a muted color.
		if (CacheData.user.getUserName() != null&& !CacheData.user.getUserName().equals(CacheData.user.getM_id())){
			account_value.setText(CacheData.user.getUserName());
		} else{
			account.setOnClickListener(this);
			FontICO.setIcoFontToText(this, account_to, "\uf105");
			account_value.setText(getResources().getString(R.string.no_tel));
			account_value.setTextColor(getResources().getColor(R.color.position_text_color));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_back:
			// Same save-and-leave path as the hardware back key.
			FormatRegisterParams();
			break;
		case R.id.modify_myinfo_layout:{
			// Photo selection is offered only while the network flag is set; offline the tap does
			// nothing.
			if (Global.isNetworkConnect) {
				PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog(this,R.style.dialogStyle,this);
				photoSelectDialog.show();
			}
			break;
		}case R.id.modify_account_layout:{
			// Re-checks the cache at click time. A real user name opens AccountActivity; otherwise
			// ModifyUserActivity opens in mode 1 (user name) with request code 0, for which
			// onActivityResult has no branch.
			if (CacheData.user.getUserName() != null&& !CacheData.user.getUserName().equals(CacheData.user.getM_id())){
				Intent intent = new Intent(this,AccountActivity.class);
				startActivity(intent);
			}else{
				Intent intentuser = new Intent(this,ModifyUserActivity.class);
				intentuser.putExtra("type", 1);
				startActivityForResult(intentuser, 0);
			}
			break;
		}case R.id.modify_nickname_layout:{
			// The last argument is a length limit: 32 for the nickname here and 60 for the
			// signature below.
			EditTextDialog nickNameDialog = new EditTextDialog(this, R.style.dialogStyle, "昵称",nickname_value, this, 32);
			nickNameDialog.show();
			break;
		}case R.id.modify_sex_layout:{
			// Asks for confirmation first; only Ok opens the RadioDialog, and Cancel does nothing.
			ShowMessageDialog dialog = new ShowMessageDialog(this,
					R.style.dialogStyle, getResources().getString(R.string.tins_is_modifySex),
					"确定", new DialogCallBack() {
						@Override
						public void Ok() {
							RadioDialog sexDialog = new RadioDialog(ModifyPersonInfoActivity.this,R.style.dialogStyle, sex_value);
							sexDialog.show();
						}

						@Override
						public void Cancel() {
						}
					}, "");
			dialog.show();
			break;
		}case R.id.modify_age_layout:{
			DateSelectDialog dateSelectDialog = new DateSelectDialog(this, R.style.dialogStyle, age_value);
			dateSelectDialog.show();
			break;
		}case R.id.modify_content_layout:{
			EditTextDialog contentDialog = new EditTextDialog(this, R.style.dialogStyle, "简介",content_value,this,60);
			contentDialog.show();
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void openAlbum() {
		// Lets the user pick any image from external media; the result arrives under
		// result_openAlbum.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, result_openAlbum);
	}
	
	@Override
	protected  void openSysCamera(){
	     // Removes an earlier temp photo so that the file present after capture comes from this
	     // capture.
	     File file=new File(Variable.camera_tempPhoto_path);
	     if(file.exists()){
	    	 file.delete();
	     }
	     Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
	     // The camera writes the image to the temp path instead of returning it in the result
	     // Intent, so the camera result branch reads that path.
	     intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Variable.camera_tempPhoto_path)));
	     startActivityForResult(intent, result_openCamera);
	}
	
	@Override
	public void openCamera() {
		// openSysCamera runs only through the permission callback.
		new InitSystem(ModifyPersonInfoActivity.this).initPermissionsCAMERA(ModifyPersonInfoActivity.this,new InitSystem.PermissionsOnClick() {
			@Override
			public void onClick() {
				openSysCamera();
			}
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true so the default back handling does not close the screen;
		// FormatRegisterParams decides when to finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FormatRegisterParams();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void success(short requestType, Object extraInfos) {
		// Request type 24 is the profile save started by FormatRegisterParams; on success the
		// screen closes.
		switch (requestType) {
		case 24:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 24:
				// A failed save still closes the screen after the toast, so leaving while online
				// always ends once the request returns.
				Toast.makeText(this, getResources().getString(R.string.tins_modifyMyInfo_fail), Toast.LENGTH_LONG).show();
				finish();
			break;
		case 25:
				// Type 25 only shows a toast and keeps the screen open.
				Toast.makeText(this, getResources().getString(R.string.tins_modifynickname_fail), Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 switch (requestCode) {
		 case result_openAlbum:
			 // A null Intent or a null Uri skips the crop step entirely.
			 if (data != null){
				 Uri uri=data.getData();
				 String path=null;
				 if(uri!=null){
					 if(uri.toString().startsWith("file://")){
						// 部分机型返回 file:// 形式的 Uri，直接取路径
						path=uri.getPath();
					       }else{
								path=ImageFunction.getPath(uri, ModifyPersonInfoActivity.this); //转换成物理路径

							}
					       // Both the album and camera paths feed PhotoCutActivity with PhotoType
					       // "headimg" and a file path, under result_openPhotoCut.
					       Intent intent=new Intent(ModifyPersonInfoActivity.this,PhotoCutActivity.class);
					       intent.putExtra("PhotoType", "headimg");
					       intent.putExtra("path", path);
					       startActivityForResult(intent, result_openPhotoCut);
				       }
				 }
			 break;
		 case result_openCamera:
			 // Only a RESULT_OK capture is cropped; a cancelled capture starts nothing.
			 if(resultCode==RESULT_OK){
			     Intent intentCamera=new Intent(ModifyPersonInfoActivity.this,PhotoCutActivity.class);
			     intentCamera.putExtra("PhotoType", "headimg");
			     intentCamera.putExtra("path", Variable.camera_tempPhoto_path);
			     startActivityForResult(intentCamera, result_openPhotoCut);
			       }
			 break;
		 case result_openPhotoCut:
			 // PhotoCutActivity reports success with result code 3. The new bitmap is read from
			 // the cached main user, not from data.
			 if(resultCode==3){
				 myinfo_headimg.setImageBitmap(CacheData.user.getMainUser().getHead_bitmap());
			 }
			 break;
		 default:
			 break;
	 }
		 super.onActivityResult(requestCode, resultCode, data);
	 }
	
	/**
	 * Launches the system crop action for a 1:1 crop scaled to 100x100, and asks for the bitmap
	 * back in the result Intent through return-data, using request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 设置可裁剪
		intent.putExtra("aspectX", 1);// 裁剪宽高比
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);// 输出宽高
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
}
