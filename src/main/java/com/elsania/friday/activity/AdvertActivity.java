/*
 * Shows a web page in a WebView and, for an advert with a positive numeric id, a comment bar with
 * the comment count and buttons to list or write comments. onCreate reads the extras to decide
 * whether the comment bar and the share button are shown, then configures the WebView and loads
 * the url. While adv_id is positive, onResume asks for the advert info each time; success parses
 * the comment count from the reply and shows it. After a comment is sent, NotifyDataSetChanged
 * adds one to the count locally. The share image comes from the bitmap cache, or is downloaded and
 * delivered through bitmapHandler.
 */
package com.elsania.friday.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.tool.BitmapUtils;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.CommonUtils;

/**
 * 广告、网页. extras：url 要打开的网址，title_text 标题，advid 广告 id（有数字 id 时底部显示评论栏，
 * 评论类型 3），shareinfo 分享内容（有它时标题栏右边显示分享按钮）.
 */
public class AdvertActivity extends BaseShareActivity implements CommentInputActivity.CommentBackInterfacer {

	/** 评论类型：广告 */
	private static final int COMMENT_TYPE_ADVERT = 3;

	private WebView webView;
	private LinearLayout comment_layout;
	private TextView comment_count;
	private TextView comment;

	/** 广告 id，没有或不是数字时为 0 */
	private int adv_id = 0;
	/**
	 * Comment count shown in the bar. It starts at 0, is set from the server reply, and goes up by
	 * one after each posted comment.
	 */
	private int count;

	/**
	 * 缓存里没有分享图时，下载好的图从这里回来.
	 */
	private Handler bitmapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The cast assumes msg.obj holds the Bitmap that BitmapUtils.getHttpBitmap downloaded;
			// attaching it to send_share_data lets a share include the image.
			send_share_data.setBitmap((Bitmap) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "Advert";
		super.onCreate(savedInstanceState);
		getIntentParams();
		initWebView();
		// A missing url leaves the WebView blank, while the comment bar and share button are still
		// set up.
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都重新取评论数
		if (adv_id > 0) {
			requestData.getAdvInfo(adv_id);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		View viewRoot = inflater.inflate(R.layout.activity_advert, main_layout, false);
		main_layout.addView(viewRoot);
		webView = (WebView) viewRoot.findViewById(R.id.advert_webview);
		comment_layout = (LinearLayout) viewRoot.findViewById(R.id.advert_comment_layout);
		comment_count = (TextView) viewRoot.findViewById(R.id.advert_comment_count);
		comment = (TextView) viewRoot.findViewById(R.id.advert_comment);
		String title = getIntent().getStringExtra("title_text");
		title_text.setText(title == null ? "" : title);
	}

	private void getIntentParams() {
		// advid 有的地方传字符串，有的传数字
		Object advid = getIntent().getExtras() == null ? null : getIntent().getExtras().get("advid");
		if (advid != null) {
			try {
				// String.valueOf accepts both the String and the Integer form. For example, 12 or
				// " 12 " become 12, while "abc" or "12.5" throw and fall back to 0.
				adv_id = Integer.parseInt(String.valueOf(advid).trim());
			} catch (NumberFormatException e) {
				adv_id = 0;
			}
		}
		// Only a positive id shows the comment bar and routes its two views to onClick; any other
		// value hides the bar.
		if (adv_id > 0) {
			comment_layout.setVisibility(View.VISIBLE);
			comment_count.setOnClickListener(this);
			comment.setOnClickListener(this);
		} else {
			comment_layout.setVisibility(View.GONE);
		}

		if (getIntent().hasExtra("shareinfo")) {
			send_share_data = (ShareInfo) getIntent().getSerializableExtra("shareinfo");
			title_do.setVisibility(View.VISIBLE);
			Bitmap bitmap = null;
			try {
				// An exception from the cache lookup is only logged and leaves bitmap null, so the
				// download branch below is tried next.
				bitmap = finalBitmap.getBitmapFromCache(send_share_data.getPhotoUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				send_share_data.setBitmap(bitmap);
			} else if (send_share_data.getPhotoUrl() != null) {
				// With no cached image and no photo url, the share content has no bitmap.
				BitmapUtils.getHttpBitmap(bitmapHandler, send_share_data.getPhotoUrl());
			}
		} else {
			// 没有分享内容就不显示分享按钮
			title_do.setVisibility(View.GONE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 网页里的链接都在本页打开
				view.loadUrl(url);
				// Returning true after loading the url here tells the WebView the navigation is
				// handled, so links stay inside this page.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.advert_comment_count:
			// The list page receives the current count, the advert id and comment type 3.
			Intent commentList = new Intent(context, CommentListActivity.class);
			commentList.putExtra("comment_count", count);
			commentList.putExtra("id", adv_id);
			commentList.putExtra("comment_type", COMMENT_TYPE_ADVERT);
			startActivity(commentList);
			break;
		case R.id.advert_comment:
			if (!CommonUtils.isFastClick(800)) {
				CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
					@Override
					public void loginBack() {
						// The param array is built as follows: [0] is the advert id as text and
						// [4] is comment type 3, while the other slots are "" or "0".
						String[] param = { "" + adv_id, "", "0", "", "" + COMMENT_TYPE_ADVERT };
						Intent commentIntent = new Intent(context, CommentInputActivity.class);
						commentIntent.putExtra("param", param);
						startActivity(commentIntent);
						// Registering this activity lets CommentInputActivity reach
						// NotifyDataSetChanged below once a comment is sent.
						CommentInputActivity.setCallback(AdvertActivity.this);
					}

					@Override
					public void cancelLogin() {
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		super.success(requestType, extraInfos);
		switch (requestType) {
		case 138:
			// [0] 是评论数
			String[] result = (String[]) extraInfos;
			try {
				// A count that is not a number, such as "", falls back to 0, which shows the plain
				// label.
				count = Integer.parseInt(result[0]);
			} catch (NumberFormatException e) {
				count = 0;
			}
			showCommentCount();
			break;
		default:
			break;
		}
	}

	private void showCommentCount() {
		// Zero shows the plain "评论" label. Any other count is formatted into
		// R.string.comment_count, for example 5.
		if (count == 0) {
			comment_count.setText("评论");
		} else {
			comment_count.setText(String.format(getResources().getString(R.string.comment_count), count));
		}
	}

	@Override
	public void NotifyDataSetChanged() {
		// 评论发出后本地加一，不再重新请求
		count++;
		showCommentCount();
	}
}
