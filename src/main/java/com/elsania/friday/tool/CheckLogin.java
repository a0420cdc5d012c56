/*
 * Runs a callback at once if a user is logged in; otherwise stores the callback on LoginActivity
 * and opens that screen so the callback can run after sign-in.
 */
package com.elsania.friday.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elsania.friday.activity.LoginActivity;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.requestdata.CacheData;

/**
 * 登录检查：已登录时直接执行回调，未登录时打开登录页，登录成功后由登录页执行回调.
 */
public class CheckLogin {

	/**
	 * 已登录时立即调用 loginBack.loginBack()；否则把回调交给 LoginActivity 并打开登录页，
	 * 登录成功后调用 loginBack()，取消登录时调用 cancelLogin().
	 */
	public static void checkLoginEd(Context context, LoginBackInterfacer loginBack) {
		checkLoginEd(context, loginBack, false);
	}

	/**
	 * 同上. isShowTins 为 true 时，未登录打开登录页前先提示"请先登录".
	 */
	public static void checkLoginEd(Context context, LoginBackInterfacer loginBack, boolean isShowTins) {
		if (isLogin()) {
			if (loginBack != null) {
				loginBack.loginBack();
			}
			return;
		}
		if (isShowTins) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		}
		// Stored before the activity starts so it is in place when the login screen runs.
		LoginActivity.setLoginBack(loginBack);
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an activity from a context that is not an activity needs the new-task flag.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 当前是否有用户登录：有用户 id 且主账号持有登录令牌. 退出登录时两者都被清空.
	 */
	private static boolean isLogin() {
		// Both a user id and a main-profile token are required; a fresh User has no id, so it
		// counts as logged out.
		return CacheData.user != null
				&& !StringUnit.isNull(CacheData.user.getM_id())
				&& CacheData.user.getMainUser() != null
				&& !StringUnit.isNull(CacheData.user.getMainUser().getToken());
	}
}
