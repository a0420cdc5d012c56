/*
 * Adds a share panel to the title-bar activity and sends the current ShareInfo to QQ, Qzone, a
 * WeChat chat or timeline, Weibo, or the clipboard. initView inflates the panel into the base
 * layout, showShareLayout wires the buttons to onClick, and onClick or OnShareClick picks the
 * target method. Each target method first runs checkShareData on send_share_data, which a subclass
 * must set before a button is tapped. SDK results come back through onActivityResult, onNewIntent
 * and the listener methods this class implements. The Weibo post itself is sent through
 * RequestData and reported in success.
 */
package com.elsania.friday.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.openPlatform.weibo.AccessTokenKeeper;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.util.ArrayList;

public class BaseShareActivity extends BaseTitleActivity implements
		IUiListener, IWeiboHandler.Response, WeiboAuthListener { // QQ、微博回调接口;

	/**
	 * A new instance is created by each QQ or Qzone share, and onActivityResult forwards results
	 * to it only after one of those has run.
	 */
	private Tencent mTencent;
	private IWXAPI api;

	protected RelativeLayout share_layout;
	private TextView share_close_ico, share_frend, share_weibo, share_weixin,
			share_qq, share_qzone, share_copy;

	/**
	 * Holds the data for every share target and is read without a null check, so a subclass has to
	 * assign it before the panel is used.
	 */
	protected ShareInfo send_share_data;

	/**
	 * Stays null until the first Weibo share assigns it in onClickWeiboShare.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	/** SSO 授权认证实例 */
	private SsoHandler mSsoHandler;

	/**
	 * These are the targets OnShareClick accepts; friend goes to the WeChat timeline and weixin to
	 * a WeChat chat.
	 */
	protected enum ShareType { // 分享类型;
		qq, qzone, weixin, friend, weibo
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { // 此处为回调函数；
		super.onCreate(savedInstanceState);
		// super.onCreate runs initView, which this class overrides, so the panel views already
		// exist when showShareLayout attaches listeners.
		showShareLayout();
		if (savedInstanceState != null && mWeiboShareAPI != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	@Override
	protected void initView() { // 初始化布局函数；
		// This must run first, because the base initView finds other_layout and title_do, which
		// the rest of this method uses.
		super.initView();
		View viewRoot = inflater.inflate(R.layout.include_share_layout, other_layout, false);
		// other_layout is made visible so the panel can appear; share_layout inside it is the part
		// onClick shows and hides.
		other_layout.addView(viewRoot);
		other_layout.setVisibility(View.VISIBLE);
		title_do.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share_photo,
				0, 0, 0);
		title_do.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		share_layout = (RelativeLayout) viewRoot
				.findViewById(R.id.ranking_detail_share_layout);
		share_close_ico = (TextView) viewRoot
				.findViewById(R.id.ranking_detail_share_close_ico);
		share_frend = (TextView) viewRoot
				.findViewById(R.id.ranking_detail_share_frend);
		share_weibo = (TextView) viewRoot
				.findViewById(R.id.ranking_detail_share_weibo);
		share_weixin = (TextView) viewRoot
				.findViewById(R.id.ranking_detail_share_weixin);
		share_qq = (TextView) viewRoot
				.findViewById(R.id.ranking_detail_share_qq);
		share_qzone = (TextView) viewRoot
				.findViewById(R.id.ranking_detail_share_qzone);
		share_copy = (TextView) viewRoot
				.findViewById(R.id.ranking_detail_share_copy);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar button only opens the panel; choosing a target or tapping share_layout's
		// own area closes it.
		case R.id.base_title_do:
			share_layout.setVisibility(View.VISIBLE);
			break;

		case R.id.ranking_detail_share_layout:
			share_layout.setVisibility(View.GONE);
			break;

		case R.id.ranking_detail_share_weixin:
			onChlickWeixinShare(false);
			share_layout.setVisibility(View.GONE);
			break;
		// friend and weibo go through OnShareClick, which closes the panel itself.
		case R.id.ranking_detail_share_frend:
			OnShareClick(ShareType.friend);
			break;
		case R.id.ranking_detail_share_qq:
			onClickQQShare();
			share_layout.setVisibility(View.GONE);
			break;
		case R.id.ranking_detail_share_weibo:
			OnShareClick(ShareType.weibo);
			break;
		case R.id.ranking_detail_share_qzone:
			onClickQzone();
			share_layout.setVisibility(View.GONE);
			break;
		case R.id.ranking_detail_share_copy:
			// The share URL is copied as stored, without checkShareData, and then the panel is
			// closed.
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(send_share_data.getUrl());
			Toast.makeText(BaseShareActivity.this,
					getResources().getString(R.string.tins_copy_success),
					Toast.LENGTH_SHORT).show();
			share_layout.setVisibility(View.GONE);
			break;
		}
	}

	private void showShareLayout() {
		title_do.setOnClickListener(this);
		// share_close_ico gets an icon-font glyph but no listener; closing is done by
		// share_layout's listener.
		FontICO.setIcoFontToText(this, share_close_ico, "\uf00d");
		share_frend.setOnClickListener(this);
		share_weibo.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_qzone.setOnClickListener(this);
		share_copy.setOnClickListener(this);
		// Listening on the panel itself lets a tap on its background hide it in onClick.
		share_layout.setOnClickListener(this);
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		// The base success does nothing; request type 57 is the one that shows a Weibo success
		// toast here.
		super.success(requestType, extraInfos);
		switch (requestType) {
		case 57:
			Toast.makeText(BaseShareActivity.this, "分享到新浪微博成功",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	protected void OnShareClick(ShareType shareTye) {
		switch (shareTye) {
		case qq:
			onClickQQShare();
			break;
		case qzone:
			onClickQzone();
			break;
		case weixin:
			onChlickWeixinShare(false);
			break;
		case friend:
			onChlickWeixinShare(true);
			break;
		case weibo:
			onClickWeiboShare();
			break;
		}
		// The panel is hidden for every type after the share call has been made.
		share_layout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both handlers may be non-null after earlier shares, so each result is passed to both.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void checkShareData() {
		// Only null fields become a single space, and empty strings pass through; the photo URL,
		// bitmap and Weibo title are not checked here.
		if (send_share_data.getTitle() == null) {
			send_share_data.setTitle(" ");
		}
		if (send_share_data.getContent() == null) {
			send_share_data.setContent(" ");
		}
		if (send_share_data.getUrl() == null) {
			send_share_data.setUrl(" ");
		}
	}

	private void onClickQQShare() {
		checkShareData();
		final Bundle params;
		String share_url = "";
		// A null or empty photo URL falls back to a fixed default image URL.
		if (send_share_data.getPhotoUrl() == null
				|| send_share_data.getPhotoUrl().isEmpty()) {
			share_url = "http://webimg.example/default_share.jpg";
		} else {
			share_url = send_share_data.getPhotoUrl();
		}
		// A new Tencent instance is created for each share and kept in mTencent so that
		// onActivityResult can pass it the result; this activity is the IUiListener for the
		// outcome.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", send_share_data.getTitle());// 标题
		params.putString("summary",
				send_share_data.getContent());// 摘要
		params.putString("targetUrl",
				send_share_data.getUrl());// 内容地址
		params.putString("imageUrl", share_url);
		// 分享的图片,
		params.putString("appName", "示例应用•生活不将就");// 应用名称
		params.putInt("cflag", 0x00);
		mTencent.shareToQQ(this, params, this);

	}

	private void onClickQzone() {
		checkShareData();
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", send_share_data.getTitle());// 标题
		params.putString("summary",
				send_share_data.getContent());// 摘要
		params.putString("targetUrl",
				send_share_data.getUrl());// 内容地址
		ArrayList<String> imageUrls = new ArrayList<String>();
		String share_url = "";
		if (send_share_data.getPhotoUrl() == null
				|| send_share_data.getPhotoUrl().isEmpty()) {
			share_url = "http://webimg.example/default_share.jpg";
		} else {
			share_url = send_share_data.getPhotoUrl();
		}
		imageUrls.add(share_url);
		// Qzone takes the image as a one-element list, whereas QQ takes a single string.
		params.putStringArrayList("imageUrl", imageUrls);
		// 分享的图片, 以ArrayList<String>的类型传入，以便支持多张图片
		mTencent.shareToQzone(this, params, this);
	}

	/**
	 * 分享到微信的方法
	 */
	private void onChlickWeixinShare(boolean isfrend) {
		checkShareData();
		// The API object is rebuilt on every WeChat share and stored in api.
		api = WXAPIFactory.createWXAPI(getApplicationContext(),
				"YOUR_WEIXIN_APP_ID", true);
		// Any exception while building or sending is only printed, so a failed WeChat share shows
		// nothing to the user.
		try {
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = send_share_data.getUrl();
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = send_share_data.getTitle();
			msg.description = send_share_data.getContent();

			if (send_share_data.getBitmap() != null) {
				// The thumbnail is forced to 64 by 64, ignoring the aspect ratio; with no bitmap
				// the message is sent without thumbData.
				Bitmap thumb = Bitmap.createScaledBitmap(
						send_share_data.getBitmap(), 64, 64, true);
				// 设置缩略图
				msg.thumbData = ImageUnit.bmpToByteArray(thumb, true);
			}
			// 构造一个Req

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// / 用于唯一标识一个请求
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// / 发送到聊天界面 WXSceneSession ， 朋友圈 WXSceneTimeline
			req.scene = isfrend ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onClickWeiboShare() {
		checkShareData();
		// The API is created and registered on each Weibo share, which also makes it available to
		// onNewIntent.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// There are three cases. A stored token with text is used directly. A stored token with
		// empty text starts SSO authorization and returns, and the post is finished in
		// onComplete(Bundle). A null result leaves token empty, and the post is sent with it.
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(getApplicationContext());
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
			if (token.equals("")) {
				mSsoHandler = new SsoHandler(BaseShareActivity.this, authInfo);
				mSsoHandler.authorize(BaseShareActivity.this);
				return;
			}
		}
		Bitmap thumb;
		if (send_share_data.getBitmap() != null) {
			// The aspect ratio is kept at a height of 200: an 800 by 400 bitmap gives d = 2.0 and
			// a 400 by 200 thumbnail.
			float d = ((float) send_share_data.getBitmap().getWidth() / send_share_data
					.getBitmap().getHeight());
			thumb = Bitmap.createScaledBitmap(send_share_data.getBitmap(),
					Math.round(200 * d), 200, true);
		} else {
			// Without a bitmap, the app logo is used as the image.
			thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo512);
		}
		// The post text is the Weibo title followed directly by the URL, with no separator.
		String wbString = send_share_data.getWeiBo_title()
				+ send_share_data.getUrl();
		RequestData.getRequestData(this, this).sendShareToWeibo(wbString, thumb, token);
	}

	@Override
	public void onComplete(Bundle values) {
		// This is reached after SSO authorization, delivered through onActivityResult and
		// authorizeCallBack; it repeats the post from onClickWeiboShare with the newly parsed
		// token.
		Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
		if (send_share_data == null) {
			Toast.makeText(BaseShareActivity.this, "send_share_data",
					Toast.LENGTH_SHORT).show();

		}
		Bitmap thumb;
		if (send_share_data.getBitmap() != null) {
			// Unlike onClickWeiboShare, this scales the thumbnail to 200 by 200 whatever the
			// bitmap's shape.
			thumb = Bitmap.createScaledBitmap(send_share_data.getBitmap(), 200,
					200, true);
		} else {
			thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo512);
		}
		String wbString = send_share_data.getWeiBo_title()
				+ send_share_data.getUrl();
		RequestData.getRequestData(this, this).sendShareToWeibo(wbString,
				thumb, newToken.getToken());
	}

	@Override
	public void onWeiboException(WeiboException e) {
	}

	/**
	 * 接收微客户端博请求的数据。
	 * 
	 * @param baseResp
	 *            {@link BaseResponse}
	 * @see {@link IWeiboShareAPI#handleWeiboResponse}
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Error codes 0, 1 and 2 each show a toast; any other code shows nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this,
					"分享失败,   " + "错误信息: " + baseResp.errMsg, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * This onCancel serves both the QQ listener and the Weibo auth listener; it and the two
	 * methods below do nothing.
	 */
	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Object o) {

	}

	@Override
	public void onError(UiError uiError) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The returning intent is passed to the Weibo API so that onResponse receives the result.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	private String buildTransaction(final String type) {
		// The type is put before the current millisecond time, so "webpage" and 12345 give
		// "webpage12345"; a null type gives the time alone.
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open share panel and consumes the key; the base handling runs only
		// otherwise.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& share_layout.getVisibility() == View.VISIBLE) {
			share_layout.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
