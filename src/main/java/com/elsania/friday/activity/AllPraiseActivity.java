/*
 * Shows everyone who liked a photo as a grid of head images and loads more pages as the user
 * scrolls. The photo id and total like count come from the intent. Each response replaces the grid
 * contents with CacheData.allPraiseList. Tapping an entry opens that user's home page by m_id.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elsania.friday.R;
import com.elsania.friday.adapter.PraiseHeadImgAdapter;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.requestdata.CacheData;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *【功能描述】：所有点赞页面
 */
public class AllPraiseActivity extends BaseTitleActivity {

	@ViewInject(id = R.id.allpraise_gridview)
	private GridView gridView;

	private PraiseHeadImgAdapter praiseHeadImgAdapter;
	private ArrayList<Praise> praiseList = new ArrayList<Praise>();
	private String photo_id;
	private int praise_num;
	private int currScrollitem = 0;
	private int currPageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photo_id = getIntent().getStringExtra("photo_id");
		// Defaults to 0 when the intent carries no count, and the title then starts with 0. The
		// count is also the limit that stops paging in onScroll.
		praise_num = getIntent().getIntExtra("praise_num", 0);
		initData();
		initListener();
		requestData.getPhotoPraiseList(photo_id, 0);
	}

	/**
	 * 【功能描述】：初始化数据
	 */
	private void initData() {
		praiseHeadImgAdapter = new PraiseHeadImgAdapter(this, FinalBitmap.create(this), praiseList);
		gridView.setAdapter(praiseHeadImgAdapter);
		// The title is the count followed by the resource text, for example 12 and then that
		// string.
		title_text.setText(praise_num + getResources().getString(R.string.all_love));
	}

	@Override
	protected void initView() {
		super.initView();
		View viewRoot = inflater.inflate(R.layout.activity_allpraise, main_layout, false);
		main_layout.addView(viewRoot);
		// 将绑定在所有带有注解的view对象
		FinalActivity.initInjectedView(this, viewRoot);
	}

	/**
	 * 【功能描述】：绑定事件
	 */
	private void initListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentMyHome = new Intent(AllPraiseActivity.this, MyHomeActivity.class);
				intentMyHome.putExtra("m_id", praiseList.get(position).getM_id());
				startActivity(intentMyHome);
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The next page loads when three things hold: the first visible item is exactly 20
				// from the end, fewer items than praise_num are loaded, and the grid has scrolled
				// past the last trigger point. For example, with 40 of 100 loaded, reaching item
				// 20 requests the next page and records 20, so staying at 20 does not fire again.
				// Once 100 are loaded, paging stops.
				if (firstVisibleItem == totalItemCount - 20 && praise_num != totalItemCount
						&& firstVisibleItem > currScrollitem) {
					currPageIndex++;
					currScrollitem = firstVisibleItem;
					requestData.getPhotoPraiseList(photo_id, currPageIndex);
				}
			}
		});
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		super.success(requestType, extraInfos);
		switch (requestType) {
		case 125:
			praiseList.clear();
			praiseList.addAll(CacheData.allPraiseList);
			if (praiseHeadImgAdapter != null) {
				praiseHeadImgAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		super.fail(requestType, extraInfos);
		switch (requestType) {
		case 125:
			// The fallback title is used only when nothing has been loaded.
			if (CacheData.allPraiseList.size() == 0) {
				title_text.setText("共同喜欢");
			}
			break;
		}
	}

}
