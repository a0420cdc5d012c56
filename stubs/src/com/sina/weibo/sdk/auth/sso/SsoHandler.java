// Stand-in for the Sina Weibo SDK's SsoHandler (sign-in through the Weibo app): authorize signs in
// the account that the system properties name and hands its uid and token to the listener on the
// main thread, as the Weibo app does when it returns to the caller.
//   friday.oauth.weibo_uid: the Weibo uid (a number); without it a number is made from
//   friday.oauth.openid (default "openid_test_1"): the openid itself when it is all digits.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	/** Lifetime of the handed-out token, in seconds (30 days). */
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		String uid = getSignedInUid();
		values.putString(Oauth2AccessToken.KEY_UID, uid);
		values.putString(Oauth2AccessToken.KEY_ACCESS_TOKEN, "wb_token_" + uid);
		values.putString(Oauth2AccessToken.KEY_REFRESH_TOKEN, "wb_refresh_" + uid);
		values.putString(Oauth2AccessToken.KEY_EXPIRES_IN, String.valueOf(EXPIRES_IN));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** The stand-in answers in authorize, so there is nothing to read from an activity result. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	/** The uid of the account that the settings name (see the top of this file). */
	private static String getSignedInUid() {
		String uid = System.getProperty("friday.oauth.weibo_uid");
		if (uid != null && uid.length() > 0) {
			return uid;
		}
		String openid = System.getProperty("friday.oauth.openid", "openid_test_1");
		if (openid.matches("[0-9]{1,18}")) {
			return openid;
		}
		return String.valueOf(1000000000L + (openid.hashCode() & 0x7fffffffL));
	}
}
