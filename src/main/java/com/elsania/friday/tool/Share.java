/*
 * Shares a ShareInfo to one of three targets chosen by number: a QQ share through the Tencent SDK,
 * a Weibo post sent through RequestData with a stored access token, or a WeChat Moments web page.
 * getShare returns an instance ready to use, and doShare does nothing while the activity or share
 * info is missing. This object receives the QQ callbacks but does nothing with them.
 */
package com.elsania.friday.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.elsania.friday.R;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.openPlatform.weibo.AccessTokenKeeper;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 发布照片后自动分享到 QQ、新浪微博或微信朋友圈.
 */
public class Share implements IUiListener {

	private Activity activity;
	private ShareInfo shareInfo;

	public static Share getShare(Activity _activity, ShareInfo _shareInfo) {
		Share share = new Share();
		share.initData(_activity, _shareInfo);
		return share;
	}

	public void initData(Activity _activity, ShareInfo _shareInfo) {
		this.activity = _activity;
		this.shareInfo = _shareInfo;
	}

	/**
	 * 分享. type：1 QQ，2 新浪微博，3 微信朋友圈. 其他值不分享.
	 */
	public void doShare(int type) {
		if (activity == null || shareInfo == null) {
			return;
		}
		switch (type) {
		case 1:
			shareToQQ();
			break;
		case 2:
			shareToWeibo();
			break;
		case 3:
			shareToWeixin();
			break;
		default:
			break;
		}
	}

	/**
	 * Null becomes a single space, not an empty string, before being passed to the SDKs.
	 */
	private String nullToSpace(String text) {
		return text == null ? " " : text;
	}

	private void shareToQQ() {
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", nullToSpace(shareInfo.getTitle()));
		params.putString("summary", nullToSpace(shareInfo.getContent()));
		params.putString("targetUrl", nullToSpace(shareInfo.getUrl()));
		params.putString("imageUrl", StringUnit.isNull(shareInfo.getPhotoUrl())
				? "http://webimg.example/default_share.jpg" : shareInfo.getPhotoUrl());
		params.putString("appName", "示例应用•生活不将就");
		params.putInt("cflag", 0x00);
		tencent.shareToQQ(activity, params, this);
	}

	// 用保存的微博授权发微博；没有授权时不分享
	private void shareToWeibo() {
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity.getApplicationContext());
		if (accessToken == null || StringUnit.isNull(accessToken.getToken())) {
			return;
		}
		Bitmap thumb;
		if (shareInfo.getBitmap() != null) {
			// The aspect ratio is kept with the height fixed at 200: a 1200x800 image gives d =
			// 1.5 and a 300x200 thumbnail.
			float d = (float) shareInfo.getBitmap().getWidth() / shareInfo.getBitmap().getHeight();
			thumb = Bitmap.createScaledBitmap(shareInfo.getBitmap(), Math.round(200 * d), 200, true);
		} else {
			// Without a bitmap the app logo is decoded instead.
			thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo512);
		}
		String text = nullToSpace(shareInfo.getWeiBo_title());
		// Text, thumbnail and token go to RequestData, which sends the Weibo request.
		RequestData.getRequestData(activity, null).sendShareToWeibo(text, thumb, accessToken.getToken());
	}

	private void shareToWeixin() {
		IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WEIXIN_APP_ID", true);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = nullToSpace(shareInfo.getUrl());
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = nullToSpace(shareInfo.getTitle());
		msg.description = nullToSpace(shareInfo.getContent());
		if (shareInfo.getBitmap() != null) {
			// Scaled to 64x64 whatever the aspect ratio; bmpToByteArray recycles this thumbnail
			// after encoding it.
			Bitmap thumb = Bitmap.createScaledBitmap(shareInfo.getBitmap(), 64, 64, true);
			msg.thumbData = ImageUnit.bmpToByteArray(thumb, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time makes the transaction string unique, so the reply can be matched to
		// this request.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// WXSceneTimeline sends to Moments rather than to a chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * Results of the QQ share are not used by any of these three callbacks.
	 */
	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onCancel() {
	}
}
