/*
 * Formats millisecond times with shared SimpleDateFormat instances.
 */
package com.elsania.friday.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化.
 */
public class DateUnit {
	/** 2016-05-20 13:14:00 */
	public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	/** 05-20 13:14 */
	public static final SimpleDateFormat formatter4 = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	/**
	 * 把毫秒时间按给定格式转成文字.
	 */
	public static String dateToType(long time, SimpleDateFormat format) {
		// SimpleDateFormat is not thread-safe, so each call locks the format object it uses;
		// callers sharing one of these formatters wait on the same lock.
		synchronized (format) {
			return format.format(new Date(time));
		}
	}
}
