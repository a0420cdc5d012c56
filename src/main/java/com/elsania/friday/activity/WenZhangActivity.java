/*
 * Shows an article in a WebView together with its comment count and share data. Each onResume
 * requests the article for the "wenZhang_id" extra, and reply 135 supplies the count, the page URL
 * and the share URL. The share data comes from the "shareinfo" extra, and its picture is taken
 * from the FinalBitmap cache or downloaded and passed in through bitmapHandler. The buttons open
 * the comment list, the comment input after a login check, or the share panel, and
 * CommentInputActivity calls NotifyDataSetChanged to raise the count. Page script can open a
 * member's home page through Object_JS, but only while the WebView is on the article's host.
 */
package com.elsania.friday.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.tool.BitmapUtils;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.CommonUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WenZhangActivity extends BaseShareActivity implements
		CommentInputActivity.CommentBackInterfacer {
	@ViewInject(id = R.id.wenzhang_back)
	private ImageView back;
	@ViewInject(id = R.id.wenzhang_webView)
	private WebView mWebView;

	@ViewInject(id = R.id.wenzhang_comment_count)
	private TextView comment_count;
	@ViewInject(id = R.id.wenzhang_comment)
	private TextView comment;
	@ViewInject(id = R.id.wenzhang_share)
	private ImageView share;

	/**
	 * Comment count from the server, raised locally after each comment is posted.
	 */
	private int count;
	private int id;
	/**
	 * Host of the article URL, null until the first reply 135; the JavaScript bridge checks
	 * against it.
	 */
	private String articleHost;

	/**
	 * JavascriptInterface methods are called on a WebView background thread, so their work is
	 * posted through this handler to the thread that created the activity.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume brings in a fresh count and page, for example after returning
		// from the comment screen.
		getData();
	}

	/**
	 * Expects msg.obj to be the downloaded Bitmap and sets it on the share data once it arrives.
	 */
	private Handler bitmapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			send_share_data.setBitmap((Bitmap) msg.obj);
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "wenzhang";
		super.onCreate(savedInstanceState);
		// initData needs mWebView, which initView injects, and getIntentParams replaces
		// send_share_data with the value passed in.
		initData();
		getIntentParams();
		initListener();

	}

	private void getData() {
		// A missing or non-numeric extra throws here; surrounding spaces are trimmed before
		// parsing.
		id = Integer.parseInt(getIntent().getStringExtra("wenZhang_id")
				.trim());
		requestData.getWenZhangInfo(id);
	}

	private void getIntentParams() {
		if (getIntent().hasExtra("shareinfo")) {
			send_share_data = (ShareInfo) getIntent().getSerializableExtra(
					"shareinfo");
			Bitmap bitmap = null;
			try {
				bitmap = finalBitmap
						.getBitmapFromCache(send_share_data.getPhotoUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When the picture is not cached it is downloaded in the background and set later by
			// bitmapHandler; without a photo URL the share data has no picture.
			if (bitmap == null && send_share_data.getPhotoUrl() != null) {
				BitmapUtils.getHttpBitmap(bitmapHandler,
						send_share_data.getPhotoUrl());
			}
			if (bitmap != null) {
				send_share_data.setBitmap(bitmap);
			}
		}
	}

	private void initListener() {
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		comment_count.setOnClickListener(this);
		comment.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSaveFormData(false); // 保存填写数据
		webSettings.setSupportZoom(false); // 用于设置webview放大
		webSettings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads in this same WebView; returning true tells it the load has
				// already been handled here.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient());
		// The page's script reaches jsOnClickListener as Object_JS.
		mWebView.addJavascriptInterface(new jsOnClickListener(), "Object_JS");
	}

	@Override
	protected void initView() {
		super.initView();
		View viewRoot = inflater.inflate(R.layout.activity_wenzhang,
				main_layout, false);
		main_layout.addView(viewRoot);
		// The base title bar is hidden because this layout has its own back and share buttons.
		title_main_layout.setVisibility(View.GONE);
		FinalActivity.initInjectedView(this, viewRoot);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.wenzhang_back:
			finish();
			break;
		case R.id.wenzhang_share:
			share_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.wenzhang_comment_count:
			Intent commentList = new Intent(context, CommentListActivity.class);
			commentList.putExtra("comment_count", count);
			commentList.putExtra("id", id);
			commentList.putExtra("comment_type", 2);
			context.startActivity(commentList);
			break;
		case R.id.wenzhang_comment:
			// A tap that isFastClick(800) reports as too quick is ignored, so the comment screen
			// is not opened twice.
			if (!CommonUtils.isFastClick(800)) {
				CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
					@Override
					public void loginBack() {
						// Positional parameters for CommentInputActivity: the article id first and
						// 2 last, the same comment type passed to CommentListActivity above.
						String[] param = { "" + id, "", "0", "",
								"2" };
						Intent commentIntent = new Intent(context,
								CommentInputActivity.class);
						commentIntent.putExtra("param", param);
						context.startActivity(commentIntent);
						// Registers this activity so the comment screen can call
						// NotifyDataSetChanged after posting.
						CommentInputActivity.setCallback(WenZhangActivity.this);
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
		case 135:
			// result holds the comment count, the article URL and the share URL, in that order.
			String[] result = (String[]) extraInfos;
			count = Integer.parseInt(result[0]);
			// The host is stored before loading the page, so isArticlePage can compare with it as
			// soon as the page's script runs.
			articleHost = Uri.parse(result[1]).getHost();
			mWebView.loadUrl(result[1]);
			send_share_data.setUrl(result[2]);
			if (result[0].equals("0")) {
				comment_count.setText("评论");
			} else {
				comment_count.setText(String.format(
						getResources().getString(R.string.comment_count),
						result[0]));
			}
			String url = result[2];
			break;

		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		super.fail(requestType, extraInfos);
		// Any failed request, whatever its type, shows the same toast.
		Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void NotifyDataSetChanged() {
		// The count is raised locally without a new request; the next onResume loads the server's
		// value again.
		count++;
		comment_count.setText(String.format(
				getResources().getString(R.string.comment_count), count));
	}

	/**
	 * Compares hosts case-insensitively; it is false before the first reply or when the WebView
	 * has no URL, and false after a link has led to another host.
	 */
	private boolean isArticlePage() {
		String current = mWebView.getUrl();
		if (current == null || articleHost == null) {
			return false;
		}
		return articleHost.equalsIgnoreCase(Uri.parse(current).getHost());
	}

	final class jsOnClickListener {

		@JavascriptInterface
		public void GO_Memberinfo(String mid) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The check runs on the posted thread, because the WebView URL has to be read
					// on its own thread and not the bridge thread.
					if (!isArticlePage()) {
						return;
					}
					Intent intentMyHome = new Intent(context,
							MyHomeActivity.class);
					intentMyHome.putExtra("m_id", mid);
					context.startActivity(intentMyHome);
				}
			});

		}
	}
}
