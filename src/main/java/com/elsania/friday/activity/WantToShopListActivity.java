/*
 * Shows the user's shop list from CacheData.wanttoShopList in an XListView, with pull-to-refresh
 * and load-more. Data is requested page by page with getWantToShopList, and because the adapter is
 * given the cached list itself, the success handler only has to notify it. currPageIndex holds the
 * last page asked for; it moves ahead on load-more, resets on refresh and goes back on most
 * failures. Tapping a row opens ShopDetailInfoActivity for that shop, and the title icons go back
 * or open FindShopActivity.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.WanttoShopAdapter;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class WantToShopListActivity extends BaseActivity {
	@ViewInject(id = R.id.wantto_listview)
	private XListView listView;
	@ViewInject(id = R.id.wantto_title_find)
	private ImageView find;
	@ViewInject(id = R.id.wantto_back)
	private ImageView back;
	@ViewInject(id = R.id.wantto_nodata_text)
	private LinearLayout nodata_layout;
	@ViewInject(id = R.id.nodata_text)
	private TextView nodata_text;
	@ViewInject(id = R.id.nodata_ico)
	private TextView nodata_ico;

	private WanttoShopAdapter wanttoAdapter;
	private FinalBitmap finalBitmap;

	private int currPageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tag is assigned before super.onCreate so it is already set while the base class is being
		// created.
		Tag = "wantto";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wantto_shoplist);
		// Injection must come before initView, which uses listView.
		FinalActivity.initInjectedView(this);
		// The adapter is set up before the first request, so a reply always finds it ready to
		// notify.
		initView();
		getData();
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(this);
		find.setOnClickListener(this);

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh starts again from page 0 and turns load-more back on, since a short
				// list may have turned it off.
				currPageIndex = 0;
				getData();
				listView.setPullLoadEnable(true);
			}

			@Override
			public void onLoadMore() {
				// The page counter moves ahead before the reply comes in; fail moves it back if
				// the request does not succeed.
				currPageIndex++;
				RequestData.getRequestData(WantToShopListActivity.this,
						WantToShopListActivity.this).getWantToShopList(
						currPageIndex);

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WantToShopListActivity.this,
						ShopDetailInfoActivity.class);
				// position counts the list's header row, and the shop id is passed as a
				// string.
				intent.putExtra("shop_id", ""
						+ CacheData.wanttoShopList.get(position - listView.getHeaderViewsCount()).getId());
				startActivity(intent);
			}
		});
	}

	private void getData() {
		RequestData
				.getRequestData(WantToShopListActivity.this,
						WantToShopListActivity.this).getWantToShopList(0);

	}

	private void initView() {
		finalBitmap = FinalBitmap.create(this);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		wanttoAdapter = new WanttoShopAdapter(this,
				CacheData.wanttoShopList, finalBitmap);
		listView.setAdapter(wanttoAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wantto_back:
			finish();
			break;
		case R.id.wantto_title_find:
			Intent findshop = new Intent(this, FindShopActivity.class);
			startActivity(findshop);
			break;
		default:
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		// Both indicators are stopped whichever one started the request.
		listView.stopLoadMore();
		listView.stopRefresh();
		switch (requestType) {
		case 91:
			if (CacheData.wanttoShopList.size() > 0) {
				nodata_text.setVisibility(View.GONE);
			}
			if (wanttoAdapter != null) {
				wanttoAdapter.notifyDataSetChanged();
			}
			// The test uses the total cached size, not the page size: 7 cached shops turn
			// load-more off, 12 leave it on.
			if (CacheData.wanttoShopList.size() < 10) {
				listView.setPullLoadEnable(false);
			}
			break;
		case 7:
			if (wanttoAdapter != null) {
				wanttoAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		listView.stopLoadMore();
		listView.stopRefresh();
		switch (requestType) {
		case 91:
			String result = (String) extraInfos;
			// Any result other than "20003" moves the counter back, so a failed request for page 2
			// leaves it at 1 and the next load-more asks for page 2 again; with "20003" the
			// counter is kept.
			if (!"20003".equals(result) && currPageIndex > 0) {
				currPageIndex--;
			}
			if (result != null) {
				if (result.equals("20003")) {
					// With "20003" and nothing cached, the empty-state layout replaces the list;
					// with shops already shown, the list stays and load-more is turned off.
					if (CacheData.wanttoShopList.size() == 0) {
						nodata_layout.setVisibility(View.VISIBLE);
						nodata_text.setText("你现在还没有想去的店铺哦~");
						FontICO.setIcoFontToText(WantToShopListActivity.this,
								nodata_ico, "\uf06a");
						listView.setVisibility(View.GONE);
					} else {
						nodata_layout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						listView.setPullLoadEnable(false);
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
