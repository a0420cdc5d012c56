/*
 * Process-wide application object that, on startup, publishes itself through a static field,
 * starts several third-party SDKs and local helpers, and then keeps a string-keyed registry of
 * open activities so that all of them can be finished at once through exit.
 */
package com.elsania.friday;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.easemob.chat.EMChat;
import com.easemob.easeui.controller.EaseUI;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.elsania.friday.openPlatform.alibaba.UploadPhoto;
import com.elsania.friday.openPlatform.baidu.BaiduMap;
import com.elsania.friday.tool.InitSystem;
import com.elsania.friday.tool.SendPhoto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.lasque.tusdk.core.TuSdk;

public class MyApplication extends Application {

	private PushAgent mPushAgent;
	public static InitSystem InitSystem;
	public static UploadPhoto uploadPhoto;
	public static SendPhoto sendPhoto;
	public static MyApplication instance;
	public static  IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;
	public static boolean isShowApp = false;
	public final static  String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any helper is initialised, so code run from the calls below can already
		// reach the application through getInstance.
		instance = MyApplication.this;
		BaiduMap.initBaiduSDK(this);
		EaseUI.getInstance().init(this);
		DemoHelper.getInstance().init(this);
		sendPhoto = new SendPhoto(this);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);
		EMChat.getInstance().setDebugMode(true);
		InitSystem = new InitSystem(this);
		InitSystem.initSystem();
		TuSdk.enableDebugLog(false);
		// A failed init, including an error thrown from a static initialiser, is only logged, so
		// startup still completes without this SDK.
		try {
			TuSdk.init(getApplicationContext(), "YOUR_TUSDK_APP_KEY") ; 
		} catch (ExceptionInInitializerError e) {
			Log.e("MyApplication", "TuSdk initialisation failed", e);
		} catch (Exception e) {
			Log.e("MyApplication", "TuSdk initialisation failed", e);
		}
		
	}
	
	//此方法返回到实例化对象
	public static MyApplication getInstance(){
		return MyApplication.instance;
	}
	
	/**
	 * Keys are chosen by callers; adding under an existing key replaces the earlier activity, and
	 * entries leave the map only through delActivity.
	 */
	HashMap<String, Activity> activitylist = new HashMap<String, Activity>();

	public void addActivity(String ion, Activity atv){
		activitylist.put(ion, atv);
	
	}

	public void addActivity(Activity atv) {
	}

	
	public void delActivity(String ion) {
		activitylist.remove(ion);
	}
	
	
	public void exit() {

		// Finishes each registered non-null activity but leaves every entry in the map, so a later
		// call reaches the same activities again.
		Iterator<Map.Entry<String, Activity>> iter = activitylist.entrySet() .iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter.next();
			Activity atv = (Activity) entry.getValue();
			if(atv != null ){
				atv.finish();
			}
		}
	}

	
	@Override
	public void onTerminate() {
		exit();
		super.onTerminate();
	}
}
