// Stand-in for the Sina Weibo SDK's IWeiboShareAPI, as WeiboShareSDK.createWeiboAPI returns it.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

	boolean registerApp();

	/**
	 * Hands the Weibo answer that an intent carries to the handler; false when the intent carries
	 * none.
	 */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
