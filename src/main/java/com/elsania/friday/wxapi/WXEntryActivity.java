/*
 * Handles results that the WeChat SDK delivers in this activity's intents and shows no layout of
 * its own. onReq and onResp always call finish, as do onCreate and onNewIntent when handleIntent
 * rejects the intent. A successful SendAuth response writes its code into two static fields that
 * the other screens read later.
 */
package com.elsania.friday.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elsania.friday.activity.AccountActivity;
import com.elsania.friday.activity.LoginActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权登录的回调页面（微信按约定启动 应用包名.wxapi.WXEntryActivity）. 授权成功时把 code
 * 交给登录页和账号页（LoginActivity、AccountActivity 的 WeixinCallBackToken），
 * 它们回到前台时用它换取 openid；然后关闭本页.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent when the running activity is
		// reused.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				String code = ((SendAuth.Resp) resp).code;
				LoginActivity.WeixinCallBackToken = code;
				AccountActivity.WeixinCallBackToken = code;
				break;
			// A cancel or any other error leaves both static fields untouched.
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "已取消微信授权", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		finish();
	}
}
