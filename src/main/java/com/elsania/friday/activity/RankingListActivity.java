/*
 * Shows a paged ranking list backed by CacheData.allRankingList and loads more pages as the user
 * scrolls down. Startup requests page "0" of type "0", and fetches the menu first when none is
 * cached. Each load-more raises currPageIndex and asks for that page. A success for request type
 * 31 shows the list and refreshes the adapter. A failure with result "20003" stops paging and
 * shows the empty view if that happened on the first page, while any other failure moves the page
 * index back so the same page is asked for again.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.MyPraiseRankingAdapter;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.DateUnit;

import java.util.Date;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class RankingListActivity extends BaseActivity
{
	@ViewInject(id = R.id.ranking_list_title_name)
	private TextView title_name;

	@ViewInject(id = R.id.ranking_list_listview)
	private XListView listview;

	@ViewInject(id = R.id.ranking_list_back)
	private TextView back;

	@ViewInject(id = R.id.ranking_list_find)
	private TextView find;

	@ViewInject(id = R.id.ranking_list_nodata)
	private LinearLayout nodata_layout;

	@ViewInject(id = R.id.nodata_ico)
	private TextView nodata_ico;

	@ViewInject(id = R.id.nodata_text)
	private TextView nodata_text;

	/**
	 * Last page requested; goes up on load-more and back down on failure.
	 */
	private int currPageIndex = 0;
	private String currType = "0";
	private MyPraiseRankingAdapter myPraiseRankingAdapter;
	private FinalBitmap finalBitmap;
	private final String mPageName = "rankingList";

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Tag = "RankingList";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking_list);
		FinalActivity.initInjectedView(this);
		finalBitmap = FinalBitmap.create(this);
		getData();
		initView();
		initListener();
	}

	private void getData()
	{
		// Both branches request page "0"; the menu request is added only when the cached menu list
		// is empty.
		if (CacheData.rankingMenuList.size() > 0)
		{
			RequestData.getRequestData(this, this).getRankingList("0", "0");
		} else
		{
			RequestData.getRequestData(this, this).getFindshopOrRankingMenu();
			RequestData.getRequestData(this, this).getRankingList("0", "0");
		}
	}

	private void initListener()
	{
		back.setOnClickListener(this);
		title_name.setOnClickListener(this);
		find.setOnClickListener(this);

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh()
			{
				// Only updates the refresh-time label; pull-to-refresh is turned off in initView.
				String refreashTime = DateUnit.dateToType(new Date().getTime(), DateUnit.formatter);
				listview.setRefreshTime(refreashTime);
			}

			@Override
			public void onLoadMore()
			{
				currPageIndex++;
				RequestData.getRequestData(RankingListActivity.this, RankingListActivity.this).getRankingList(currType, currPageIndex + "");
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Header rows count in position, so with one header the row at position 1 maps to
				// index 0.
				Intent intent = new Intent(RankingListActivity.this, RankingDetailInfoActivity.class);
				// position indexes the adapter's list, CacheData.allRankingList.
				intent.putExtra("ranking_id", CacheData.allRankingList.get(position - listview.getHeaderViewsCount()).getT_id());
				startActivity(intent);
			}
		});
	}

	private void initView()
	{
		FontICO.setIcoFontToText(this, back, "\uf060");
		FontICO.setIcoFontToText(this, find, "\uf002");
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(true);
		listview.setfooterText(getResources().getString(R.string.rankinglist_footer_text));
		// The adapter shares CacheData.allRankingList, so notifyDataSetChanged shows whatever the
		// request code has put there.
		myPraiseRankingAdapter = new MyPraiseRankingAdapter(this, CacheData.allRankingList, finalBitmap);
		listview.setAdapter(myPraiseRankingAdapter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ranking_list_back:
				finish();
				break;

			case R.id.ranking_list_find:
				Intent findshop = new Intent(this, FindShopActivity.class);
				startActivity(findshop);
				break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos)
	{
		// Stops the load-more and refresh indicators whatever the request type.
		listview.stopLoadMore();
		listview.stopRefresh();

		switch (requestType)
		{
			case 31:
				listview.setVisibility(View.VISIBLE);
				nodata_layout.setVisibility(View.GONE);
				myPraiseRankingAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos)
	{
		listview.stopLoadMore();
		listview.stopRefresh();
		switch (requestType)
		{
			case 31:
				String result = (String) extraInfos;
				if (result != null && result.equals("20003"))
				{
					// "20003" ends paging; the empty view replaces the list only when page 0
					// returned it.
					listview.setPullLoadEnable(false);

					if (currPageIndex == 0)
					{
						nodata_layout.setVisibility(View.VISIBLE);
						FontICO.setIcoFontToText(this, nodata_ico, "\uf06a");
						nodata_text.setText(getResources().getString(R.string.tins_ranking_list));
						listview.setVisibility(View.GONE);
					}
				} else if (currPageIndex > 0)
				{
					// Undoes the increment from onLoadMore, so after a failure on page 2 the index
					// goes back to 1 and the next load-more asks for page 2 again.
					currPageIndex--;
				}
				break;
		}
	}
}
