// Stand-in for the WeChat SDK's IWXAPIEventHandler: IWXAPI.handleIntent hands WeChat's answer to it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
