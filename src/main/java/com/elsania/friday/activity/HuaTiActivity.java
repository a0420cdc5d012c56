/*
 * Shows one event's details, its photo feed in two tabs, and the progress of a photo upload aimed
 * at that event. The event id comes from the launching intent. getData asks RequestData for the
 * details and for both photo lists, and the answers return through success and fail, keyed by a
 * numeric request type. Those callbacks fill the header views and copy the matching cached list
 * from CacheData into PhotoList, which the adapter draws. Upload state lives in CacheData and
 * MyApplication.sendPhoto, is shared with other screens, and is drawn by showSendPhotoLayout. Two
 * timers post to myHandler on the main thread: one advances the upload bar, the other counts down
 * to an event that has not started.
 */
package com.elsania.friday.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.RecommendAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.OnElsaniaClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.interfacer.UpdateProgressInterfacer;
import com.elsania.friday.objectclass.HistoryHuati;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.objectclass.SendPhotoObject;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.SendPhoto;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.widget.SegmentTwoView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class HuaTiActivity extends BaseShareActivity implements
		UpdateProgressInterfacer, CommentInputActivity.CommentBackInterfacer,
		PraiseAttentionInterFacer {
	@ViewInject(id = R.id.huati_listview)
	private XListView listview;

	@ViewInject(id = R.id.huati_swipe_layout)
	private SwipeRefreshLayout swipeRefreshLayout;

	@ViewInject(id = R.id.huati_back)
	private ImageView back;
	@ViewInject(id = R.id.huati_share)
	private ImageView share_ico;

	@ViewInject(id = R.id.huati_title_text)
	private SegmentTwoView segmentTwoView;
	@ViewInject(id = R.id.huati_Add_Button)
	private LinearLayout Add_Button;
	@ViewInject(id = R.id.huati_Add_Button_ico)
	private TextView Add_Button_ico;
	@ViewInject(id = R.id.huati_Add_Button_text)
	private TextView Add_Button_text;

	private ImageView huati_cover;
	private RelativeLayout progress_text;
	private ProgressBar progress;
	private ImageView photo;

	private ImageView headimg_url;// 头像
	private TextView nickname;

	private TextView create;
	private TextView end;
	private LinearLayout my_start;
	private TextView hint;
	private TextView creattime;
	private TextView youjiang;

	private TextView photo_text;
	private TextView title_f;
	private TextView Sponsor_layout;

	private TextView group_ico;
	private TextView group_text;
	private RelativeLayout group_layout;
	private LinearLayout huati_main_layout;
	private LinearLayout nodata_layout;
	private TextView progress_button;
	private TextView nodata_share;
	private TextView nodata_text;

	/**
	 * Collapse state of the detail section: true means huati_main_layout is hidden. It is only
	 * changed through upAndDown, which flips it before applying it.
	 */
	private boolean isUp;

	private LinearLayout sendphoto_progress;

	private LinearLayout shop_Layout;

	/**
	 * Event id read from the intent in onCreate. It selects every request, the pending upload and
	 * the per-event entries in CacheData.huatiGroupStatus.
	 */
	private int huaTi_id;// 活动ID

	/**
	 * 1 is the newest tab and 2 is the most-liked tab. It decides which cached list PhotoList
	 * mirrors and how getNextPageData pages.
	 */
	private int currTab = 1;// 当前tab页码
	/**
	 * Page counter used only by the most-liked tab. The newest tab pages by photo id instead.
	 * fail() steps it back after a failed page.
	 */
	private int currPageIndex = 0;// 当前页号

	/**
	 * The adapter holds this same instance. It is therefore always cleared and refilled in place
	 * and followed by notifyDataSetChanged, never reassigned.
	 */
	private ArrayList<PhotoInfo> PhotoList = new ArrayList<PhotoInfo>();// 当前显示的照片列表
	private RecommendAdapter hatTiAdapter;// 适配器

	private ImageView attention;

	/**
	 * timer drives the upload progress bar (message 1) and timer2 drives the start countdown
	 * (message 0). Each is cancelled and recreated when restarted, and both are cancelled in
	 * onDestroy.
	 */
	private Timer timer;
	private Timer timer2;
	private SaveOrGetObjectFromDB db;
	private FinalBitmap finalBitmap;

	private RequestData requestData;
	/**
	 * p_id of the last newest-tab cursor already sent. getNextPageData compares against it so the
	 * same page is not requested twice.
	 */
	private String lastPhoto_id = "0";
	private RelativeLayout auth_layout;
	private TextView sex;
	private LinearLayout type_layout;

	/**
	 * Created with no Looper argument during construction, so it is bound to the main thread. The
	 * timer threads post here, and the views are only touched inside this callback.
	 */
	private Handler myHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Upload tick from refreashProgress. Each tick adds 30 to the bar; ProgressBar clamps
			// the value at its maximum.
			if (msg.what == 1) {
				progress.setProgress(progress.getProgress() + 30);
				progress.invalidate();
			} else {
				// Countdown tick from CountDown. With the start 2h30m ahead, DateJuli gives
				// "0天2小时30分" and the label is updated. Once the start has passed, a field becomes
				// 0 or negative, e.g. "0天0小时-1分". In that case the data is reloaded and the
				// countdown stops.
				String date = DateJuli(null,
						CacheData.huaTi.getBegintime());
				if (date.equals("0天0小时0分") || date.contains("-")) {
					getData();
					timer2.cancel();
				} else {
					nodata_text.setText("距离活动开始时间\n" + date);
				}
			}
			return false;
		}
	});

	@Override
	public void onResume() {
		super.onResume();
		showSendPhotoLayout();
		// Stops the pull-to-refresh spinner left running if the activity was paused mid-refresh.
		swipeRefreshLayout.setRefreshing(false);
		// Fetches the request helper again with this activity, so later responses go to this
		// instance's success and fail.
		requestData = RequestData.getRequestData(this, this);
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (timer2 != null) {
			timer2.cancel();
		}
		// Drops ticks already queued by the timers so none reaches views after the activity is
		// destroyed.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 当发送照片layout隐藏和显示
	 */
	private void showSendPhotoLayout() {
		// Only acts when the pending upload in CacheData targets this event. Uploads for other
		// events leave the panel as it is.
		if (CacheData.sendPhotoInfo != null
				&& CacheData.sendPhotoInfo.getEventid() == huaTi_id) {
			// Gives the shared uploader this activity. It is the progress interface used by
			// refreashProgress and sendError.
			MyApplication.sendPhoto.initData(this, this);
			if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.ready
					|| MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.uploading) {
				// Upload ready or in progress: show the panel with the bar and hide the retry
				// area.
				sendphoto_progress.setVisibility(View.VISIBLE);
				progress_text.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				Bitmap smallPhoto = null;
				try {
					// Thumbnail of the first selected photo. An empty selection list or a missing
					// map entry throws; the exception is caught and the photo view keeps its
					// previous image.
					smallPhoto = CacheData.selectPhotoMap.get(
							CacheData.selectPhotoList.get(0)).getSmallBitmap();
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (smallPhoto != null)
					photo.setImageBitmap(smallPhoto);
			} else {
				// Upload failed: show the panel with the retry area in place of the bar.
				if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.error) {
					if (sendphoto_progress != null && progress_text != null
							&& progress != null) {
						sendphoto_progress.setVisibility(View.VISIBLE);
						progress_text.setVisibility(View.VISIBLE);
						progress.setVisibility(View.GONE);
					}
				} else if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.finish) {
					// Upload finished: hide the panel and reload the event, so the new photo
					// appears in the lists.
					if (sendphoto_progress != null && progress_text != null
							&& progress != null) {
						progress.setVisibility(View.VISIBLE);
						sendphoto_progress.setVisibility(View.GONE);
						progress_text.setVisibility(View.GONE);
						getData();
					}
				} else {// 为空
					// Any other state: no upload is in flight, so the panel and the retry area
					// stay hidden.
					progress.setVisibility(View.VISIBLE);
					sendphoto_progress.setVisibility(View.GONE);
					progress_text.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "HuaTi";
		super.onCreate(savedInstanceState);
		// getIntExtra returns the default 0 when the extra is missing or is a String. The string
		// form is then parsed below. A missing extra makes parseInt(null) throw
		// NumberFormatException, which is caught, and the id stays 0.
		huaTi_id = getIntent().getIntExtra("key", 0);
		if (huaTi_id == 0) {
			try {
				huaTi_id = Integer.parseInt(getIntent().getStringExtra("key"));// key 也可能以字符串形式传入
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// finish() does not return from onCreate, so the setup below still runs after the toast.
		if (huaTi_id == 0) {
			Toast.makeText(this, "活动已删除", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		// Order matters: initHuatiView creates the header views that initData and initListener
		// use, and initData assigns requestData before getData sends its first request.
		initHuatiView();
		initData();
		getData();// 获取主数据
		initListener();
	}

	@Override
	protected void initView() {
		super.initView();
		// Inflated into main_layout without attaching; it is added explicitly on the next line.
		View viewRoot = inflater.inflate(R.layout.activity_huati, main_layout,
				false);
		main_layout.addView(viewRoot);
		title_main_layout.setVisibility(View.GONE);
		// The @ViewInject fields stay null until this binds them from the inflated tree, so
		// initHuatiView and the rest of setup must run after this.
		FinalActivity.initInjectedView(this, viewRoot);
	}

	/**
	 * 获得主数据，需要load网络
	 */
	private void getData() {
		// Restarts most-liked paging from the first page and re-enables load-more, which
		// FillHuaTiData or fail may have turned off.
		currPageIndex = 0;
		listview.setPullLoadEnable(true);
		// Setting the adapter to null makes the next list success build a fresh adapter and attach
		// it to the list. Until then the notify calls elsewhere are skipped.
		hatTiAdapter = null;
		/**
		 * 请求活动详情
		 */
		requestData.getHuaTiData(huaTi_id);
		/**
		 * 请求最新照片列表
		 */
		requestData.getHuaTiNewPhotoList("0", huaTi_id);
		/**
		 * 请求最喜欢照片列表
		 */
		requestData.getHuaTiPraisePhotoList("0", huaTi_id);
	}

	/**
	 * 获得下一页照片列表
	 */
	private void getNextPageData() {
		// Offline load-more does nothing, and the footer is not stopped here.
		if (Global.isNetworkConnect) {
			if (currTab == 1) {// 当前为最新列表
				// An empty newest list sends no request and leaves the load-more footer as it is.
				int size = CacheData.huaTiNewPhotoList.size();// 当前列表总数
				if (size > 0) {
					// Cursor paging: the next page is requested after the last loaded photo.
					// Example: the last p_id is "345" and lastPhoto_id is "0", so lastPhoto_id
					// becomes "345" and the list after "345" is requested. If nothing new arrives,
					// the last id is still "345" on the next pull, so load-more is stopped
					// instead.
					if (!lastPhoto_id.equals(CacheData.huaTiNewPhotoList.get(
							size - 1).getP_id())) {
						lastPhoto_id = CacheData.huaTiNewPhotoList.get(size - 1)
								.getP_id();
						requestData.getHuaTiNewPhotoList(
								CacheData.huaTiNewPhotoList.get(
										CacheData.huaTiNewPhotoList.size() - 1)
										.getP_id(), huaTi_id);
					} else {
						listview.stopLoadMore();
					}
				}
			} else {
				// Incremented before the request. fail() undoes this for most errors so the same
				// page can be retried.
				currPageIndex++;
				requestData.getHuaTiPraisePhotoList(currPageIndex + "",
						huaTi_id);
			}
		}
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// These clicks go to onClick below, which switches on the view id.
		back.setOnClickListener(this);
		share_ico.setOnClickListener(this);
		Add_Button.setOnClickListener(this);
		auth_layout.setOnClickListener(this);
		group_layout.setOnClickListener(this);
		segmentTwoView.setOnItemClickListener(new SegmentTwoView.OnItemClickListener() {

			@Override
			public void onItemClick(int index) {
				switch (index) {
				case 1:
					// When the cached list already holds as many photos as the event's photo
					// count, every photo is loaded and load-more is turned off.
					if (CacheData.huaTiNewPhotoList.size() == CacheData.huaTi
							.getPhoto_num()) {
						listview.setPullLoadEnable(false);
					} else {
						listview.setPullLoadEnable(true);
					}
					// Copies the cached list for the chosen tab into the adapter's list, then sets
					// currTab so later list responses refill from the same tab.
					PhotoList.clear();
					PhotoList.addAll(CacheData.huaTiNewPhotoList);
					if (hatTiAdapter != null) {
						hatTiAdapter.notifyDataSetChanged();
					}
					currTab = 1;
					break;
				case 2:
					if (CacheData.huaTiPraisePhotoList.size() == CacheData.huaTi
							.getPhoto_num()) {
						listview.setPullLoadEnable(false);
					} else {
						listview.setPullLoadEnable(true);
					}
					PhotoList.clear();
					PhotoList.addAll(CacheData.huaTiPraisePhotoList);
					if (hatTiAdapter != null) {
						hatTiAdapter.notifyDataSetChanged();
					}
					currTab = 2;
					break;
				default:
					break;
				}
			}
		});
		attention.setOnClickListener(this);
		// Retry: resets the shared uploader, starts the send again and redraws the panel. A View
		// keeps one click listener, so the listener set below on the same view replaces this one.
		progress_text.setOnClickListener(new View.OnClickListener() {// 重试

					@Override
					public void onClick(View v) {
						MyApplication.sendPhoto.clear();
						MyApplication.sendPhoto.StartSend();
						showSendPhotoLayout();
					}
				});
		progress_button.setOnClickListener(new View.OnClickListener() {// 取消

					@Override
					public void onClick(View v) {
						// Cancel: hides the panel and clears all shared pending-upload state,
						// including the image cache. This also lifts the five-minute block checked
						// in onClick.
						progress_text.setVisibility(View.GONE);
						sendphoto_progress.setVisibility(View.GONE);
						CacheData.selectPhotoMap.clear();
						CacheData.selectPhotoList.clear();
						CacheData.sendPhotoInfo = null;
						CacheData.loadimage.getImageCache().clear();
						MyApplication.sendPhoto.clear();
					}
				});

		// XListView's own pull-to-refresh is disabled in initData, so onRefresh has nothing to do.
		// Only load-more is used.
		listview.setXListViewListener(new XListView.IXListViewListener() {

			public void onRefresh() {
			}

			public void onLoadMore() {// 接口实现，如果有第二页就加载
				getNextPageData();
			}
		});
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A swipe reloads everything through getData, and success type 70 clears
						// the spinner.
						getData();

					}
				});
		// Final retry handler for progress_text: it only restarts the upload when the network is
		// connected.
		progress_text.setOnClickListener(new View.OnClickListener() {// 重新发送照片

					@Override
					public void onClick(View v) {
						if(Global.isNetworkConnect){
							MyApplication.sendPhoto.clear();
							MyApplication.sendPhoto.StartSend();
							showSendPhotoLayout();
						}
					}
				});
	}

	private void initHuatiView() {
		// Both header layouts are inflated without a parent and added to the list as headers
		// below, so they scroll with the photos.
		View huatiView = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.inclube_huati_head, null);
		View huatiProgressView = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.inclube_progress, null);
		title_f = (TextView) huatiView.findViewById(R.id.huati_title_f);
		hint = (TextView) huatiView.findViewById(R.id.huati_hint);
		youjiang = (TextView) huatiView.findViewById(R.id.huati_youjiang);
		create = (TextView) huatiView.findViewById(R.id.huati_create);
		end = (TextView) huatiView.findViewById(R.id.huati_end);
		nickname = (TextView) huatiView.findViewById(R.id.huati_m_nickname);// 昵称
		creattime = (TextView) huatiView.findViewById(R.id.huati_creattime);
		photo_text = (TextView) huatiView.findViewById(R.id.huati_photo_text);// 信息内容
		Sponsor_layout = (TextView) huatiView
				.findViewById(R.id.huati_Sponsor_layout);
		group_ico = (TextView) huatiView.findViewById(R.id.huati_group_ico);
		group_text = (TextView) huatiView.findViewById(R.id.huiti_group_text);
		progress_button = (TextView) huatiProgressView
				.findViewById(R.id.huati_progress_button);
		nodata_share = (TextView) huatiView
				.findViewById(R.id.huati_nodata_share);
		nodata_text = (TextView) huatiView.findViewById(R.id.huati_nodata_text);
		nodata_layout = (LinearLayout) huatiView
				.findViewById(R.id.huati_nodata_layout);// 没有数据
		my_start = (LinearLayout) huatiView.findViewById(R.id.huati_my_start);// 我发起
		group_layout = (RelativeLayout) huatiView
				.findViewById(R.id.huiti_group_layout);

		attention = (ImageView) huatiView.findViewById(R.id.huati_attention);// 关注该活动
		huati_main_layout = (LinearLayout) huatiView
				.findViewById(R.id.huati_main_layout);
		type_layout = (LinearLayout) huatiView.findViewById(R.id.huati_layout);

		sendphoto_progress = (LinearLayout) huatiProgressView
				.findViewById(R.id.huati_sendphoto_progress);
		shop_Layout = (LinearLayout) huatiView
				.findViewById(R.id.huati_shop_Layout);// 赞助店铺

		auth_layout = (RelativeLayout) huatiView
				.findViewById(R.id.huati_auth_layout);
		sex = (TextView) huatiView.findViewById(R.id.huati_sex);
		headimg_url = (ImageView) huatiView.findViewById(R.id.huati_headimg_url);
		huati_cover = (ImageView) huatiView.findViewById(R.id.huati_cover);
		progress_text = (RelativeLayout) huatiProgressView
				.findViewById(R.id.huati_progress_text);
		progress = (ProgressBar) huatiProgressView
				.findViewById(R.id.huati_progress);
		photo = (ImageView) huatiProgressView.findViewById(R.id.huati_photo);

		// The event details come first, then the upload panel above the photo rows.
		listview.addHeaderView(huatiView);
		listview.addHeaderView(huatiProgressView);

	}

	private void initData() {
		segmentTwoView.setText("最新", "最喜欢");
		finalBitmap = FinalBitmap.create(this);
		// Must be set before getData runs in onCreate. onResume sets it again.
		requestData = RequestData.getRequestData(this, this);
		FontICO.setIcoFontToText(this, Add_Button_ico, "\uf030");
		// Pull-to-refresh is left to the SwipeRefreshLayout. The list only handles loading more.
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(true);
		FontICO.setIcoFontToText(this, group_ico, "\uf0ab");
		// upAndDown flips isUp before applying it. With no stored entry for this event, isUp goes
		// from true to false and the details are shown expanded. With an entry, it goes from false
		// to true and the details stay collapsed. The stored state therefore survives reopening
		// the screen.
		isUp = true;
		if (CacheData.huatiGroupStatus.containsKey(huaTi_id)) {
			isUp = false;
		}
		upAndDown();

		// Bound to PhotoList, which starts empty and is filled by the list responses.
		hatTiAdapter = new RecommendAdapter(this, PhotoList, this, this, 3);
		listview.setAdapter(hatTiAdapter);

		swipeRefreshLayout.setColorScheme(R.color.bottom_color,
				R.color.bottom_color, R.color.bottom_color,
				R.color.bottom_color);
	}

	private void upAndDown() {
		isUp = !isUp;
		if (isUp) {
			// A map entry records that this event is collapsed; expanding it removes the entry
			// below.
			CacheData.huatiGroupStatus.put(huaTi_id, 1);
			FontICO.setIcoFontToText(this, group_ico, "\uf0ab");
			group_text.setText(getResources().getString(R.string.group_down));
			huati_main_layout.setVisibility(View.GONE);
		} else {
			FontICO.setIcoFontToText(this, group_ico, "\uf0aa");
			group_text.setText(getResources().getString(R.string.group_up));
			huati_main_layout.setVisibility(View.VISIBLE);
			CacheData.huatiGroupStatus.remove(huaTi_id);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first, then the ids of this screen are handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.huati_back:
			finish();
			break;

		case R.id.huati_share:
			share_huaTi();
			segmentTwoView.invalidate();
			break;

		case R.id.huati_title_text:
			listview.setSelection(0);
			break;

		case R.id.huati_Add_Button:
			// Blocks a new upload while one created less than 300,000 ms (5 minutes) ago is still
			// recorded. Example: created 2 minutes ago, so it is blocked; created 6 minutes ago,
			// so it proceeds and the old state is cleared.
			if (CacheData.sendPhotoInfo != null
					&& (System.currentTimeMillis() - CacheData.sendPhotoInfo
							.getCreate_time()) < (1000 * 60 * 5)) {
				Toast.makeText(this, "请等待当前分享完成或5分钟后再参与！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Clears every shared trace of the previous upload before starting a new one.
				CacheData.selectPhotoMap.clear();
				CacheData.selectPhotoList.clear();
				CacheData.sendPhotoInfo = null;
				CacheData.loadimage.getImageCache().clear();
				MyApplication.sendPhoto.clear();
				if(Global.isNetworkConnect){
					// Switches to the newest tab and refreshes the list so the new photo can be
					// seen there after upload.
					segmentTwoView.setTab(1);
					PhotoList.clear();
					PhotoList.addAll(CacheData.huaTiNewPhotoList);
					if (hatTiAdapter != null) {
						hatTiAdapter.notifyDataSetChanged();
					}
					listview.setSelection(2);
					// After login the server is asked whether this user may join. The answer
					// arrives as success type 85.
					CheckLogin.checkLoginEd(this, new LoginBackInterfacer() {

						@Override
						public void loginBack() {// 登录回调
							if(Global.isNetworkConnect){
								requestData.doCheckJoinHuati("" + huaTi_id);
							}
						}

						@Override
						public void cancelLogin() {// 取消登录

						}
					});
				}else{
					Toast.makeText(this, "未连接到网络，无法分享", Toast.LENGTH_SHORT)
					.show();
				}
			}
			break;

		case R.id.huati_auth_layout:
			// The profile only opens when the event is cached and its creator id is non-empty;
			// otherwise the click does nothing.
			if (CacheData.huaTi == null
					|| CacheData.huaTi.getUser().getM_id() == null
					|| CacheData.huaTi.getUser().getM_id().equals("")) {

			} else {
				Intent intent = new Intent(this, MyHomeActivity.class);
				intent.putExtra("m_id", CacheData.huaTi.getUser().getM_id());
				startActivity(intent);
			}
			break;
		case R.id.huati_attention:
			CheckLogin.checkLoginEd(this, new LoginBackInterfacer() {
				@Override
				public void loginBack() {
					// The follow state decides between unfollow and follow. Both answers arrive as
					// type 109, which flips the local flag.
					if (CacheData.huaTi.isAttention()) {
						requestData.doNotAttentionHuati("" + huaTi_id);
					} else {// 未关注
						// Before following, records the event with the id of its newest photo, or
						// 0 when the list is empty, and marks it as not new.
						db = SaveOrGetObjectFromDB
								.getObjectToDB(HuaTiActivity.this);
						HistoryHuati tempHuati = new HistoryHuati();
						tempHuati.setHuati_id(huaTi_id);
						if (CacheData.huaTiNewPhotoList.size() > 0)
							tempHuati.setNew_photo_id(Integer
									.parseInt(CacheData.huaTiNewPhotoList.get(0)
											.getP_id()));
						else
							tempHuati.setNew_photo_id(0);
						tempHuati.setNew(false);
						db.saveMyHuatiID(tempHuati);
						requestData.doAttentionHuati("" + huaTi_id);
					}
				}

				@Override
				public void cancelLogin() {
				}
			});

			break;
		case R.id.huiti_group_layout:
			upAndDown();
			break;
		case R.id.huati_nodata_share:
			share_huaTi();
			break;
		default:
			break;
		}
	}

	private void share_huaTi() {// 分享活动
		// The share panel is shown even when no event is cached. In that case send_share_data is
		// not rebuilt.
		share_layout.setVisibility(View.VISIBLE);
		if (CacheData.huaTi != null && CacheData.huaTi.getId() != 0) {
			String share_image_url;
			String share_description;
			String share_bg_url = CacheData.huaTi.getCover_image();
			// The description is cut to the first 20 characters of the event text.
			if (CacheData.huaTi.getText().length() > 20) {
				share_description = CacheData.huaTi.getText().substring(0, 20);
			} else {
				share_description = CacheData.huaTi.getText();
			}
			String share_text;
			if (CacheData.huaTi.isType_text()) {
				share_text = "午逸有奖活动：" + CacheData.huaTi.getTitle();
			} else {
				share_text = "午逸活动：" + CacheData.huaTi.getTitle();
			}

			// Both the image URL and the thumbnail come from the first photo of the first post
			// shown. With no posts, a fixed image and a bundled drawable are used.
			if (PhotoList.size() == 0) {// 没有图片
				share_image_url = "http://images.example/share_huati_bg.png";
			} else {
				share_image_url = PhotoList.get(0).getPhotoList().get(0)
						.getPhoto_smurl();
			}
			Bitmap thumbBmp = null;

			if (PhotoList.size() == 0) {
				thumbBmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_huati_bg);
			} else {
				// Only the FinalBitmap cache is checked, trying the small URL, then the large one,
				// then the full URL. Nothing is downloaded here.
				Bitmap bitmap_tempMedium = finalBitmap
						.getBitmapFromCache(PhotoList.get(0).getPhotoList()
								.get(0).getPhoto_smurl());
				if (bitmap_tempMedium == null) {
					bitmap_tempMedium = finalBitmap.getBitmapFromCache(PhotoList.get(0).getPhotoList().get(0).getPhoto_bgurl());
					
				}
				if(bitmap_tempMedium == null){
					bitmap_tempMedium = finalBitmap.getBitmapFromCache(PhotoList.get(0).getPhotoList().get(0).getPhoto_url());
				}
				if (bitmap_tempMedium == null) {
					thumbBmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.share_huati_bg);
				} else {
					// The cached bitmap is scaled to a 100x100 thumbnail for the share payload.
					thumbBmp = Bitmap.createScaledBitmap(bitmap_tempMedium,
							100, 100, true);
				}
			}
			/**
			 * 开始载入分享信息
			 */
			send_share_data = new ShareInfo();
			send_share_data.setTitle(share_text);
			send_share_data.setContent(share_description);
			// The share link is the app's share base URL plus "topic/" and the event id.
			send_share_data.setUrl(CacheData.appInfo.getShareURL() + "topic/"
					+ huaTi_id);
			send_share_data.setPhotoUrl(share_image_url);
			send_share_data.setBitmap(thumbBmp);
			send_share_data.setWeiBo_title(share_text);
		}

	}

	/**
	 * 填充活动数据
	 */
	private void FillHuaTiData() {
		if (CacheData.huaTi != null) {
			// State 1 makes the join button active. Any other state removes its click listener and
			// greys it out.
			if (CacheData.huaTi.getState() == 1) {// 活动进行中
				Add_Button.setOnClickListener(this);
				Add_Button_ico
						.setBackgroundResource(R.drawable.my_ico_circle_background_shape2);
				Add_Button_text.setTextColor(getResources().getColor(
						R.color.focus_color));
				Add_Button_text.setText(getResources().getString(
						R.string.now_add));
			} else {
				// With the listener removed, onClick never sees this button until a later fill
				// with state 1 sets it again.
				Add_Button.setOnClickListener(null);
				Add_Button_ico
						.setBackgroundResource(R.drawable.my_ico_circle_background_shape12);
				Add_Button_text.setTextColor(getResources().getColor(
						R.color.button_text_color));
				// State 2 shows the time left until the start and starts the countdown. The
				// countdown's first tick comes a minute later, so the text is set here first.
				if (CacheData.huaTi.getState() == 2) {// 活动未开始
					Add_Button_text.setText(getResources().getString(
							R.string.huati_start));
					nodata_layout.setVisibility(View.VISIBLE);
					String date = DateJuli(null,
							CacheData.huaTi.getBegintime());
					nodata_text.setText("距离活动开始时间\n" + date);
					CountDown();

				} else {// 活动已截止
					Add_Button_text.setText(getResources().getString(
							R.string.huati_overdue));
				}
			}
			// The follow button is hidden when the logged-in user created the event.
			boolean isMy = false;
			if (CacheData.user.getM_id() == null
					|| CacheData.user.getM_id().equals("")) {
				isMy = false;
			} else {
				if (CacheData.huaTi.getUser().getM_id()
						.equals(CacheData.user.getM_id())) {// 是自己的
					isMy = true;
				} else {
					isMy = false;
				}
			}
			if (isMy) {
				attention.setVisibility(View.GONE);
			} else {
				if (CacheData.huaTi.isAttention()) {
					attention.setImageResource(R.drawable.attentioned);
				} else {
					attention.setImageResource(R.drawable.attention);
				}
			}

			// type_layout is only ever made visible here, when any of its three labels is shown.
			// Nothing in this method hides it again.
			if (CacheData.huaTi.isType_text()) {
				type_layout.setVisibility(View.VISIBLE);
				youjiang.setVisibility(View.VISIBLE);
			} else {
				youjiang.setVisibility(View.GONE);
			}
			if (CacheData.huaTi.getState() == 0) {
				type_layout.setVisibility(View.VISIBLE);
				end.setVisibility(View.VISIBLE);
			} else {
				end.setVisibility(View.GONE);
			}
			if (CacheData.huaTi.getUser().getM_id()
					.equals(CacheData.user.getM_id())) {
				type_layout.setVisibility(View.VISIBLE);
				create.setVisibility(View.VISIBLE);
			} else {
				create.setVisibility(View.GONE);
			}
			title_f.setText(CacheData.huaTi.getTitle());
			// Fills the hint resource with the participant count, then the photo count.
			String hintstr = String.format(
					getResources().getString(R.string.myhuati_hint),
					CacheData.huaTi.getPerson_num(),
					CacheData.huaTi.getPhoto_num());
			hint.setText(hintstr);
			String start = formatData(CacheData.huaTi.getBegintime()) + "发起";
			String stop = "";
			// With no end time, only the start part is shown. An end time whose first four
			// characters are "8999" shows a blank end part.
			if (!StringUnit.isNull(CacheData.huaTi.getEndtime())) {
				if (CacheData.huaTi.getEndtime().substring(0, 4).equals("8999")) {
					stop = " ";
				} else {
					stop = "—" + formatData(CacheData.huaTi.getEndtime())
							+ "截止";
				}
			}
			creattime.setText(start + stop);
			photo_text.setText(CacheData.huaTi.getText());
			nickname.setText(CacheData.huaTi.getUser().getM_nickname());
			if (CacheData.huaTi.getUser().isV()) {
				nickname.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.v_ico, 0, 0, 0);
				nickname.setCompoundDrawablePadding(6);
			} else {
				nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			// "1" and "0" each get their own icon and background. Any other value hides the label.
			if(CacheData.huaTi.getUser().getM_sex().equals("1")){
				sex.setVisibility(View.VISIBLE);
				FontICO.setIcoFontToText(this, sex, "\uf222");
				sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_boy);
			}else{
				if(CacheData.huaTi.getUser().getM_sex().equals("0")){
					sex.setVisibility(View.VISIBLE);
					FontICO.setIcoFontToText(this, sex, "\uf221");
					sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_girl);
				}else{
					sex.setVisibility(View.GONE);
				}
			}
			finalBitmap.display(headimg_url, CacheData.huaTi.getUser()
					.getM_headimg_url(), Global.baseheadimg,
					Global.baseheadimg);
			// A null or empty cover URL hides the cover view.
			if (CacheData.huaTi.getCover_image() != null
					&& CacheData.huaTi.getCover_image().length() > 0) {
				huati_cover.setVisibility(View.VISIBLE);
				finalBitmap.display(huati_cover,
						CacheData.huaTi.getCover_image(), Global.basePhoto32,
						Global.basePhoto32);
			} else {
				huati_cover.setVisibility(View.GONE);
			}
			/**
			 * 载入赞助店铺
			 */
			if (CacheData.huaTi.getSponsorShop().size() == 0) {
				// With no sponsor shops, only this title view is hidden; shop_Layout itself is
				// left as it is.
				Sponsor_layout.setVisibility(View.GONE);
			} else {
				// Clears rows from an earlier fill so a refresh does not duplicate the shops.
				shop_Layout.removeAllViews();
				for (int i = 0; i < CacheData.huaTi.getSponsorShop().size(); i++) {
					View shopView = LayoutInflater.from(this).inflate(
							R.layout.listview_huati_shop, null);
					ImageView shop_headimg_url = (ImageView) shopView
							.findViewById(R.id.huati_shop_headimg_url);
					TextView nickname = (TextView) shopView
							.findViewById(R.id.huati_shop_nickname);
					TextView hint = (TextView) shopView
							.findViewById(R.id.huati_shop_hint);
					finalBitmap.display(
							shop_headimg_url,
							CacheData.huaTi.getSponsorShop().get(i)
									.getHeadimg(), Global.baseheadimg,
							Global.baseheadimg);
					nickname.setText(CacheData.huaTi.getSponsorShop().get(i)
							.getNickName());
					hint.setText(CacheData.huaTi.getSponsorShop().get(i)
							.getArea_name()
							+ "·"
							+ CacheData.huaTi.getSponsorShop().get(i)
									.getWantto_num() + "人想去");
					// Copied into a final local so each row's listener opens its own shop.
					final String shop_id = ""
							+ CacheData.huaTi.getSponsorShop().get(i).getId();
					shopView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HuaTiActivity.this,
									ShopDetailInfoActivity.class);
							intent.putExtra("shop_id", shop_id);
							startActivity(intent);
						}
					});
					shop_Layout.addView(shopView);
				}
			}

			// A photo count of 0 shows the empty panel and blanks the footer text.
			if (CacheData.huaTi.getPhoto_num() == 0) {
				nodata_layout.setVisibility(View.VISIBLE);
				listview.setfooterText("");
			} else {
				nodata_layout.setVisibility(View.GONE);
				listview.setfooterText("--真的没有了--");
			}

			// The server can make the most-liked tab the initial one.
			if (CacheData.huaTi.getShow_newOrPraise() == 1) {// 切换到最喜欢
				segmentTwoView.setTab(2);
			}

		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		// Event details loaded: stop the swipe spinner and redraw the header.
		case 70:// 获取活动成功
			swipeRefreshLayout.setRefreshing(false);
			FillHuaTiData();// 填充数据
			break;
		case 71:// 请求图片列表成功
			// Each list response, newest or most-liked, rebuilds PhotoList from the cached list of
			// the current tab, so after getData this runs twice.
			nodata_layout.setVisibility(View.GONE);
			listview.stopLoadMore();
			listview.stopRefresh();
			PhotoList.clear();
			if (currTab == 1) {
				PhotoList.addAll(CacheData.huaTiNewPhotoList);
			} else {
				PhotoList.addAll(CacheData.huaTiPraisePhotoList);
			}
			if (hatTiAdapter != null) {
				hatTiAdapter.notifyDataSetChanged();
			} else {
				hatTiAdapter = new RecommendAdapter(this, PhotoList, this,
						this, 3);
				listview.setAdapter(hatTiAdapter);
			}
			break;

		case 109:// 关注该话题
			// Follow and unfollow share this response, so the local flag is flipped rather than
			// set.
			CacheData.huaTi.setAttention(!CacheData.huaTi.isAttention());
			if (CacheData.huaTi.isAttention()) {
				Toast.makeText(this, "成功关注活动", Toast.LENGTH_SHORT).show();
				attention.setImageResource(R.drawable.attentioned);
			} else {
				Toast.makeText(this, "成功取消活动", Toast.LENGTH_SHORT).show();
				attention.setImageResource(R.drawable.attention);
			}
			break;

		case 85:// 参与
			String token = (String) extraInfos;
			// A token of "0" lets the user join; any other value shows a dialog that leads to the
			// list of all events.
			if (token.equals("0")) {// 检测通过
				// The creation time is stamped only when no pending upload exists. It is the time
				// that the five-minute check in onClick measures from.
				if (CacheData.sendPhotoInfo == null) {
					CacheData.sendPhotoInfo = new SendPhotoObject();
					CacheData.sendPhotoInfo.setCreate_time(System
							.currentTimeMillis());
				}
				// Tying the upload to this event lets showSendPhotoLayout show its progress on
				// this screen.
				CacheData.sendPhotoInfo.setEventid(huaTi_id);
				CacheData.sendPhotoInfo.setEvent_name(CacheData.huaTi
						.getTitle());
				Intent send = new Intent(this, SelectPhotoActivity.class);
				startActivity(send);
			} else {
				ShowMessageDialog dialog = new ShowMessageDialog(this,
						R.style.dialogStyle, getResources().getString(
								R.string.tins_huati_cant_join), "全部活动",
						new DialogCallBack() {

							@Override
							public void Ok() {
								Intent intent = new Intent(HuaTiActivity.this,
										AllHuatiActivity.class);
								startActivity(intent);
							}

							@Override
							public void Cancel() {

							}
						}, "");
				dialog.show();
			}
			break;

		case 57:// 分享到新浪微博
			Toast.makeText(this, "分享到新浪微博成功", Toast.LENGTH_SHORT).show();
			break;
		case 44:// 删除照片
			// After a photo is deleted, the event details are requested again so the counts are
			// refreshed.
			requestData.getHuaTiData(huaTi_id);
			int positon = (Integer) extraInfos;
			// Removes the row from PhotoList only when the position is inside the list.
			if (PhotoList.size() > positon) {
				PhotoList.remove(positon);
			}
			if (hatTiAdapter != null) {
				hatTiAdapter.notifyDataSetChanged();
			}
			break;
		case 50:// 全部照片上传成功请求完成发送照片
			// Upload complete: the progress ticks stop, both lists reload from the start and the
			// panel is hidden.
			if (timer != null) {
				timer.cancel();
			}
			requestData.getHuaTiNewPhotoList("0", huaTi_id);
			requestData.getHuaTiPraisePhotoList("0", huaTi_id);
			sendphoto_progress.setVisibility(View.GONE);
			String photo_id = (String) extraInfos;
			// Records the id of the new photo as this event's newest photo, marked as not new. The
			// id must parse as an int.
			db = SaveOrGetObjectFromDB.getObjectToDB(this);
			HistoryHuati tempHuati = new HistoryHuati();
			tempHuati.setHuati_id(huaTi_id);
			tempHuati.setNew_photo_id(Integer.parseInt(photo_id));
			tempHuati.setNew(false);
			db.saveMyHuatiID(tempHuati);
			break;
		case 10:// 点赞请求成功
			if (hatTiAdapter != null) {
				hatTiAdapter.notifyDataSetChanged();
			}
			break;
		case 65:// 打开聊天界面
			// Here the extra is the row position as a string. It indexes PhotoList to pick the
			// chat partner.
			int position = Integer.parseInt((String) extraInfos);
			Intent chat = new Intent(this, ChatActivity.class);
			chat.putExtra("userId", PhotoList.get(position).getUser().getM_id());
			chat.putExtra("nickname", PhotoList.get(position).getUser()
					.getM_nickname());
			chat.putExtra("photo_url", PhotoList.get(position).getPhoto_url());
			chat.putExtra("headBitmap", PhotoList.get(position).getUser()
					.getM_headimg_url());
			chat.putExtra("dr_state", PhotoList.get(position).getUser().isV());
			startActivity(chat);
			break;
		case 27:// 打开店铺详情
			// Here the extra is an Integer shop id. It is passed on as a string, like the sponsor
			// rows do.
			int shop_id = (Integer) extraInfos;
			Intent intent = new Intent(this, ShopDetailInfoActivity.class);
			intent.putExtra("shop_id", "" + shop_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 70:// 获取活动失败
			// Stops the spinner and leaves the currently shown details as they are.
			swipeRefreshLayout.setRefreshing(false);
			Toast.makeText(this, "获取活动信息失败，请检查网络状态", Toast.LENGTH_SHORT).show();
			break;
		case 71:// 请求图片列表失败
			listview.stopLoadMore();
			listview.stopRefresh();
			String result = (String) extraInfos;
			// On the most-liked tab, a failure other than "20003" undoes the increment from
			// getNextPageData. Example: page 2 fails with another code, so currPageIndex returns
			// to 1 and the next pull asks for page 2 again.
			if (currTab != 1 && !"20003".equals(result) && currPageIndex > 0) {
				currPageIndex--;
			}
			PhotoList.clear();
			if (currTab == 1) {
				PhotoList.addAll(CacheData.huaTiNewPhotoList);
			} else {
				PhotoList.addAll(CacheData.huaTiPraisePhotoList);
			}
			// Code "20003" is handled only when the event has started (state other than 2). An
			// empty list shows the empty panel; a non-empty list turns load-more off.
			if (result != null && result.equals("20003")
					&& CacheData.huaTi.getState() != 2) {
				if (PhotoList.size() == 0) {
					nodata_layout.setVisibility(View.VISIBLE);
					// The creator sees the share prompt and its share button. Other users see the
					// plain empty text.
					if (!StringUnit.isNull(CacheData.huaTi.getUser().getM_id())
							&& CacheData.user != null
							&& !StringUnit.isNull(CacheData.user.getM_id())
							&& CacheData.huaTi.getUser().getM_id()
									.equals(CacheData.user.getM_id())) {
						nodata_share.setOnClickListener(this);
						nodata_text.setVisibility(View.GONE);
						my_start.setVisibility(View.VISIBLE);
					} else {
						nodata_text.setVisibility(View.VISIBLE);
						my_start.setVisibility(View.GONE);
					}
				} else {
					listview.setPullLoadEnable(false);
				}
			}
			break;
		case 10:// 点赞请求失败
			String error = (String) extraInfos;
			// Only code "20005" gives the user a message. Other praise failures are silent.
			if (error.equals("20005")) {
				Toast.makeText(this, "照片已经被删除，无法点赞", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 65:// 打开聊天界面
			Toast.makeText(this, "对方不允许私聊", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 格式化时间
	 * 
	 * @param datetime yyyy-MM-dd HH:mm:ss
	 * @return MM月dd日，为空时返回空串
	 */
	private String formatData(String datetime) {// yyyy-MM-dd HH:mm:ss
		// Returns "" for a null input. Otherwise the input must be at least 10 characters in
		// yyyy-MM-dd order: characters 5–6 give the month and 8–9 the day.
		if (StringUnit.isNull(datetime)) {
			return "";
		}
		String month = datetime.substring(5, 7);
		String day = datetime.substring(8, 10);
		return month + "月" + day + "日";
	}

	/**
	 * 照片发送刷新进度
	 */
	@Override
	public void refreashProgress(int position) {
		// The delay before the first tick grows with the number of selected photos. Example: 3
		// photos give a first tick after 300 ms, then +30 every 500 ms.
		int i = CacheData.selectPhotoList.size();
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				myHandler.sendEmptyMessage(1);
			}
		}, i * 100, 500);
	}

	@Override
	public void sendError() {// 发送失败后回调
		// Stops the progress ticks, then redraws the panel, which shows the retry area when the
		// send state is error.
		if (timer != null) {
			timer.cancel();
		}
		showSendPhotoLayout();
	}

	@SuppressLint("SimpleDateFormat")
	private int DateCompare(String s1, String s2) {

		// Compares only the date part. A null s1 means today. The result is 1 when the dates are
		// equal or s2 is later, and -1 otherwise.
		int result = 1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (s1 == null) {
			Date date = new Date(System.currentTimeMillis());
			s1 = sdf.format(date);
		}
		long l = 0;
		try {
			Date d1 = sdf.parse(s1);
			Date d2 = sdf.parse(s2);
			if (d2.getTime() == d1.getTime()) {
				return 1;
			}
			l = d2.getTime() - d1.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (l > 0) {
			return 1;
		} else {
			return -1;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String DateJuli(String date1, String date2) {
		long l = 0;
		long day = 0;
		long hour = 0;
		long min = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date now = null;
			// A null date1 means the current time. The result measures from date1 to date2.
			if (date1 == null) {
				now = new Date(System.currentTimeMillis());
			} else {
				now = df.parse(date1);
			}
			Date date = df.parse(date2);

			l = date.getTime() - now.getTime();
			// Integer division truncates toward zero. Example: 90,000,000 ms gives day 1, hour 25
			// - 24 = 1 and min 1500 - 1440 - 60 = 0. A time 30 s in the past gives all zeros, and
			// 90 s in the past gives min -1.
			day = l / (24 * 60 * 60 * 1000);
			hour = (l / (60 * 60 * 1000) - day * 24);
			min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
			if (day > 0) {
				new StringBuilder().append(day).append("天").append(hour)
						.append("小时").append(min).append("分").toString();
			} else if (hour > 0) {
				new StringBuilder().append(hour).append("小时").append(min)
						.append("分").toString();
			} else if (min > 0) {
				new StringBuilder().append(min).append("分").toString();
			}
			// The returned text always has all three parts, including zero values, which is what
			// myHandler's "0天0小时0分" test relies on.
			return "" + day + "天" + hour + "小时" + min + "分";
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// An unparsable date gives "", which myHandler treats as not yet started.
		return "";
	}

	private void CountDown() {
		// Restarting cancels the earlier countdown, so a repeated fill leaves only one running.
		if (timer2 != null) {
			timer2.cancel();
		}
		timer2 = new Timer();
		// The first tick comes after 60,000 ms, then every 1,000 ms. Each tick posts message 0 to
		// myHandler, which stops the timer once the start time is reached.
		timer2.schedule(new TimerTask() {
			public void run() {
				myHandler.sendEmptyMessage(0);
			}
		}, 60000, 1000);
	}

	@Override
	public void NotifyDataSetChanged() {// 评论之后刷新列表的接口回调
		// The adapter may be null between getData and the next list response, so the refresh is
		// skipped then.
		if (hatTiAdapter != null) {
			hatTiAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点赞
	 */
	@Override
	public void doPraise(int _postion) {
		// The photo at this PhotoList position is passed with action 1. Unlike doAttention, the
		// position is not range-checked here.
		new OnElsaniaClick(this, hatTiAdapter, RequestData.getRequestData(this,
				this), PhotoList.get(_postion), _postion).doElsania(1);
	}

	/**
	 * 关注
	 */
	@Override
	public void doAttention(int _postion) {
		// Action 2 only runs when the position is inside PhotoList and the entry is not null.
		if (PhotoList.size() > _postion && PhotoList.get(_postion) != null) {
			new OnElsaniaClick(this, hatTiAdapter, RequestData.getRequestData(
					this, this), PhotoList.get(_postion), _postion).doElsania(2);
		}
	}

	/**
	 * 删除或私聊
	 */
	@Override
	public void doDeleteOrOpenChat(int _postion) {
		// Action 3 for the photo at this position. The matching responses arrive as success types
		// 44 and 65.
		new OnElsaniaClick(this, hatTiAdapter, RequestData.getRequestData(this,
				this), PhotoList.get(_postion), _postion).doElsania(3);
	}
}
