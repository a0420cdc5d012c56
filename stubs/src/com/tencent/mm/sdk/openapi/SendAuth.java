// Stand-in for the WeChat SDK's SendAuth: the sign-in request and WeChat's answer, whose code the
// app trades for the openid through WeChat's HTTP API (sns/oauth2/access_token).
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;
	}
}
