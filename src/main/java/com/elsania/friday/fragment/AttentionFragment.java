/*
 * Shows the feed of followed photos in a pull-to-refresh XListView whose header row carries the
 * photo-upload progress strip, and swaps to a list of recommended people when the shared
 * CacheData.AttentionPhotoList is empty. Refreshes and next-page loads are handed to the host
 * MainActivity, and their results come back through success and fail, keyed by numeric request
 * type, where type 14 ends any refresh or paging. Upload state is read from
 * MyApplication.sendPhoto on each resume and on sendError, and bar updates arrive through
 * refreashProgress. After an upload finishes, isNewPhoto makes the next type-14 success rebuild
 * the adapter and reset the send state.
 */
package com.elsania.friday.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.InterestedPersonActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.SendMessageActivity;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.adapter.AttentionPhotoAdapter;
import com.elsania.friday.adapter.InterestedAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.interfacer.UpdateProgressInterfacer;
import com.elsania.friday.log.LogEx;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.DateUnit;
import com.elsania.friday.tool.ImageFunction;
import com.elsania.friday.tool.SendPhoto;
import com.elsania.friday.tool.Share;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalBitmap;

public class AttentionFragment extends Fragment implements View.OnClickListener, UICallback, UpdateProgressInterfacer {

	private RelativeLayout to_interestedPage;
	private ImageView photo;
	private RelativeLayout progress_text;
	private ProgressBar progress;
	private TextView progress_button;
	private LinearLayout show_progress;
	private XListView listview;
	private ListView interested_listView;
	private FinalBitmap finalBitmap;
	private Timer timer;
	private TextView findperson;
	private TextView findperson_to;
	/**
	 * Nothing in this class sets this to true; when it is true, the next online onResume forces a
	 * header refresh and clears it.
	 */
	public boolean isFirstOpen;
	/**
	 * Photo id received with a type-50 success, used to build the share links.
	 */
	private String photo_id;
	private TextView interested_person_ico;
	private TextView interested_person_to;
	/**
	 * True while a next-page request is pending, so extra pull-ups do not stack requests.
	 */
	private boolean lockLoadNextPage;
	/**
	 * Set once an upload has finished (finish state or type 50); the next type-14 success consumes
	 * it to rebuild the adapter.
	 */
	private boolean isNewPhoto;

	private MainActivity mainActivity;
	private LinearLayout attention_layout;
	private ScrollView noattention_layout;
	private InterestedAdapter interestedPersonAdapter;
	private AttentionPhotoAdapter recommendAdapter;
	private Handler myHandler;

	private final String mPageName = "attention";
	
	/**
	 * The Handler is bound to the constructing thread's Looper so timer callbacks can touch the
	 * ProgressBar; message 1 adds 30 to the bar, and returning false leaves the message to the
	 * Handler's own empty handleMessage.
	 */
	public AttentionFragment() {
		myHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					progress.setProgress(progress.getProgress() + 30);
					progress.invalidate();
				}

				return false;
			}
		});
	}

	@Override
	public void onPause() {		
		super.onPause();		
		MobclickAgent.onPageEnd(mPageName);
	}


	/**
	 * Refreshes the upload strip first, then, if online, auto-pulls the header either on the first
	 * open or whenever the cached feed is empty, so an empty screen retries on every resume.
	 */
	@Override
	public void onResume() {		
		MobclickAgent.onPageStart(mPageName);
		showSendPhotoLayout();
		if (Global.isNetworkConnect) {
			if (isFirstOpen) {
				listview.ShowHeader(350.0f);
				listview.RefreashHeader();
				isFirstOpen = false;
			} else if (CacheData.AttentionPhotoList.size() == 0) {
				listview.ShowHeader(350.0f);
				listview.RefreashHeader();
			}
		}
		
		super.onResume();
	}

	/**
	 * 显示上传图片视图
	 */
	private void showSendPhotoLayout() {
		MyApplication.sendPhoto.initData(mainActivity, this);
		if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.ready
				|| MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.uploading) {
			noattention_layout.setVisibility(View.GONE);
			attention_layout.setVisibility(View.VISIBLE);
			show_progress.setVisibility(View.VISIBLE);
			progress_text.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			Bitmap smallPhoto = null;
			try {
				// Loads the local thumbnail, for example photo_path + "abc_300.jpg" for file name
				// "abc"; on any exception smallPhoto stays null and the ImageView keeps whatever
				// it showed before.
				smallPhoto = ImageFunction.getBitmapFromLocation(Variable.photo_path
						+ CacheData.sendPhotoInfo.getFileName() + "_300"
						+ ".jpg");
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (smallPhoto != null) {
				photo.setImageBitmap(smallPhoto);
			}

		} else if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.error) {
			if (show_progress != null && progress_text != null && progress != null) {
				show_progress.setVisibility(View.VISIBLE);
				progress_text.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
			}

		} else if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.finish) {
			if (show_progress != null && progress_text != null && progress != null) {
				progress.setVisibility(View.VISIBLE);
				show_progress.setVisibility(View.GONE);
				progress_text.setVisibility(View.GONE);
				getData();
				isNewPhoto = true;
			}
		} else {
			progress.setVisibility(View.VISIBLE);
			show_progress.setVisibility(View.GONE);
			progress_text.setVisibility(View.GONE);
		}
	}

	/**
	 * The cast requires the fragment to be hosted by MainActivity; any other host throws
	 * ClassCastException here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finalBitmap = FinalBitmap.create(getActivity());
		mainActivity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initview must run first because initData and initListener use the fields it fills.
		View Myview = inflater.inflate(R.layout.fragment_attention, container,
				false);
		initview(Myview);
		initData();
		initListener();
		return Myview;
	}

	/**
	 * Refresh is delegated to the host activity; this fragment reacts only when the result reaches
	 * success or fail.
	 */
	private void getData() {
		mainActivity.refreshAttention();
	}

	private void initListener() {
		to_interestedPage.setOnClickListener(this);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				listview.setPullLoadEnable(true);
				String refreashTime = DateUnit.dateToType(new Date().getTime(), DateUnit.formatter4);
				listview.setRefreshTime(refreashTime);
				getData();
			}

			@Override
			public void onLoadMore() {
				// lockLoadNextPage blocks overlapping next-page requests. It is cleared when the
				// type-14 request succeeds or fails.
				if (Global.isNetworkConnect && !lockLoadNextPage) {
					// The next page is keyed by the p_id of the last cached photo; with an empty
					// cache the footer is stopped at once and the lock is never taken.
					if (CacheData.AttentionPhotoList.size() > 0) {
						lockLoadNextPage = true;
						mainActivity.getNextPageAttention(CacheData.AttentionPhotoList.get(
								CacheData.AttentionPhotoList.size() - 1).getP_id());
					} else {
						listview.stopLoadMore();
					}
				}
			}
		});

	}

	private void initData() {
		FontICO.setIcoFontToText(getActivity(), findperson_to, "\uf105");
		FontICO.setIcoFontToText(getActivity(), findperson, "\uf0c0");
		FontICO.setIcoFontToText(getActivity(), interested_person_ico, "\uf0c0");
		FontICO.setIcoFontToText(getActivity(), interested_person_to, "\uf105");
		// Cached photos from an earlier load are shown straight away, skipping the empty layout.
		if (CacheData.AttentionPhotoList.size() > 0) {
			noattention_layout.setVisibility(View.GONE);
			attention_layout.setVisibility(View.VISIBLE);
		}
		// The adapter wraps the shared cache list itself, so later changes to that list only need
		// notifyDataSetChanged.
		recommendAdapter = new AttentionPhotoAdapter(getActivity(), CacheData.AttentionPhotoList, finalBitmap, this);
		listview.setAdapter(recommendAdapter);
	}

	private void initview(View myview) {
		interested_person_to = (TextView) myview.findViewById(R.id.interested_person_to);
		to_interestedPage = (RelativeLayout) myview
				.findViewById(R.id.interested_person_toweek_master_layout);
		interested_person_ico = (TextView) myview.findViewById(R.id.interested_person_ico);
		noattention_layout = (ScrollView) myview.findViewById(R.id.attention_noattention_layout);
		listview = (XListView) myview.findViewById(R.id.attention_listview);
		interested_listView = (ListView) myview.findViewById(R.id.interested_person_listview);
		attention_layout = (LinearLayout) myview.findViewById(R.id.attention_attention_layout);

		// The upload strip and the find-person row live in a separate layout that becomes the
		// feed's header row.
		View interestedView = LayoutInflater.from(getActivity().getBaseContext()).inflate(
				R.layout.include_fragment_attention_interested, null);
		show_progress = (LinearLayout) interestedView
				.findViewById(R.id.attention_show_sendphoto_progress);
		photo = (ImageView) interestedView.findViewById(R.id.attention_photo);
		progress = (ProgressBar) interestedView.findViewById(R.id.attention_progress);
		findperson = (TextView) interestedView.findViewById(R.id.attention_findperson);
		findperson_to = (TextView) interestedView.findViewById(R.id.attention_findperson_to);
		progress_button = (TextView) interestedView.findViewById(R.id.attentiion_progress_button);
		progress_text = (RelativeLayout) interestedView.findViewById(R.id.attentiion_progress_text);
		RelativeLayout findperson_layout = (RelativeLayout) interestedView
				.findViewById(R.id.attention_findperson_layout);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setfooterText(getActivity().getResources().getString(
				R.string.attention_footer_text));
		// Tapping the error row restarts the upload through the shared sender.
		progress_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.sendPhoto.StartSend();
				LogEx.v("wxmijl", "重试上传");
			}
		});
		// This button only hides the strip locally; the send state is left unchanged.
		progress_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progress_text.setVisibility(View.GONE);
				show_progress.setVisibility(View.GONE);
			}
		});
		findperson_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), InterestedPersonActivity.class);
				startActivity(intent);
			}
		});
		// 推荐列表监听
		interested_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentMyHome = new Intent(getActivity(), MyHomeActivity.class);
				// The interested list has no header rows, so the click position indexes
				// InterestedPersonList directly.
				intentMyHome.putExtra("m_id", CacheData.InterestedPersonList.get(position)
						.getM_id());
				startActivity(intentMyHome);
			}
		});

		// The header is added here, before initData calls setAdapter; older ListView versions
		// reject addHeaderView after an adapter is set.
		listview.addHeaderView(interestedView);
		progress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interested_person_toweek_master_layout:
			Intent intent = new Intent(getActivity(), InterestedPersonActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 7:
			if (interestedPersonAdapter != null) {
				interestedPersonAdapter.notifyDataSetChanged();
			}
			break;
		// Type 14 ends both indicators and releases the paging lock, then picks the feed or the
		// recommendation layout depending on whether the cache holds photos.
		case 14:
			if (listview != null) {
				listview.stopLoadMore();
				listview.stopRefresh();
			}

			lockLoadNextPage = false;
			if (CacheData.AttentionPhotoList.size() > 0) {
				noattention_layout.setVisibility(View.GONE);
				attention_layout.setVisibility(View.VISIBLE);
				// After a fresh upload the adapter is recreated and the state set to normal, so
				// later resumes fall into the fallback branch and stop reloading.
				if (isNewPhoto) {
					MyApplication.sendPhoto.setSendState(SendPhoto.sendStateType.normal);
					recommendAdapter = new AttentionPhotoAdapter(getActivity(), CacheData.AttentionPhotoList, finalBitmap, this);
					listview.setAdapter(recommendAdapter);
					isNewPhoto = false;
				} else {
					if (recommendAdapter != null) {
						recommendAdapter.notifyDataSetChanged();
					}
				}
			} else {
				noattention_layout.setVisibility(View.VISIBLE);
				attention_layout.setVisibility(View.GONE);
				interestedPersonAdapter = new InterestedAdapter(getActivity(),
						CacheData.InterestedPersonList, finalBitmap, this);
				interested_listView.setAdapter(interestedPersonAdapter);
			}
			break;
		case 10:
			recommendAdapter.notifyDataSetChanged();
			break;
		case 27:
			// The shop id arrives as an Integer and is sent to the detail screen as a String
			// extra.
			int shop_id = (Integer) extraInfos;
			Intent intent = new Intent(getActivity(), ShopDetailInfoActivity.class);
			intent.putExtra("shop_id", shop_id + "");
			startActivity(intent);
			break;
		case 65:
			Intent sendmessageIntent = new Intent(getActivity(), SendMessageActivity.class);
			// Opens the chat at the last entry of the char list; with 5 entries the position extra
			// is 4.
			sendmessageIntent.putExtra("position", CacheData.appMessage.getCharList().size() - 1);
			startActivity(sendmessageIntent);
			break;
		case 44:
			// Removes the photo at the given index only when it is in range; with 3 photos, index
			// 3 removes nothing. A reload follows either way.
			int positon = (Integer) extraInfos;
			if (CacheData.AttentionPhotoList.size() > positon) {
				CacheData.AttentionPhotoList.remove(positon);
			}
			if (CacheData.AttentionPhotoList.size() > 0) {
				recommendAdapter.notifyDataSetChanged();
			} else {
				noattention_layout.setVisibility(View.VISIBLE);
				attention_layout.setVisibility(View.GONE);
				interestedPersonAdapter = new InterestedAdapter(getActivity(),
						CacheData.InterestedPersonList, finalBitmap, this);
				interested_listView.setAdapter(interestedPersonAdapter);
			}
			getData();
			break;
		case 50:
			// Type 50 carries the new photo id; the strip is hidden and the thumbnail reloaded for
			// sharing, and a failed load leaves the share bitmap null.
			photo_id = (String) extraInfos;
			progress.setVisibility(View.VISIBLE);
			show_progress.setVisibility(View.GONE);
			progress_text.setVisibility(View.GONE);
			Bitmap smallPhoto = null;
			try {
				smallPhoto = ImageFunction.getBitmapFromLocation(Variable.photo_path
						+ CacheData.sendPhotoInfo.getFileName() + "_300"
						+ ".jpg");
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(CacheData.user.getMainUser().getM_nickname()
					+ "在“午逅”分享了一张照片");
			shareInfo.setPhotoUrl(CacheData.appInfo.getSendPhoto_url()
					+ CacheData.sendPhotoInfo.getFileName() + ".jpg");
			shareInfo.setContent(CacheData.sendPhotoInfo.getPhoto_text());
			shareInfo.setBitmap(smallPhoto);
			// Share link is getShareURL() + user m_id + "/" + photo_id; the WeiBo title repeats
			// that link after the text.
			shareInfo.setUrl(CacheData.appInfo.getShareURL() + CacheData.user.getMainUser().getM_id() + "/" + photo_id);
			shareInfo.setWeiBo_title(CacheData.user.getMainUser().getM_nickname() + "在“午逅”分享了一张照片" + CacheData.appInfo.getShareURL() 
					+ CacheData.user.getMainUser().getM_id() + "/" + photo_id);
			shareInfo.setPhoto_id(photo_id);

			Share share = Share.getShare(getActivity(), shareInfo);
			share.initData(getActivity(), shareInfo);

			// Each share channel flag saved with the upload triggers one doShare call, so none,
			// one or several run in turn.
			if (CacheData.sendPhotoInfo.isShareQQ()) {
				share.doShare(1);
			}

			if (CacheData.sendPhotoInfo.isShareWeiBo()) {
				share.doShare(2);
			}

			if (CacheData.sendPhotoInfo.isShareWeixin()) {
				share.doShare(3);
			}
			// Reloads the feed and flags isNewPhoto so the coming type-14 success rebuilds the
			// adapter.
			getData();
			isNewPhoto = true;
			break;
		case 58:
			if (interestedPersonAdapter != null) {
				interestedPersonAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 10:
			String result = (String) extraInfos;
			// Type 10 failures toast only for result code 20005; other codes are ignored.
			if (result.equals("20005")) {
				Toast.makeText(getActivity(), "照片已经被删除，无法点赞", Toast.LENGTH_SHORT).show();
			}
			break;
		case 14:
			listview.stopLoadMore();
			listview.stopRefresh();
			lockLoadNextPage = false;
			String error = (String) extraInfos;
			
			// On code 20003 paging is turned off until the next pull-refresh re-enables it, and
			// the recommendation layout appears only if no photos are cached.
			if (error != null && error.equals("20003")) {
				if (CacheData.AttentionPhotoList.size() == 0) {
					noattention_layout.setVisibility(View.VISIBLE);
					attention_layout.setVisibility(View.GONE);
					interestedPersonAdapter = new InterestedAdapter(getActivity(),
							CacheData.InterestedPersonList, finalBitmap, this);
					interested_listView.setAdapter(interestedPersonAdapter);
				}
				listview.setPullLoadEnable(false);
			}
			break;
		case 65:
			Toast.makeText(getActivity(), "对方不允许私聊", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	// 刷新进度
	@Override
	public void refreashProgress(int position) {
		// 1000 is a sentinel that starts a timer rather than setting the bar. The task cancels
		// its timer after its first run, so it gives one +30 step after 500 ms.
		if (position == 1000) {
			// The task cancels through this local reference, so it stops its own timer even if a
			// later call has already replaced the timer field.
			final Timer oneShot = new Timer();
			timer = oneShot;
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// The task runs on the Timer thread, so it posts to myHandler, which updates
					// the bar on the Handler's thread.
					myHandler.sendEmptyMessage(1);
					oneShot.cancel();
				}
			}, 500, 500);
		} else {
			// Any other value is taken as the absolute bar progress.
			progress.setProgress(position);
			progress.invalidate();
		}
	}

	// 发送错误
	@Override
	public void sendError() {
		// Re-reading the send state shows the error row when the sender reports the error state.
		showSendPhotoLayout();
	}
}
