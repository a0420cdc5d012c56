/*
 * Shows a two-column grid of photos for a label, or for a city when the intent carries an isCity
 * extra, and loads more results as the user scrolls to the end. The adapter is bound to the shared
 * CacheData.labelPhotoList, so a successful reply only needs notifyDataSetChanged. The first
 * request uses the cursor "0", and later pages pass the p_id of the last cached photo.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.adapter.MyPraisePhotoAdapter;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class LabelInfoListActivity extends BaseActivity {
	
	@ViewInject(id = R.id.lableinfo_list_back)
	private ImageView back;
	@ViewInject(id = R.id.lableinfo_list_title_name)
	private TextView title_name;
	@ViewInject(id = R.id.lableinfo_list_gridview)
	private GridView listview;	
	private FinalBitmap finalBitmap;
	private MyPraisePhotoAdapter myPraisePhotoAdapter;
	private String curLabel_id, curLabel_name;
	
	private boolean isCity = false;
	/**
	 * State for the two-stop check at the bottom in the scroll listener; it is reset to 0 after
	 * each idle event that does not record a new bottom.
	 */
	private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "LabelInfoList";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label_info_list);
		FinalActivity.initInjectedView(this);
		finalBitmap = FinalBitmap.create(this);
		curLabel_id = getIntent().getStringExtra("label_id");
		curLabel_name = getIntent().getStringExtra("Label_name");
		// Only the presence of isCity matters; its value is never read.
		if (getIntent().hasExtra("isCity")) {
			isCity = true;
		}
		getData();
		initView();
		initListener();
	}

	private void getData() {
		if (isCity) {
			RequestData.getRequestData(this, this).getCityPhoto(curLabel_id, "0");
		} else {
			RequestData.getRequestData(this, this).getLabelPhoto(curLabel_id, "0");
		}
	}

	private void initListener() {
		back.setOnClickListener(this);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With the last item visible at idle, a load needs two idle stops in a row at the
				// same bottom. For example, a first stop at position 19, y 1500 records those
				// values and returns; a second stop at 19, 1500 requests the next page, and then
				// both fields reset to 0. Any other idle event also resets them.
				if (scrollState == 0) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						View v = view.getChildAt(view.getChildCount() - 1);
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						int y = location[1];
						// 判断是否需要加载下一页的条件1
						// 第一次拖至低部，记录当前值
						if (view.getLastVisiblePosition() != getLastVisiblePosition
								&& lastVisiblePositionY != y) {
							getLastVisiblePosition = view
									.getLastVisiblePosition();
							lastVisiblePositionY = y;
							return;
						}
						// 判断是否需要加载下一页的条件2
						else if (view.getLastVisiblePosition() == getLastVisiblePosition
								&& lastVisiblePositionY == y) {
							// With no cached photos there is no p_id to page from, so nothing is
							// requested.
							if (CacheData.labelPhotoList != null
									&& CacheData.labelPhotoList.size() > 0) {
								String photo_id = "";
								photo_id = CacheData.labelPhotoList
										.get(CacheData.labelPhotoList.size() - 1)
										.getP_id();
								if (isCity) {
									RequestData.getRequestData(
											LabelInfoListActivity.this,
											LabelInfoListActivity.this)
											.getCityPhoto(curLabel_id, photo_id);
								} else {
									RequestData.getRequestData(
											LabelInfoListActivity.this,
											LabelInfoListActivity.this)
											.getLabelPhoto(curLabel_id, photo_id);
								}
							}
						}

					}

					getLastVisiblePosition = 0;
					lastVisiblePositionY = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void initView() {
		title_name.setText("#"+curLabel_name);
		finalBitmap = FinalBitmap.create(this);
		// The adapter keeps the CacheData list reference, so photos appended there appear after
		// notifyDataSetChanged.
		myPraisePhotoAdapter = new MyPraisePhotoAdapter(this,
				CacheData.labelPhotoList, finalBitmap);
		listview.setAdapter(myPraisePhotoAdapter);
		listview.setNumColumns(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lableinfo_list_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		// On reply type 9 the grid reads the shared cached list again; no item data passes through
		// extraInfos here.
		case 9:
			myPraisePhotoAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 9:
			// extraInfos is cast to String, so a failure of this type is expected to carry an
			// error code string.
			String result = (String) extraInfos;
			if (result != null && result.equals("20003")) {
			}
			break;
		default:
			break;
		}
	}

}
