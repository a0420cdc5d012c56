// Stand-in for the Sina Weibo SDK's Oauth2AccessToken: the uid, token and expiry that a Weibo
// sign-in hands back (parsed from the sign-in Bundle), kept by the app with its user.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;

public class Oauth2AccessToken implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String KEY_UID = "uid";
	public static final String KEY_ACCESS_TOKEN = "access_token";
	public static final String KEY_EXPIRES_IN = "expires_in";
	public static final String KEY_REFRESH_TOKEN = "refresh_token";

	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	/**
	 * Reads the Bundle that a sign-in hands to WeiboAuthListener.onComplete; null gives null.
	 * expires_in is in seconds from now.
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setUid(bundle.getString(KEY_UID, ""));
		accessToken.setToken(bundle.getString(KEY_ACCESS_TOKEN, ""));
		accessToken.setRefreshToken(bundle.getString(KEY_REFRESH_TOKEN, ""));
		String expiresIn = bundle.getString(KEY_EXPIRES_IN);
		if (!TextUtils.isEmpty(expiresIn)) {
			try {
				accessToken.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
			} catch (NumberFormatException e) {
			}
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
