// Stand-in for the Sina Weibo SDK's LogoutAPI (Weibo's revokeoauth2): logout ends the token's
// Weibo session and answers on the main thread; without a token it answers with a WeiboException.
// The stored token itself is the app's to clear (AccessTokenKeeper).
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class LogoutAPI {

	private Oauth2AccessToken accessToken;

	public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void logout(final RequestListener listener) {
		final boolean hasToken = accessToken != null && accessToken.getToken() != null
				&& accessToken.getToken().length() > 0;
		if (hasToken) {
			accessToken.setExpiresTime(0);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (hasToken) {
					listener.onComplete("{\"result\":\"true\"}");
				} else {
					listener.onWeiboException(new WeiboException("token is null!"));
				}
			}
		});
	}
}
