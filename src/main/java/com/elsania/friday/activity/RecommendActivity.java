/*
 * Shows a pull-to-refresh list of recommended photos backed by the shared list
 * CacheData.recommendPhotoList, which the adapter reads and the request layer fills. onCreate
 * finds the views, wires the adapter and listeners, then asks for page "0". Refresh and load-more
 * go through requestData, which onResume rebuilds. Results come back through success and fail
 * keyed by request type. Two lock flags stop a second refresh or page load from starting until
 * type 5 answers.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.adapter.RecommendAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.DateUnit;

import java.util.Date;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalBitmap;

/**
 * 推荐
 * 
 */
public class RecommendActivity extends BaseActivity {

	/* 返回按钮 */
	private ImageView back;
	/* 下拉刷新listview */
	private XListView listview;
	/* 推荐适配器 */
	private RecommendAdapter recommendAdapter;
	/* 网络请求 */
	private RequestData requestData;
	/* 默认图片处理 */
	private FinalBitmap finalBitmap;
	/* 是否是首次打开 */
	public boolean isFirstOpen=true;
	/* 锁定加载下一页 */
	private boolean lockLoadNextPage=false;
	/* 锁定下拉刷新 */
	private boolean lockRefreash=false;
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume so callbacks reach this activity; the listeners use this field,
		// not the instance fetched in onCreate.
		requestData = RequestData.getRequestData(this, this);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		// Tag is set before super.onCreate so the base class already sees it.
		Tag="recommend";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_recommend);
		finalBitmap=FinalBitmap.create(this);
		// 初始化控件
		initview();
		// 初始化数据
		initData();
		/* 请求推荐页面图片 */
		RequestData.getRequestData(this, this).getRecommentPhoto("0");
	}

	/** 初始化监听器 */
	private void initListener() {
		/* 按钮返回监听 */
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		/** 下拉刷新listview监听 */
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// While a refresh is pending, another pull only closes the header; success or fail
				// for type 5 clears the lock.
				if(!lockRefreash){
					lockRefreash=true;
					/*设置刷新时间*/
					String refreashTime = DateUnit.dateToType(new Date().getTime(), DateUnit.formatter4);
					listview.setRefreshTime(refreashTime);
					/* 请求推荐照片，0表示第一页 */
					if(this!=null){
						requestData.getRecommentPhoto("0");
					}
				}else
					listview.stopRefresh();
			}
			/** 当加载更多时运行 */
			@Override
			public void onLoadMore() {
				// Load-more runs only when online and no page request is pending; every other path
				// closes the footer so it does not spin.
				if(Global.isNetworkConnect&&!lockLoadNextPage){/* 联网 */
					/* 以最后一张照片的id请求下一页推荐照片 */
					if (CacheData.recommendPhotoList.size() > 0) {
						lockLoadNextPage=true;
						// Paging is by cursor: the p_id of the last cached photo is sent, while
						// "0" asks for the first page.
						requestData.getRecommentPhoto(CacheData.recommendPhotoList
								.get(CacheData.recommendPhotoList.size() - 1).getP_id());
					} else {
						listview.stopLoadMore();
					}
				}else{/* 未联网 */
					listview.stopLoadMore();
				}
			}
		});
	}

	/** 初始化listview */
	private void initListview() {
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setfooterText(getResources().getString(
				R.string.recommend_footer_text));
		initListener();
	}

	/*初始化数据源数据*/
	private void initData() {
		// The listeners are attached before the adapter is set.
		initListview();
		recommendAdapter = new RecommendAdapter(this,
				CacheData.recommendPhotoList,finalBitmap,this);
		listview.setAdapter(recommendAdapter);
	}
	
	/*初始化控件*/
	private void initview() {
		listview = (XListView) findViewById(R.id.recommend_listview);
		back = (ImageView) findViewById(R.id.recommend_back);
	}
	
	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		   /* 请求推荐 */
		case 5:
			listview.stopLoadMore();
			listview.stopRefresh();
			recommendAdapter.notifyDataSetChanged();
			// A short page means no more data. With a page size of 10, 25 items gives 25 % 10 = 5,
			// so pull-to-load is turned off; 20 or 0 items leave it on.
			if(CacheData.recommendPhotoList.size()%Global.getDataNum!=0){
				listview.setPullLoadEnable(false);
			}
			lockLoadNextPage=false;
			lockRefreash=false;
			break;
		/* 点赞成功 */
		case 10:
			if (recommendAdapter != null) {
				recommendAdapter.notifyDataSetChanged();
			}
			break;
		/* 去店铺详细信息 */
		case 27:
			// For this type extraInfos must be an Integer, or the cast throws.
			int shop_id = (Integer) extraInfos;
			Intent intent = new Intent(RecommendActivity.this,ShopDetailInfoActivity.class);
			intent.putExtra("shop_id", shop_id + "");
			startActivity(intent);
			break;
		case 44:
			/* 删除照片 */
			int positon = (Integer) extraInfos;
			// Removes by list index, then reloads the first page so the list matches the server.
			CacheData.recommendPhotoList.remove(positon);
			recommendAdapter.notifyDataSetChanged();
			/* 请求推荐照片 */
			requestData.getRecommentPhoto("0");
			break;
		case 65:
			/* 私聊 */
			int position = Integer.parseInt((String) extraInfos);
			Intent chat = new Intent(RecommendActivity.this,ChatActivity.class);
			chat.putExtra("userId", CacheData.recommendPhotoList.get(position).getM_id());
			chat.putExtra("nickname", CacheData.recommendPhotoList.get(position).getM_nickname());
			chat.putExtra("photo_url", CacheData.recommendPhotoList.get(position).getPhoto_url());
			chat.putExtra(
					"headBitmap",CacheData.recommendPhotoList.get(position).getM_headimg_url());
			startActivity(chat);
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		/* 请求推荐 */
		case 5:
			// Both footer and header are closed and both locks cleared, so the user can retry
			// after a failed load.
			listview.stopLoadMore();
			listview.stopRefresh();
			if (recommendAdapter != null) {
				recommendAdapter.notifyDataSetChanged();
			}
			lockLoadNextPage=false;
			lockRefreash=false;
			break;
		/* 点赞照片 */
		case 10:
			String error = (String)extraInfos;
			// extraInfos must be a String error code; only this code shows a message, others are
			// silent.
			if (error.equals("20005")) {
				/* 照片已经被删除，无法点赞 */
				Toast.makeText(RecommendActivity.this, "照片已经被删除，无法点赞", Toast.LENGTH_SHORT).show();
			}
			break;
		/* 去标签详细信息 */
		case 27:
			String label_id = "";
			String label_name = "";
			int shop_id = (Integer) extraInfos;
			// Scans the whole list, so the last photo with a matching shop id sets the label; with
			// no match both extras stay empty strings.
			for (PhotoInfo photoinfo : CacheData.recommendPhotoList) {
				if (photoinfo.getP_shop_id() == shop_id) {
					label_id = photoinfo.getP_p_id();
					label_name = photoinfo.getP_labelText();
				}
			}
			Intent intent = new Intent(RecommendActivity.this,LabelInfoListActivity.class);
			intent.putExtra("label_id", label_id);
			intent.putExtra("Label_name", label_name);
			startActivity(intent);
			break;
		case 7:
			/* 重新请求推荐照片 */
			requestData.getRecommentPhoto("0");
			break;
		case 65:
			/* 对方不允许私聊 */
			Toast.makeText(RecommendActivity.this, "对方不允许私聊", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
