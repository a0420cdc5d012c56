/*
 * Shows the user's purchase history in a pull-to-refresh XListView backed by the shared
 * CacheData.buyHistoryList. onCreate binds the annotated views, sets the adapter over that list
 * and requests page 0. Pulling down requests page 0 again, and pulling up requests the next page.
 * success and fail for request type 113 end the loading states, refresh the adapter and decide
 * whether more pages can be pulled, and currPageIndex tracks the last page requested.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elsania.friday.R;
import com.elsania.friday.adapter.BuyHistoryAdapter;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BuyHistoryActivity extends BaseActivity {

	@ViewInject(id = R.id.buy_history_listview)
	private XListView listview;
	private BuyHistoryAdapter buyHistoryAdapter;
	@ViewInject(id = R.id.buy_history_back)
	private ImageView back;
	private int currPageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tag is set before super.onCreate so that it already holds this value while the base
		// class creates the activity.
		Tag = "BuyHistory";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_history);
		// This fills the @ViewInject fields; it needs the content view set first and must run
		// before initView and initListener touch listview and back.
		FinalActivity.initInjectedView(this);
		initView();
		initListener();
		getdata();
	}

	private void getdata() {
		// This always asks for page 0; pages beyond that are requested through onLoadMore.
		RequestData.getRequestData(this, this).getBuyHistoryList(0);
	}

	private void initListener() {
		back.setOnClickListener(this);

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				currPageIndex = 0;
				// Both pulls are re-enabled, because success or fail may have turned load-more
				// off.
				listview.setPullLoadEnable(true);
				listview.setPullRefreshEnable(true);
				getdata();
			}

			@Override
			public void onLoadMore() {
				// The index moves forward before the request, and a failure moves it back.
				currPageIndex++;
				RequestData.getRequestData(
						BuyHistoryActivity.this, BuyHistoryActivity.this)
						.getBuyHistoryList(currPageIndex);
			}
		});
	}

	private void initView() {
		buyHistoryAdapter = new BuyHistoryAdapter(this, CacheData.buyHistoryList);
		listview.setAdapter(buyHistoryAdapter);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buy_history_back :
				finish();
				break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
			case 113 :
				listview.stopLoadMore();
				listview.stopRefresh();
				if (buyHistoryAdapter != null) {
					buyHistoryAdapter.notifyDataSetChanged();
				}
				// This counts the whole cached list, not just the last page: with 7 rows load-more
				// is turned off, and with 25 rows it stays on.
				if (CacheData.buyHistoryList.size() < 10) {
					listview.setPullLoadEnable(false);
				}
				break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
			case 113 :
				if (currPageIndex > 0) {
					currPageIndex--;
				}
				listview.stopLoadMore();
				listview.stopRefresh();
				if (buyHistoryAdapter != null) {
					buyHistoryAdapter.notifyDataSetChanged();
				}
				// An empty list shows a footer message instead of rows and turns load-more off.
				if (CacheData.buyHistoryList.size() == 0) {
					listview.setfooterText("-- 你暂时还没有兑换任何商品…-- ");
					listview.setPullLoadEnable(false);
				} else {
					// extraInfos is cast to String here, so failures of type 113 with rows present
					// must carry a String. "20003" turns load-more off.
					if (((String) extraInfos).equals("20003")) {
						listview.setPullLoadEnable(false);
					}
				}
				break;
		}
	}
}
