// Stand-in for the Sina Weibo SDK's BaseResponse: a Weibo app's answer to a share request
// (errCode 0 done, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;
	public String errMsg;
}
