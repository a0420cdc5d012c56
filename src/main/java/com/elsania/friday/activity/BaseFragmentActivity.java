/*
 * FragmentActivity base that reports page start and end, plus session resume and pause, to Umeng
 * analytics under Tag. On creation it passes itself and the saved state to
 * BaseActivity.lowMemoryCloseActivity. The click and request callbacks are empty defaults for
 * subclasses to override.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.tool.CommonUtils;

/**
 * BaseActivity 的 FragmentActivity 版：以 Tag 为页面名统计，统一的点击和请求回调，
 * 进程被回收后重建时同 BaseActivity 一样重新启动应用.
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, UICallback {

	/**
	 * 统计用的页面名，子类在 super.onCreate 之前设置.
	 */
	protected String Tag = "";

	@Override
	protected void onResume() {
		super.onResume();
		// Page start is logged on resume and page end on pause, under the same Tag, so Tag should
		// not change while the page is shown.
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
		BaseActivity.lowMemoryCloseActivity(this, savedInstanceState);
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
}
