/*
 * Shows the photos the user has liked in a two-column grid and asks the host MyPraiseActivity for
 * further pages, with results arriving through success and fail under request type 20. There is no
 * pull-to-refresh. The scroll listener drives paging, and it asks for another page only after the
 * grid comes to rest at the bottom twice in the same spot. The adapter is built over
 * CacheData.myPraisePhotoList, so success only notifies it. currIndexPage goes up before each
 * request, and fail moves it back unless the result is "20003".
 */
package com.elsania.friday.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.MyPraiseActivity;
import com.elsania.friday.adapter.MyPraisePhotoAdapter;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.CacheData;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的赞--照片
 * 
 * 
 */
public class MyPraisePhoto extends Fragment implements UICallback {
	private MyPraiseActivity activity;
	private GridView listview;
	private LinearLayout nodata_layout;
	private MyPraisePhotoAdapter myPraisePhotoAdapter;
	private TextView nodata_ico, nodata_text;
	private FinalBitmap finalBitmap;
	/** 当前页码 **/
	private int currIndexPage = 0;
	private final String mPageName = "myPraisePhoto";

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MyPraiseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View Myview = inflater.inflate(R.layout.fragment_mypraise_photo, container, false);
		listview = (GridView) Myview.findViewById(R.id.mypraise_photo_gridview);
		nodata_layout = (LinearLayout) Myview.findViewById(R.id.mypraise_photo_nodata);
		nodata_ico = (TextView) Myview.findViewById(R.id.nodata_ico);
		nodata_text = (TextView) Myview.findViewById(R.id.nodata_text);

		finalBitmap = FinalBitmap.create(getActivity());
		listview.setNumColumns(2);

		myPraisePhotoAdapter = new MyPraisePhotoAdapter(getActivity(), CacheData.myPraisePhotoList, finalBitmap);
		listview.setAdapter(myPraisePhotoAdapter);

		// 设置listview滑动的监听事件
		listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// This branch only acts when the last adapter item is on screen; with 10
					// photos, that means last visible position 9.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						View v = view.getChildAt(view.getChildCount() - 1);
						int[] location = new int[2];
						// The last child's screen y separates a new resting spot from the same
						// one, because the same last position can sit at different heights.
						v.getLocationOnScreen(location);
						int y = location[1];
						// On the first stop at the bottom, position and y (say 9 and 1500) are
						// recorded, and the early return keeps them for the next idle.
						if (view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != y) {
							// 第一次拖至底部
							getLastVisiblePosition = view.getLastVisiblePosition();
							lastVisiblePositionY = y;
							return;
						} else if (view.getLastVisiblePosition() == getLastVisiblePosition
								&& lastVisiblePositionY == y) {
							// 第二次拖至底部
							currIndexPage++;
							// On a second stop at the same position and y, the next page is
							// requested. The reset below then runs, so the page after this one
							// needs two more stops.
							activity.getNextPhotoList(currIndexPage);
						}
					}
					// 初始化
					getLastVisiblePosition = 0;
					// This reset is reached on every other idle, including cases where only one of
					// position or y matches, so a later stop starts the two-stop count over.
					lastVisiblePositionY = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		return Myview;
	}

	/**
	 * These hold the position and screen y of the last recorded bottom stop; 0 means none has been
	 * recorded.
	 */
	private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 20:
			if (myPraisePhotoAdapter != null) myPraisePhotoAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 20:
			String result = (String) extraInfos;
			// A null or any other error result steps back the load-more increment, so a retry asks
			// for the same page; at page 0 the index stays put.
			if (!"20003".equals(result) && currIndexPage > 0) {
				currIndexPage--;
			}
			// nodata_layout is null until onCreateView has run. With "20003", an empty cache shows
			// the empty-state panel instead of the grid; otherwise the grid stays visible.
			if (result != null && result.equals("20003") && nodata_layout != null) {
				if (CacheData.myPraisePhotoList.size() == 0) {
					nodata_layout.setVisibility(View.VISIBLE);
					nodata_text.setText("你还没有赞过照片");
					FontICO.setIcoFontToText(getActivity(), nodata_ico, "\uf06a");
					listview.setVisibility(View.GONE);
				} else {
					nodata_layout.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}
}
