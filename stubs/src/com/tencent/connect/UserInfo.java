// Stand-in for the Tencent QQ SDK's UserInfo (QQ's get_user_info): getUserInfo answers, on the
// main thread, with the profile of the signed-in account from the system properties
//   friday.oauth.nickname (default "测试用户"), friday.oauth.gender ("m" or "f", default "m",
//   given as 男/女 like QQ), friday.oauth.avatar (image URL, default ""),
//   friday.oauth.province (default "上海").
// Without a signed-in session it answers with a UiError, as QQ refuses the call.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private QQToken qqToken;

	public UserInfo(Context context, QQToken qqToken) {
		this.qqToken = qqToken;
	}

	public void getUserInfo(final IUiListener listener) {
		Runnable answer;
		if (qqToken == null || !qqToken.isSessionValid()) {
			answer = new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(100030, "no session", "not signed in to QQ"));
				}
			};
		} else {
			final JSONObject info = new JSONObject();
			try {
				String avatar = System.getProperty("friday.oauth.avatar", "");
				info.put("ret", 0);
				info.put("msg", "");
				info.put("nickname", System.getProperty("friday.oauth.nickname", "测试用户"));
				info.put("gender", "f".equals(System.getProperty("friday.oauth.gender", "m")) ? "女" : "男");
				info.put("province", System.getProperty("friday.oauth.province", "上海"));
				info.put("figureurl_qq_1", avatar);
				info.put("figureurl_qq_2", avatar);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			answer = new Runnable() {
				@Override
				public void run() {
					listener.onComplete(info);
				}
			};
		}
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
