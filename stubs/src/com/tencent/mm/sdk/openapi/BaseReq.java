// Stand-in for the WeChat SDK's BaseReq: a request to WeChat (IWXAPI.sendReq).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
