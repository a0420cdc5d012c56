// Stand-in for the Sina Weibo SDK's WeiboShareSDK: makes the share API object. Registering always
// succeeds. The app sends its Weibo shares through Weibo's HTTP API, never to a Weibo app, so no
// intent ever carries a Weibo app's answer: handleWeiboResponse finds none.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {

			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}
		};
	}
}
