/*
 * Turns "yyyy-MM-dd HH:mm:ss" into month, day, hour and minute by cutting fixed positions.
 */
package com.elsania.friday.tool.unitconversion;

public class DateTimeUnit {
	// yyyy-MM-dd HH:mm:ss 转为 MM月dd日HH:mm
	public static String formatDateTime(String time){
		String temp=time;
		temp=temp.substring(5);
		temp=temp.replaceFirst("-", "月");
		temp=temp.replaceFirst(" ", "日");
		// Cuts at the last colon, dropping the seconds; input shorter than five characters, or
		// with no colon after them, throws StringIndexOutOfBoundsException.
		temp=temp.substring(0, temp.lastIndexOf(":"));
		return temp;
	}

}
