/*
 * Thin wrapper that passes verbose-level messages straight to android.util.Log.
 */
package com.elsania.friday.log;

import android.util.Log;

/**
 * 日志输出.
 */
public class LogEx {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
