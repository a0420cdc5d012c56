// Stand-in for the Tencent QQ SDK's QQToken: the openid and access token of the QQ session.
package com.tencent.connect.auth;

public class QQToken {

	private String openId;
	private String accessToken;
	private long expiresTime;

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, long expiresTime) {
		this.accessToken = accessToken;
		this.expiresTime = expiresTime;
	}

	public boolean isSessionValid() {
		return accessToken != null && expiresTime > System.currentTimeMillis();
	}
}
