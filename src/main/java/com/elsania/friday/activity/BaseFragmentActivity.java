package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.MyApplication;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.tool.CommonUtils;

/**
 * BaseActivity 的 FragmentActivity 版：以 Tag 为页面名统计，统一的点击和请求回调，
 * 进程被回收后重建时重新启动应用.
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, UICallback {

	/**
	 * 统计用的页面名，子类在 super.onCreate 之前设置.
	 */
	protected String Tag = "";

	@Override
	protected void onResume() {
		super.onResume();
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
		lowMemoryCloseActivity(savedInstanceState);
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

	// 应用被系统回收后恢复时，重新启动应用
	private void lowMemoryCloseActivity(Bundle savedInstanceState) {
		// 与 BaseActivity 相同：MainActivity 不在而有保存的状态，说明进程被回收后重建，静态数据已丢失
		if (MainActivity.instance == null && savedInstanceState != null) {
			Intent i = getPackageManager().getLaunchIntentForPackage("com.elsania.friday");
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			MyApplication.getInstance().exit();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
