/*
 * Common base for the app's activities: it reports page start, page end, resume and pause to Umeng
 * analytics under the subclass's Tag. Request callbacks arrive through success and fail, which are
 * empty here for subclasses to override. Permission results are routed by request code either to
 * protected hooks or to a toast that tells the user where to grant the permission. On creation it
 * checks whether the app is being restored after its process was reclaimed and, if so, restarts
 * it.
 */
package com.elsania.friday.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.MyApplication;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.openPlatform.baidu.BaiduMap;
import com.elsania.friday.tool.CommonUtils;
import com.elsania.friday.tool.InitSystem;

public class BaseActivity extends Activity implements View.OnClickListener,
		UICallback {

	/**
	 * Subclasses set this before onResume. It is the page name sent to analytics.
	 */
	protected String Tag = "";
	protected String mPageName;

	/**
	 * Request codes matched in onRequestPermissionsResult; each one picks a hook or a toast.
	 */
	protected final static int PERMISSIONS_CAMEAR = 100;
	protected final static int PERMISSIONS_FILEREAD = 101;
	protected final static int PERMISSIONS_GPS = 102;
	protected final static int PERMISSIONS_PHONE_INFO = 103;
	protected final static int PERMISSIONS_READ_SMS = 104;

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd are paired by Tag, so Tag should not change between resume and
		// pause.
		MobclickAgent.onPageStart(Tag);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs straight after super.onCreate, before any subclass builds its layout.
		lowMemoryCloseActivity(this, savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastClick(500)) {
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
	}

	@Override
	public void onTrimMemory(int level) {

		switch (level) {
		default:
			super.onTrimMemory(level);
			break;
		}
	}

	/**
	 * This hook and openPhoneInfo run once their permission is granted and do nothing unless
	 * overridden.
	 */
	protected void openSysCamera() {
	}

	/**
	 * Creates the app's storage directory and photo album once storage access is granted.
	 */
	protected void openFileWrite() {
		InitSystem mInitSystem = new InitSystem(this);
		mInitSystem.CreateDirectoryToSDCard();
		mInitSystem.initPhotoAlbum();
	}

	protected void openPhoneInfo() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMISSIONS_CAMEAR:
			// grantResults can be empty when the request is interrupted, so its length is checked
			// before index 0 is read.
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openSysCamera();
			} else {
				Toast.makeText(this,"无法访问相机:请在设置->应用程序->权限管理->相机,选择允许",Toast.LENGTH_LONG).show();
			}
			break;
		case PERMISSIONS_FILEREAD:
			// GPS permission setup runs whether or not storage access was granted.
			InitSystem mInitSystem = new InitSystem(this);
			mInitSystem.initPermissionGPS(this,null);
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openFileWrite();
			} else {
				Toast.makeText(this,"无法读写手机存储:请在设置->应用程序->权限管理->读写手机存储，选择允许",Toast.LENGTH_LONG).show();
			}
			break;
		case PERMISSIONS_PHONE_INFO:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openPhoneInfo();
			} else {
				Toast.makeText(this,"无法访问手机信息:请在设置->应用程序->权限管理->获取手机信息，选择允许",Toast.LENGTH_LONG).show();
			}
			break;
		case PERMISSIONS_READ_SMS:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			} else {
                Toast.makeText(this,"无法接收短信验证码:请在设置->应用程序->权限管理->读取短信，选择允许",Toast.LENGTH_LONG).show();
			}
			break;
		case PERMISSIONS_GPS:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Once location access is granted, the Baidu map SDK is initialised.
				BaiduMap.initBaiduSDK(this);

			} else {
				Toast.makeText(this,"无法定位:请在设置->应用程序->权限管理->定位，选择允许",Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	// 应用被系统回收后恢复时，重新启动应用
	static void lowMemoryCloseActivity(Activity activity, Bundle savedInstanceState) {
		// A null static MainActivity.instance together with saved state means the system is
		// recreating this activity in a fresh process that has lost its static data. The app is
		// then relaunched from its launch intent with the back stack cleared, and this process is
		// ended.
		if (MainActivity.instance == null) {
			if(savedInstanceState != null){
               Intent i= activity.getPackageManager().getLaunchIntentForPackage("com.elsania.friday");
               i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
               i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               activity.startActivity(i);
               MyApplication mInstance = (MyApplication) activity.getApplication();
               mInstance.getInstance().exit();
               android.os.Process.killProcess(android.os.Process.myPid());
           }
       }
	}
}
