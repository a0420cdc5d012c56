/*
 * Shows the signed-in user's attention photo feed from CacheData.AttentionPhotoList in an
 * XListView, with a list header that tracks a pending photo upload held by
 * MyApplication.sendPhoto. Network results arrive through success and fail, keyed by short request
 * types, and they refresh the list, page forward, open shop or chat screens and reset the upload
 * state. Paging sends the p_id of the last loaded photo as its cursor. A lock allows only one page
 * request at a time. A Timer polls the upload counts every 500 ms and hands each tick to a
 * main-thread Handler, which moves the progress bar. The static instance points at the live screen
 * between onCreate and onDestroy.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.adapter.RecommendAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.OnElsaniaClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.interfacer.UpdateProgressInterfacer;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.SendPhoto;

import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

public class AttentionActivity extends BaseActivity implements UpdateProgressInterfacer,
		CommentInputActivity.CommentBackInterfacer, PraiseAttentionInterFacer {
	public static AttentionActivity instance = null;

	public boolean isFirstOpen = true;
	private ImageView photo;
	// listview
	private XListView listview;
	// 适配器
	private RecommendAdapter recommendAdapter;
	private Timer timer;
	/**
	 * Set when an upload finishes. The next successful case-14 load with photos clears it, resets
	 * the send state and rebuilds the adapter.
	 */
	private boolean isNewPhoto;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout show_progress;
	private ProgressBar progress;
	private RelativeLayout progress_text;
	private TextView progress_button;

	private ImageView back, camera;
	private boolean lockLoadNextPage;

	private RequestData requestData;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Stops the progress poll, so its task does not keep posting to myHandler after the
			// screen is gone.
			timer.cancel();
			timer = null;
		}
		instance = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-bound on every resume because load-more requests go through this field. The header is
		// then rebuilt from the current upload state.
		requestData = RequestData.getRequestData(this, this);
		showSendPhotoLayout();
	}

	private void showSendPhotoLayout() {
		// Only a pending send whose p_shop_id is 0 is shown here. With any other send, or none,
		// the header is left as it is.
		if (CacheData.sendPhotoInfo != null
				&& CacheData.sendPhotoInfo.getP_shop_id() == 0) {
			MyApplication.sendPhoto.initData(this, this);
			if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.ready
					|| MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.uploading) {
				show_progress.setVisibility(View.VISIBLE);
				progress_text.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				Bitmap smallPhoto = null;
				// Thumbnail of the first selected photo. If the selection is empty or the map has
				// no entry for that key, the exception is caught and the header keeps its old
				// image.
				try {
					smallPhoto = CacheData.selectPhotoMap.get(
							CacheData.selectPhotoList.get(0)).getSmallBitmap();
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (smallPhoto != null)
					photo.setImageBitmap(smallPhoto);
				// Restarts the 500 ms poll with the bar at zero.
				refreashProgress(0);
			} else if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.error) {
				if (show_progress != null && progress_text != null
						&& progress != null) {
					show_progress.setVisibility(View.VISIBLE);
					progress_text.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
				}

			} else if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.finish) {
				if (show_progress != null && progress_text != null
						&& progress != null) {
					progress.setVisibility(View.VISIBLE);
					show_progress.setVisibility(View.GONE);
					progress_text.setVisibility(View.GONE);
					getData();
					isNewPhoto = true;
				}
			} else {
					// Any other state, such as normal, hides the header.
					progress.setVisibility(View.VISIBLE);
					show_progress.setVisibility(View.GONE);
					progress_text.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Set before super.onCreate so the page name is ready when BaseActivity reports onResume
		// and onPause to analytics.
		Tag = "attention";
		super.onCreate(bundle);
		setContentView(R.layout.fragment_attention);
		instance = this;
		// Views must exist before the adapter and listeners are attached, and the first request
		// goes out last.
		initview();
		initData();
		initListener();
		getData();
	}

	private void getData() {
		// A request needs a user id that is non-null, non-empty and not the literal text "null".
		if (CacheData.user != null && CacheData.user.getM_id() != null
				&& CacheData.user.getM_id().length() > 0
				&& !CacheData.user.getM_id().equals("null")) {
			// The cursor "0" asks for the first page. The result comes back through success or
			// fail as request type 14.
			RequestData.getRequestData(this, this).getAttentionPhoto("0");
		} else {
			// No request is sent, so the swipe spinner is stopped here. Otherwise it would keep
			// spinning.
			swipeRefreshLayout.setRefreshing(false);
		}

	}

	private void initListener() {

		back.setOnClickListener(this);
		camera.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					public void onRefresh() {
							// A swipe refresh turns paging back on, since a 20003 failure may have
							// switched it off.
							listview.setPullLoadEnable(true);
							getData();
					}
				});
		listview.setXListViewListener(new XListView.IXListViewListener() {

			// Left empty because the list's own pull refresh is disabled in initview; the
			// SwipeRefreshLayout handles refresh instead.
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The lock stops duplicate page requests. It is set only when a request is sent
				// and cleared when case 14 succeeds or fails. The page cursor
				// is the p_id of the last loaded photo.
				if (Global.isNetworkConnect && !lockLoadNextPage) {
					if (CacheData.AttentionPhotoList.size() > 0) {
						lockLoadNextPage = true;
						requestData.getAttentionPhoto(CacheData.AttentionPhotoList
								.get(CacheData.AttentionPhotoList.size() - 1)
								.getP_id());
					} else {
						// There is no last photo to page from, so the footer spinner is stopped at
						// once.
						listview.stopLoadMore();
					}
				}

			}
		});
		// 给listview加上滚动监听事件
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// 向下滚动时隐藏相机按钮，向上滚动时显示
				if (firstVisibleItem > 1) {

					// itemIndex holds the previous firstVisibleItem. Going from 3 to 4 hides the
					// camera, and going back from 4 to 3 shows it. Hiding also needs
					// firstVisibleItem above 1, so small movements near the top never hide it.
					if (itemIndex < firstVisibleItem) {
						camera.setVisibility(View.GONE);
					    }
				     }
				if (itemIndex > firstVisibleItem) {
						camera.setVisibility(View.VISIBLE);
					}

				itemIndex = firstVisibleItem;
			}
		});

	}

	int itemIndex = 0;

	private void initData() {
		// The adapter is given CacheData.AttentionPhotoList itself, so edits to that list appear
		// after notifyDataSetChanged.
		recommendAdapter = new RecommendAdapter(this,
				CacheData.AttentionPhotoList, AttentionActivity.this,
				AttentionActivity.this, 1);
		listview.setAdapter(recommendAdapter);

	}

	private void initview() {

		listview = (XListView) findViewById(R.id.attention_listview);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.attention_swipe_layout);
		swipeRefreshLayout.setColorScheme(R.color.bottom_color, R.color.bottom_color,
				R.color.bottom_color,R.color.bottom_color);
		// 设置头部信息
		View interestedView = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.include_fragment_attention_interested, null);
		 // These widgets live in the inflated header, so they are looked up on that view and not
		 // on the activity.
		 show_progress = (LinearLayout) interestedView
				.findViewById(R.id.attention_show_sendphoto_progress);
		photo = (ImageView) interestedView
				.findViewById(R.id.attention_photo);
		progress = (ProgressBar) interestedView
				.findViewById(R.id.attention_progress);
		progress_button = (TextView) interestedView
				.findViewById(R.id.attentiion_progress_button);
		progress_text = (RelativeLayout) interestedView
				.findViewById(R.id.attentiion_progress_text);
		back = (ImageView) findViewById(R.id.attention_back);
		camera = (ImageView) findViewById(R.id.attention_title_camera);
		listview.setPullRefreshEnable(false);
		listview.setfooterText(getResources().getString(
				R.string.attention_footer_text));
		// Tapping the error text clears the send state, starts the send again and redraws the
		// header for the new state.
		progress_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progress_text.setVisibility(View.GONE);
				MyApplication.sendPhoto.clear();
				MyApplication.sendPhoto.StartSend();
				showSendPhotoLayout();
			}
		});
		// Discards the pending send: the header is hidden, and the selected photos, send info and
		// image cache are emptied.
		progress_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progress_text.setVisibility(View.GONE);
				show_progress.setVisibility(View.GONE);
				CacheData.selectPhotoMap.clear();
				CacheData.selectPhotoList.clear();
				CacheData.sendPhotoInfo = null;
				CacheData.loadimage.getImageCache().clear();
				MyApplication.sendPhoto.clear();
			}
		});
		// Added here, before initData calls setAdapter, because older Android list views throw if
		// a header is added after the adapter.
		listview.addHeaderView(interestedView);
		// Setting a listener makes the bar clickable, so taps on it stop there.
		progress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	// 点击的事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attention_back:
			finish();
			break;
		case R.id.attention_title_camera:
			// The cooldown is 5 × 60 × 1000 = 300000 ms from create_time. A send created 120000 ms
			// ago is below that, so the user gets a toast.
			if (CacheData.sendPhotoInfo != null
					&& System.currentTimeMillis()
					- CacheData.sendPhotoInfo.getCreate_time() < 5 * 60 * 1000) {
				Toast.makeText(AttentionActivity.this,
						"请等待当前分享完成或5分钟后再参与！", Toast.LENGTH_SHORT).show();
			} else {
				// Selection state is cleared before the login check, so SelectPhotoActivity starts
				// from an empty selection.
				CacheData.selectPhotoMap.clear();
				CacheData.selectPhotoList.clear();
				CacheData.sendPhotoInfo = null;
				CacheData.loadimage.getImageCache().clear();
				MyApplication.sendPhoto.clear();
				CheckLogin.checkLoginEd(AttentionActivity.this,
						new LoginBackInterfacer() {
							@Override
							public void loginBack() {
								Intent intent = new Intent(
										AttentionActivity.this,
										SelectPhotoActivity.class);
								startActivity(intent);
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


	// 请求数据的回调
	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
			// 点赞
			case 10:
				recommendAdapter.notifyDataSetChanged();
				break;
			// 删除照片
			case 44:
				// extraInfos is the row index. The row is removed only if the index is in range,
				// then the first page is reloaded.
				int positon = (Integer) extraInfos;
				if (CacheData.AttentionPhotoList.size() > positon) {
					CacheData.AttentionPhotoList.remove(positon);
				}
				recommendAdapter.notifyDataSetChanged();
				getData();
				break;
			// 打开店铺详情
			case 27:
				int shop_id = (Integer) extraInfos;
				Intent shopDetaliInfo = new Intent(this, ShopDetailInfoActivity.class);
				// The shop id is passed on as a String extra.
				shopDetaliInfo.putExtra("shop_id", shop_id + "");
				startActivity(shopDetaliInfo);
				break;
			// 获取关注照片
			case 14:
				// Whether this was a first page or a next page, both spinners stop and paging is
				// enabled again.
				if (listview != null) {
					listview.stopLoadMore();
					listview.setPullLoadEnable(true);
					swipeRefreshLayout.setRefreshing(false);
				}
				lockLoadNextPage = false;
				// An empty list leaves the footer and the adapter as they are.
				if (CacheData.AttentionPhotoList.size() > 0) {
					listview.setfooterText("--真的没有了--");
					if (isNewPhoto) {
						MyApplication.sendPhoto
								.setSendState(SendPhoto.sendStateType.normal);
						recommendAdapter = new RecommendAdapter(
								AttentionActivity.this,
								CacheData.AttentionPhotoList,
								AttentionActivity.this, AttentionActivity.this,
								1);
						listview.setAdapter(recommendAdapter);
						isNewPhoto = false;
						// Returns early, because the new adapter already shows the current list.
						return;
					}
					if (recommendAdapter != null)
						recommendAdapter.notifyDataSetChanged();
				}

				break;
			// 照片发送完成
			case 50:
				// Upload finished: same steps as the finish branch of showSendPhotoLayout.
				progress.setVisibility(View.VISIBLE);
				show_progress.setVisibility(View.GONE);
				progress_text.setVisibility(View.GONE);
				getData();
				isNewPhoto = true;
				break;
			// 私聊
			case 65:
				// extraInfos is the row index as a String. Non-numeric text makes parseInt throw,
				// and an index out of range makes get throw.
				int position = Integer.parseInt((String) extraInfos);
				Intent chat = new Intent(this, ChatActivity.class);
				chat.putExtra("userId",
						CacheData.AttentionPhotoList.get(position).getUser()
								.getM_id());
				chat.putExtra("nickname", CacheData.AttentionPhotoList
						.get(position).getUser().getM_nickname());
				chat.putExtra("photo_url", CacheData.AttentionPhotoList
						.get(position).getPhoto_url());
				chat.putExtra("headBitmap", CacheData.AttentionPhotoList
						.get(position).getUser().getM_headimg_url());
				chat.putExtra("dr_state", CacheData.AttentionPhotoList
						.get(position).getUser().isV());
				startActivity(chat);
				break;
			default:
				break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		// 点赞
		case 10:
			String result = (String) extraInfos;
			// Result code 20005 means the photo was deleted, so the praise fails with a toast.
			if (result.equals("20005")) {
				Toast.makeText(this, "照片已经被删除，无法点赞", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// 获取关注照片
		case 14:
			listview.stopLoadMore();
			swipeRefreshLayout.setRefreshing(false);
			// Released on failure too; otherwise load-more would stay blocked for good.
			lockLoadNextPage = false;
			result = (String) extraInfos;
			if (result != null && result.equals("20003")) {
				if (CacheData.AttentionPhotoList.size() == 0) {

				}
				// After a 20003 result, load-more stays off until the next swipe refresh.
				listview.setPullLoadEnable(false);
			}
			break;
		// 私聊
		case 65:
			Toast.makeText(this, "对方不允许私聊", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void refreashProgress(final int position) {
		progress.setProgress(0);
		// Any earlier poll is cancelled first, so only one timer ever drives the bar.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling stops later runs only. This run still posts one last message below,
				// so the bar gets a final update.
				if (CacheData.sendPhotoInfo == null){
					this.cancel();
				} else if (CacheData.sendPhotoInfo.getUpload_success_num() == 0) {
					this.cancel();
				}

				myHandler.sendEmptyMessage(1);
			}
		}, 500, 500);
	}

	/**
	 * Timer ticks run on a background thread. This Handler moves them to the main thread, where
	 * the ProgressBar may be changed.
	 */
	private Handler myHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1 && CacheData.sendPhotoInfo != null) {

				int photo_num = CacheData.sendPhotoInfo.getPhoto_num();

				// Upload_success_num counts photos still to send. With 4 photos and 1 left: (4 −
				// 1) / 4 × 100 = 75.
				float uplod_success_num = photo_num
						- CacheData.sendPhotoInfo.getUpload_success_num();

				int progress_num = Math.round((uplod_success_num / photo_num) * 100);
				// If the bar already shows more than the computed value, it creeps forward by 2
				// instead of jumping back. For example, 80 against 75 becomes 82.
				if (progress.getProgress() > progress_num){
					progress.setProgress(progress.getProgress() + 2);
				} else {
					progress.setProgress(progress_num);
				}
				progress.invalidate();
			}
			return false;
		}
	});

	@Override
	public void sendError() {
		// Upload errors redraw the header, which then shows the retry text.
		showSendPhotoLayout();
	}

	@Override
	public void NotifyDataSetChanged() {
		if (recommendAdapter != null)
			recommendAdapter.notifyDataSetChanged();
	}

	@Override
	public void doPraise(int _postion) {
		// 1: 点赞
		new OnElsaniaClick(this, recommendAdapter,
				RequestData.getRequestData(this, this),
				CacheData.AttentionPhotoList.get(_postion), _postion)
				.doElsania(1);
	}

	@Override
	public void doAttention(int _postion) {
	}

	@Override
	public void doDeleteOrOpenChat(int _postion) {
		// Only indexes inside the list reach OnElsaniaClick; others are ignored.
		if (CacheData.AttentionPhotoList.size() > _postion && _postion > -1) {
			// 3: 私聊
			new OnElsaniaClick(this, recommendAdapter,
					RequestData.getRequestData(this, this),
					CacheData.AttentionPhotoList.get(_postion), _postion)
					.doElsania(3);
		}
	}
}
