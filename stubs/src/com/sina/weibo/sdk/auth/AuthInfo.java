// Stand-in for the Sina Weibo SDK's AuthInfo: the app key, redirect URL and scope that a sign-in
// asks for. The stand-in SsoHandler signs in the configured account whatever they are.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
