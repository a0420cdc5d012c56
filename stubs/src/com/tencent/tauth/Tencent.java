// Stand-in for the Tencent QQ SDK's Tencent (QQ sign-in and share): login signs in the account
// that the system property friday.oauth.openid names (default "openid_test_1") and answers on the
// main thread with a JSONObject holding openid, access_token and expires_in, as QQ does when it
// returns to the caller. The session belongs to the app id (createInstance gives one object per
// app id), so a logout through any instance ends it. Shares to QQ and Qzone report done.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class Tencent {

	/** Lifetime of the handed-out token, in seconds (90 days). */
	private static final long EXPIRES_IN = 90L * 24 * 3600;

	private static final HashMap<String, Tencent> instances = new HashMap<String, Tencent>();

	private QQToken qqToken = new QQToken();

	private Tencent() {
	}

	public static synchronized Tencent createInstance(String appId, Context context) {
		Tencent tencent = instances.get(appId);
		if (tencent == null) {
			tencent = new Tencent();
			instances.put(appId, tencent);
		}
		return tencent;
	}

	public boolean isSessionValid() {
		return qqToken.isSessionValid();
	}

	public QQToken getQQToken() {
		return qqToken;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String openid = System.getProperty("friday.oauth.openid", "openid_test_1");
		String accessToken = "qq_token_" + openid;
		qqToken.setOpenId(openid);
		qqToken.setAccessToken(accessToken, System.currentTimeMillis() + EXPIRES_IN * 1000);
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", openid);
			response.put("access_token", accessToken);
			response.put("pay_token", "");
			response.put("expires_in", String.valueOf(EXPIRES_IN));
			response.put("msg", "");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		answer(listener, response);
		return 0;
	}

	public void logout(Context context) {
		qqToken.setOpenId(null);
		qqToken.setAccessToken(null, 0);
	}

	/** The stand-in answers at once, so there is nothing to read from an activity result. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answer(listener, shareDone());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answer(listener, shareDone());
	}

	private static JSONObject shareDone() {
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return response;
	}

	private static void answer(final IUiListener listener, final Object response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
