/*
 * Validates phone numbers, passwords and user names with fixed patterns. The password and user
 * name checks stop at the first failed rule and show a toast naming it, so the order of checks
 * decides which message the user sees.
 */
package com.elsania.friday.tool;

import android.content.Context;
import android.widget.Toast;

import com.elsania.friday.R;

import java.util.regex.Pattern;

/**
 * 输入内容检查. 带 Context 的检查不通过时会提示原因.
 */
public class CheckDataValidity {

	// 11 位手机号，1 开头，第二位 3-9
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	// 密码只能是字母、数字和英文符号，不含空格
	private static final Pattern PASSWORD_CHAR = Pattern.compile("^[\\x21-\\x7e]+$");
	// 用户名只能是字母、数字和下划线
	private static final Pattern USERNAME_CHAR = Pattern.compile("^[A-Za-z0-9_]+$");

	/**
	 * 是否为手机号码.
	 */
	public static boolean isPhone(String phone) {
		// The input is trimmed first, so surrounding spaces do not fail it; no toast is shown.
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * 密码 6 到 16 位，由字母、数字或英文符号组成.
	 */
	public static boolean isPassword(String password, Context context) {
		// Length is tested before characters: "abc 1234" passes length (8) but fails the character
		// rule, since a space is outside 0x21-0x7e.
		if (password == null || password.length() < 6 || password.length() > 16) {
			Toast.makeText(context, context.getResources().getString(R.string.tins_fill_password_error1), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!PASSWORD_CHAR.matcher(password).matches()) {
			Toast.makeText(context, context.getResources().getString(R.string.tins_fill_password_error3), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 用户名 4 到 16 位，以字母开头（与手机号区分），由字母、数字或下划线组成.
	 */
	public static boolean isUserName(String userName, Context context) {
		if (userName == null || userName.length() < 4 || userName.length() > 16) {
			Toast.makeText(context, context.getResources().getString(R.string.tins_fill_username_error1), Toast.LENGTH_SHORT).show();
			return false;
		}
		// The first-letter rule runs before the character rule, so "1abc" gets the second message
		// and "a-bc" the third.
		char first = userName.charAt(0);
		if (!((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z'))) {
			Toast.makeText(context, context.getResources().getString(R.string.tins_fill_username_error2), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!USERNAME_CHAR.matcher(userName).matches()) {
			Toast.makeText(context, context.getResources().getString(R.string.tins_fill_username_error3), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 没有绑定 QQ、微博或微信的账号不能进行该操作，提示先去绑定.
	 */
	public static void checkUserType(Context context) {
		// Only shows the message; it checks nothing and returns nothing.
		Toast.makeText(context, context.getResources().getString(R.string.tins_Must_bind_other), Toast.LENGTH_SHORT).show();
	}
}
