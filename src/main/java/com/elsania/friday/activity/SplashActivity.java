/*
 * Shows a full-screen launch page, sends the startup requests, and then opens MainActivity after a
 * delay. onCreate sends update, topic-type and verification requests through RequestData. Their
 * results come back into success and fail by request type and lead to Login, to WaitOpenCover, or
 * straight to WaitOpenMain. WaitOpenCover polls the cache for a cover and then hands off to
 * Handler. Handler shows the stored cover image when both the image file and the cached cover
 * exist, then schedules the jump. The timer field is shared by both waits, the cover clicks and
 * onDestroy, and each of them cancels whichever timer is current.
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.Cover;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CommonUtils;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.InitSystem;
import com.elsania.friday.tool.StringUnit;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 启动页
 * 
 */

public class SplashActivity extends BaseActivity {
	@ViewInject(id = R.id.cover_info)
	private RelativeLayout cover_info;
	@ViewInject(id = R.id.cover_bg_image)
	private ImageView bg_image;
	@ViewInject(id = R.id.cover_next)
	private ImageView next;
	@ViewInject(id = R.id.bottom_layout)
	private RelativeLayout bottom_layout;

	@ViewInject(id = R.id.cover_name)
	private TextView name;
	@ViewInject(id = R.id.cover_address)
	private TextView address;
	@ViewInject(id = R.id.cover_dept)
	private TextView dept;
	/**
	 * Set from the cached app info in showCover; onClick reads its type and parameter, and the
	 * click listeners exist only once showCover has set it.
	 */
	private Cover cover;
	private Bitmap coverImage;
	/**
	 * Created with this activity as its callback target, so each request it sends answers through
	 * success or fail below.
	 */
	private RequestData requestData;

	/**
	 * Holds whichever wait is current: the cover poll from WaitOpenCover, or the delayed jump from
	 * WaitOpenMain, which replaces it.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "Splash";
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these window calls come
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_cover);
		InitSystem initSystem = new InitSystem(SplashActivity.this);
		// The GPS permission request runs only from the callback given to the file-read request,
		// so the two are asked in sequence.
		initSystem.initPermissionFileRead(SplashActivity.this, new InitSystem.PermissionsOnClick() {
			@Override
			public void onClick() {
				InitSystem initSystem = new InitSystem(SplashActivity.this);
				initSystem.initPermissionGPS(SplashActivity.this, null);
			}
		});
		// Must follow setContentView, because the injected views are looked up in the inflated
		// layout.
		FinalActivity.initInjectedView(this);
		requestData = RequestData.getRequestData(getApplicationContext(), this);
		requestData.doCheckUpdate(); // 检测应用程序更新
		requestData.getHuatiType(); // 得到话题分类大类
		requestData.getVTypeList(); // 得到认证信息
		// 判断网络状态
		Global.isNetworkConnect = isNetworkAvailable();
		// 判断存储设备
		if (!CommonUtils.isExitsSdcard()) {
			Toast.makeText(SplashActivity.this, "没有检测到有效的存储设备，部分功能将无法使用", Toast.LENGTH_LONG).show();
		}
		// 没有网络
		if (!Global.isNetworkConnect) {
			// When offline, the jump is scheduled at once rather than after a login; its delay
			// uses a cover already in the cache, else 5 seconds.
			WaitOpenMain();
		}

	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views even though the message is sent from a Timer thread. Inside this activity the field's
	 * name hides the Handler class, so Handler.sendEmptyMessage refers to this field.
	 */
	private Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String cover_file_path = Environment.getExternalStorageDirectory() + "/Elsania/Cover/Cover.jpg";
			File file = new File(cover_file_path);
			// The cover is shown only if the stored image file is present and the cache still
			// holds cover data; if either is missing the screen stays as it is, but the jump is
			// still scheduled.
			if (file.exists() && file.isFile()) {
				if (CacheData.appInfo != null && CacheData.appInfo.getCover() != null) {
					next.setVisibility(View.VISIBLE);
					bg_image.setVisibility(View.VISIBLE);
					cover_info.setVisibility(View.VISIBLE);
					// 有数据，则显示封面
					showCover();
				}
			}
			// WaitOpenMain replaces the timer field, so the poll timer, already cancelled, is
			// dropped and the cover clicks cancel this new jump instead.
			WaitOpenMain();
		}
	};

	/**
	 * Expects CacheData.appInfo.getCover() to be non-null, as the handler checks. Loads the stored
	 * image, plays the scale animation, fills each text line or hides it when blank, and only then
	 * enables clicks, so onClick always sees a set cover.
	 */
	public void showCover() {
		cover = CacheData.appInfo.getCover();
		coverImage = ImageFunction.getBitmapFromLocation(Environment.getExternalStorageDirectory()
				+ "/Elsania/Cover/Cover.jpg");
		// A null bitmap leaves the image view as laid out.
		if (coverImage != null)
			bg_image.setImageBitmap(coverImage);
		Animation anim;
		// Any failure while loading or starting the animation is swallowed; the cover is then
		// shown without it.
		try {
			anim = (AnimationSet) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_anim);
			bg_image.setAnimation(anim);
			anim.start();
		} catch (OutOfMemoryError e) {

		} catch (InflateException e) {

		} catch (Exception e) {

		}
		// name
		if (cover.getName() != null && cover.getName().length() > 0)
			name.setText("封面人物：" + cover.getName());
		else
			name.setVisibility(View.GONE);
		// address
		if (cover.getAddress() != null && cover.getAddress().length() > 0)
			address.setText("拍摄地点：" + cover.getAddress());
		else
			address.setVisibility(View.GONE);
		// dept
		if (cover.getDept() != null && cover.getDept().length() > 0)
			dept.setText("摄影机构：" + cover.getDept());
		else
			dept.setVisibility(View.GONE);

		// 添加事件
		next.setOnClickListener(this);
		bg_image.setOnClickListener(this);
		bottom_layout.setOnClickListener(this);
	}

	/**
	 * Prefers the stored password; failing that, it uses the main user's openId and user type;
	 * with neither, no login is sent and the cover poll starts directly.
	 */
	private void Login() {
		if (!StringUnit.isNull(CacheData.user.getPassword())) {
			requestData.doMyLogin(CacheData.user.getUserName(), CacheData.user.getPassword());
		} else if (CacheData.user.getMainUser().getOpenId() != null
				&& !CacheData.user.getMainUser().getOpenId().equals("")) {
			requestData.doLogin(CacheData.user.getMainUser().getUserType(), CacheData.user.getMainUser().getOpenId(),
					null);
		} else {
			WaitOpenCover();
		}
	}

	private void WaitOpenCover() {
		// Polls once a second, starting after one second, until a cover is cached. It stops just
		// before posting the message, so it keeps polling while no cover arrives. It is kept in the
		// field, so that leaving the screen cancels it.
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Both checks are needed because appInfo itself may still be null while the
				// startup requests are pending.
				if (CacheData.appInfo != null) {
					if (CacheData.appInfo.getCover() != null) {
						timer.cancel();
						Handler.sendEmptyMessage(0);
					}
				}
			}
		};
		timer.schedule(timerTask, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		// Leaving the screen (Back) stops the timed jump to MainActivity.
		if (timer != null)
			timer.cancel();
		// Drops a cover message that is still queued, so handleMessage cannot show views or
		// schedule a new jump after the activity is gone.
		Handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cover_bg_image:
			// 打开
			timer.cancel();
			// MainActivity is started first, so the target screen below opens on top of it.
			startActivity(mainIntent());
			// Types without a case open only MainActivity; 6 and 2 both open the topic screen.
			switch (cover.getType()) {
			case 1: // 打开广告
				Intent adr = new Intent(this, AdvertActivity.class);
				adr.putExtra("url", cover.getParameter());
				adr.putExtra("title_text", cover.getCove_title());
				adr.putExtra("advid", cover.getId());
				startActivity(adr);
				break;
			case 12:// 文章
				ShareInfo share_data = new ShareInfo();
				// 内容,缺少
				if (cover.getCove_title() == null || cover.getCove_title().isEmpty())
					cover.setCove_title("好文分享");
				share_data.setTitle(cover.getCove_title());
				share_data.setContent(cover.getCove_title());
				share_data.setWeiBo_title(cover.getCove_title());
				// 图片展示图片，缺少
				share_data.setPhotoUrl(cover.getPath_url());
				Intent wenzhang = new Intent(this, WenZhangActivity.class);
				wenzhang.putExtra("wenZhang_id", cover.getParameter());
				wenzhang.putExtra("shareinfo", share_data);
				startActivity(wenzhang);
				break;
			case 6:// 话题详情
			case 2: // 打开话题
				Intent intent1 = new Intent(this, HuaTiActivity.class);
				intent1.putExtra("key", cover.getParameter());
				startActivity(intent1);
				break;
			case 10: // 商品详情
				Intent goods = new Intent(this, GoodsDetailActivity.class);
				goods.putExtra("good_id", cover.getParameter());
				startActivity(goods);
				break;
			case 4: // 商城详情
				Intent shop = new Intent(this, ShopDetailInfoActivity.class);
				shop.putExtra("shop_id", cover.getParameter());
				startActivity(shop);
				break;
			case 5: // 用户详情
				Intent my = new Intent(this, MyHomeActivity.class);
				my.putExtra("m_id", cover.getParameter());
				startActivity(my);
				break;
			}
			// The splash finishes after any choice, so it does not stay in the back stack.
			finish();
			break;

		case R.id.cover_next:
			timer.cancel();
			// 下一步
			startActivity(mainIntent());
			// No enter animation; splash_anim is used as this screen's exit animation.
			overridePendingTransition(0, R.anim.splash_anim);
			finish();
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		// Request types 1 and 74 are handled alike: fetch user data, clear the check flag and wait
		// for a cover; type 3 starts the login.
		switch (requestType) {
		case 1:
			requestData.getUserInfo();
			requestData.getMyBaseInfo();
			Global.isCheckStatus = false;
			WaitOpenCover();
			break;
		case 3:
			Login();
			break;
		case 74: // 得到APP启动信息
			requestData.getUserInfo();
			requestData.getMyBaseInfo();
			Global.isCheckStatus = false;
			WaitOpenCover();
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 1:
			WaitOpenCover();
			break;
		case 3: // 自动登录失败
			// A failed auto-login marks the network as down and skips the cover, going straight to
			// the timed jump.
			Global.isNetworkConnect = false;
			WaitOpenMain();
			break;
		case 74: // 得到APP启动信息
			WaitOpenCover();
			break;
		}
	}

	/**
	 * 是否有网络
	 * 
	 * @return
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// True when the service exists and reports an active network; the network's connected
		// state is not checked.
		return cm != null && cm.getActiveNetworkInfo() != null;
	}

	private void WaitOpenMain() {
		// Delay in ms is the cover's show_time in seconds times 1000, e.g. 3 gives 3000; no cover,
		// or a time of 0, gives the 5000 default.
		int time = 5000;
		if (CacheData.appInfo != null) {
			if (CacheData.appInfo.getCover() != null) {
				time = CacheData.appInfo.getCover().getShow_time() * 1000;
				if (time == 0)
					time = 5000;
			}
		}
		// Kept in the field so a click on the cover, or leaving the screen, can cancel this jump.
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's thread; cancelling after the start ends that timer once this
				// single task has run.
				startActivity(mainIntent());
				overridePendingTransition(0, R.anim.splash_anim);
				timer.cancel();
				finish();
			}
		};
		timer.schedule(timerTask, time);
	}

	/** MainActivity's intent, for each start of it from here: it hands on a shared link. */
	private Intent mainIntent() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		String dataSttring = getIntent().getDataString();
		// For example, a launch with no data URI gives null here, and a plain intent is returned.
		if (dataSttring != null && dataSttring.length() > 14) {
			intent.putExtra("dataString", dataSttring);
		}
		return intent;
	}

	@SuppressWarnings("unused")
	private void showExtor() {
		Intent intent = getIntent();
		String scheme = intent.getScheme();
		Uri uri = intent.getData();
		Log.i("wxmijl", "scheme:" + scheme);
		if (uri != null) {
			String host = uri.getHost();
			String dataString = intent.getDataString();
			String id = uri.getQueryParameter("type");
			String path = uri.getPath();
			String path1 = uri.getEncodedPath();
			String queryString = uri.getQuery();
			Log.i("wxmijl", "host:" + host);
			Log.i("wxmijl", "dataString:" + dataString);
			Log.i("wxmijl", "type:" + id);
			Log.i("wxmijl", "path:" + path);
			Log.i("wxmijl", "path1:" + path1);
			Log.i("wxmijl", "queryString:" + queryString);

		}
	}

}
