// Stand-in for the Sina Weibo SDK's UsersAPI (Weibo's users/show): show answers, on the main
// thread, with the profile of the account that the system properties name:
//   friday.oauth.nickname (default "测试用户"), friday.oauth.gender ("m" or "f", default "m"),
//   friday.oauth.avatar (image URL, default ""), friday.oauth.description (default "").
// Without a valid token it answers with a WeiboException, as Weibo refuses the call.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

	private Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(long uid, final RequestListener listener) {
		Runnable answer;
		if (accessToken == null || !accessToken.isSessionValid()) {
			answer = new Runnable() {
				@Override
				public void run() {
					listener.onWeiboException(new WeiboException("access token is invalid"));
				}
			};
		} else {
			final String user;
			try {
				String avatar = System.getProperty("friday.oauth.avatar", "");
				JSONObject json = new JSONObject();
				json.put("id", uid);
				json.put("idstr", String.valueOf(uid));
				json.put("screen_name", System.getProperty("friday.oauth.nickname", "测试用户"));
				json.put("name", System.getProperty("friday.oauth.nickname", "测试用户"));
				json.put("gender", System.getProperty("friday.oauth.gender", "m"));
				json.put("description", System.getProperty("friday.oauth.description", ""));
				json.put("profile_image_url", avatar);
				json.put("avatar_large", avatar);
				json.put("avatar_hd", avatar);
				user = json.toString();
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			answer = new Runnable() {
				@Override
				public void run() {
					listener.onComplete(user);
				}
			};
		}
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
