/*
 * Holds a shared click debounce timer and a storage mount check.
 */
package com.elsania.friday.tool;

import android.os.Environment;

/**
 * 通用判断.
 */
public class CommonUtils {

	private static long lastClickTime;

	/**
	 * 距上一次有效点击不到 interval 毫秒时返回 true（这次点击应忽略）；
	 * 否则记下这次点击的时间并返回 false.
	 */
	public static synchronized boolean isFastClick(long interval) {
		long time = System.currentTimeMillis();
		// Rejected clicks do not move the timer: with interval 500 and the last accepted click at
		// 1000, clicks at 1300 and 1400 are ignored and one at 1500 is accepted.
		if (time - lastClickTime < interval) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 存储卡是否可用.
	 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
