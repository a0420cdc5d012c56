// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind IWXAPI. WeChat counts as
// installed. A sign-in (SendAuth.Req) is granted for the account that the system property
// friday.oauth.openid names (default "openid_test_1"): as WeChat does, the answer comes back by
// starting the app's <package>.wxapi.WXEntryActivity (posted to the main thread), whose
// handleIntent call hands a SendAuth.Resp with errCode ERR_OK, the request's state and the code
// "code_" + openid to its IWXAPIEventHandler. That code is what the server replacement's answer to
// WeChat's sns/oauth2/access_token turns back into the openid. Shares (SendMessageToWX.Req)
// report done.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class WXAPIFactory {

	private static final String EXTRA_COMMAND = "_wxapi_command_type";
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
	private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
	private static final int COMMAND_SENDAUTH = 1;

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req instanceof SendAuth.Req) {
					String openid = System.getProperty("friday.oauth.openid", "openid_test_1");
					final Intent intent = new Intent();
					intent.setComponent(new ComponentName(context.getPackageName(),
							context.getPackageName() + ".wxapi.WXEntryActivity"));
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					intent.putExtra(EXTRA_COMMAND, COMMAND_SENDAUTH);
					intent.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
					intent.putExtra(EXTRA_TRANSACTION, req.transaction);
					intent.putExtra(EXTRA_CODE, "code_" + openid);
					intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							try {
								context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								Log.w("WXAPIFactory", "no WXEntryActivity to answer the sign-in", e);
							}
						}
					});
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != COMMAND_SENDAUTH) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				resp.code = intent.getStringExtra(EXTRA_CODE);
				resp.state = intent.getStringExtra(EXTRA_STATE);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
