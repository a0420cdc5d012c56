/*
 * Lists the newest shared photos held in CacheData.todayNewPhotoList. The adapter works on
 * photoList, a copy that is refilled from the cache after each successful fetch or deletion. The
 * fetches themselves go through RequestData, the first page with "0" and later pages from the last
 * photo id. They are answered in success and fail by request type. Praise, attention and
 * delete-or-chat actions from the adapter go through OnElsaniaClick with the photo at that
 * position in the cache, and their results come back to the same callbacks.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.RecommendAdapter;
import com.elsania.friday.interfacer.OnElsaniaClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 最新分享
 */

public class TopPrainActivity extends BaseActivity implements CommentInputActivity.CommentBackInterfacer, PraiseAttentionInterFacer {

	@ViewInject(id = R.id.top_prain_swipe_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(id = R.id.top_prain_back)
	private ImageView back;
	@ViewInject(id = R.id.top_prain_title_name)
	private TextView title_name;
	@ViewInject(id = R.id.top_prain_listview)
	private XListView listview;
	@ViewInject(id = R.id.top_prain_nodata)
	private LinearLayout nodata;
	@ViewInject(id = R.id.nodata_ico)
	private TextView nodata_ico;
	@ViewInject(id = R.id.nodata_text)
	private TextView nodata_text;

	/**
	 * Id of the last photo a page was requested after; it starts empty, so the first load-more
	 * always sends a request.
	 */
	private String lastPhoto_id = ""; // 最后的photo_id
	private RecommendAdapter recommendAdapter;
	/**
	 * The adapter's list, a copy of the cache; a change to the cache shows only after this list is
	 * refilled and the adapter notified.
	 */
	private ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "TopPrain";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_prain);
		FinalActivity.initInjectedView(this);
		initListener();
		initData();
		getData();
	}
	
	private void initData() {
		// The list's own pull refresh is off; refreshing comes from the swipe layout's listener
		// instead.
		listview.setPullRefreshEnable(false);
		listview.setfooterText(getResources().getString(R.string.topPrain_footer_text));
		swipeRefreshLayout.setColorScheme(R.color.bottom_color, R.color.bottom_color, R.color.bottom_color,
				R.color.bottom_color);
		title_name.setText("最新分享");
		photoList.clear();
		// Shows whatever the cache already holds until the first fetch from getData answers.
		photoList.addAll(CacheData.todayNewPhotoList);
		recommendAdapter = new RecommendAdapter(TopPrainActivity.this, photoList, this, this, 3);
		listview.setAdapter(recommendAdapter);
	}

	private void initListener() {
		back.setOnClickListener(this);
		title_name.setOnClickListener(this);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// With an empty cache nothing is requested and the footer is left as is. Otherwise
				// the page after the last cached photo is requested, unless that id was already
				// used, in which case no new photos arrived and the footer is stopped.
				int size = CacheData.todayNewPhotoList.size();
				if(0 < size){
					if (lastPhoto_id != CacheData.todayNewPhotoList.get(size-1).getP_id()) {
						lastPhoto_id = CacheData.todayNewPhotoList.get(size-1).getP_id();
						RequestData.getRequestData(TopPrainActivity.this, TopPrainActivity.this).getTodayNewPhoto(lastPhoto_id);
					} else {
						listview.stopLoadMore();
					}
				}
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh reloads from the first page and enables load-more again, which a 20003
				// failure may have turned off.
				RequestData.getRequestData(TopPrainActivity.this, TopPrainActivity.this).getTodayNewPhoto("0");
				listview.setPullLoadEnable(true);
			}
		});
	}

	private void getData() {
		RequestData.getRequestData(this, this).getTodayNewPhoto("0");
		listview.setPullLoadEnable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_prain_back:
			finish();
			break;
		case R.id.top_prain_title_name:
			// Tapping the title scrolls the list back to the top.
			listview.setSelection(0);
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 10:// 点赞的结果
			if (recommendAdapter != null)
				recommendAdapter.notifyDataSetChanged();
			break;
		case 18: // 得到今日新片成功

			// Stops both load indicators and hides the empty view before refilling the copy from
			// the cache.
			listview.stopLoadMore();
			swipeRefreshLayout.setRefreshing(false);
			nodata.setVisibility(View.GONE);
			photoList.clear();
			photoList.addAll(CacheData.todayNewPhotoList);
			listview.setPullLoadEnable(true);
			if (recommendAdapter != null)
				recommendAdapter.notifyDataSetChanged();
			break;
		case 27: // 查看评论回复所属的商铺详情
			// Here extraInfos carries the shop id as an Integer.
			int shop_id = (Integer) extraInfos;
			Intent intent = new Intent(TopPrainActivity.this, ShopDetailInfoActivity.class);
			intent.putExtra("shop_id", shop_id + "");
			startActivity(intent);
			break;
		case 44: // 删除图片，刷新当前所有图片信息
			// Here extraInfos is the position of the deleted photo in the cache; the local copy is
			// refilled at once, then the first page is fetched again.
			int positon = (Integer) extraInfos;
			CacheData.todayNewPhotoList.remove(positon);
			photoList.clear();
			photoList.addAll(CacheData.todayNewPhotoList);
			if (recommendAdapter != null)
				recommendAdapter.notifyDataSetChanged();
			getData();
			break;
		case 65: // 打开私聊
			// Here extraInfos is the row position as a String; the chat opens with that photo's
			// user, head image and photo.
			int position = Integer.parseInt((String)extraInfos);
			ArrayList<PhotoInfo>photolist = CacheData.todayNewPhotoList;
			Intent chat = new Intent(TopPrainActivity.this, ChatActivity.class);
			chat.putExtra("userId",photolist.get(position).getUser().getM_id());
			chat.putExtra("nickname",photolist.get(position).getUser().getM_nickname());
			chat.putExtra("photo_url", photolist.get(position).getPhoto_url());
			chat.putExtra("headBitmap", photolist.get(position).getUser().getM_headimg_url());
			chat.putExtra("dr_state",photolist.get(position).getUser().isV());
			startActivity(chat);
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 7:
			getData();
			break;
		case 10:
			// Here extraInfos is a code String; only 20005 shows a message.
			String code = (String) extraInfos;
			if (code.equals("20005")) {
				Toast.makeText(TopPrainActivity.this, "照片已经被删除，无法点赞", Toast.LENGTH_SHORT).show();
			}
			break;
		case 18: // 得到今日新片失败
			listview.stopLoadMore();
			swipeRefreshLayout.setRefreshing(false);
			String result2 = (String) extraInfos;
			// Code 20003 turns load-more off and shows the empty view with its icon and text; any
			// other failure only stops the indicators.
			if (result2 != null && result2.equals("20003")) {
				listview.setPullLoadEnable(false);
				nodata.setVisibility(View.VISIBLE);
				FontICO.setIcoFontToText(this, nodata_ico, "\uf030");
				nodata_text.setText(getResources().getString(R.string.tins_no_newphoto));
			}
			break;
		case 65: // 不允许私聊
			Toast.makeText(TopPrainActivity.this, "对方不允许私聊", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void NotifyDataSetChanged() {
		if (recommendAdapter != null)
			recommendAdapter.notifyDataSetChanged();
	}

	@Override
	public void doPraise(int _postion) {
		// Each of these three actions wraps the photo at the given cache position with the adapter
		// and request helper, and passes a different number to doElsania.
		OnElsaniaClick click = new OnElsaniaClick(this, recommendAdapter, RequestData.getRequestData(this, this),
				CacheData.todayNewPhotoList.get(_postion), _postion);
		click.doElsania(1);
	}

	@Override
	public void doAttention(int _postion) {
		// A position past the end of the cache, or a null entry, is ignored.
		if(CacheData.todayNewPhotoList.size() > _postion){
			if(CacheData.todayNewPhotoList.get(_postion) != null){
				OnElsaniaClick click = new OnElsaniaClick(this, recommendAdapter, RequestData.getRequestData(this, this),
						CacheData.todayNewPhotoList.get(_postion), _postion);
				click.doElsania(2);
			}
		}
	}

	@Override
	public void doDeleteOrOpenChat(int _postion) {
		OnElsaniaClick click = new OnElsaniaClick(this, recommendAdapter, RequestData.getRequestData(this, this),
				CacheData.todayNewPhotoList.get(_postion), _postion);
		click.doElsania(3);
	}
}
