/*
 * Shows a paged list of the users the main user follows, loaded through RequestData and returned
 * through success and fail. Each success for request type 54 replaces the adapter's list with the
 * whole of CacheData.myAttentionUserList, so the cache is the source of the rows. currPageIndex
 * tracks the last requested page: swipe refresh resets it to 0, load-more raises it, and a failed
 * load rolls it back.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.MyAttentionAdapter;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyAttentionActivity extends BaseActivity {

	@ViewInject(id = R.id.myattention_back)
	private ImageView back ;
	
	@ViewInject(id = R.id.myattention_listview)
	private XListView listView ;
	
	@ViewInject(id = R.id.myattention_swipe_layout)
	private SwipeRefreshLayout swipeRefreshLayout ;

	@ViewInject(id = R.id.myattention_nodata_text)
	private LinearLayout nodata_layout ;

	@ViewInject(id = R.id.nodata_ico)
	private TextView nodata_ico ;

	@ViewInject(id = R.id.nodata_text)
	private TextView nodata_text ;

	/**
	 * Index of the page last requested; it starts at 0, matching the first getData call.
	 */
	private int currPageIndex ;

	private FinalBitmap finalBitmap ;
	
	private ArrayList<My> myAttentionUserList = new ArrayList<My>() ; 
	private MyAttentionAdapter myAttentionAdapter ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "MyAttention" ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myattention);
		FinalActivity.initInjectedView(this);
		initView() ;
		getData();
		initListener() ;
	}
	
	private void initListener() {
		back.setOnClickListener(this);
		// Swipe refresh reloads page 0. The XListView's own pull refresh is disabled in initView,
		// so its onRefresh below stays empty.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				currPageIndex = 0 ;
				getData();
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				// The index is raised before the request is sent, so fail must lower it again for
				// the same page to be asked for next time.
				currPageIndex ++ ;
				RequestData.getRequestData(MyAttentionActivity.this, MyAttentionActivity.this).getMyAttentionPerson(currPageIndex);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentMyHome = new Intent(MyAttentionActivity.this, MyHomeActivity.class) ;
				// position counts the list's header views, so they are subtracted to index
				// CacheData.myAttentionUserList; with one header, position 1 is the first user.
				intentMyHome.putExtra("m_id", CacheData.myAttentionUserList.get(position - listView.getHeaderViewsCount()).getM_id()) ;
				startActivity(intentMyHome) ;
			}
		});
	}

	private void getData(){
		RequestData.getRequestData(this, this).getMyAttentionPerson(0);
	}

	private void initView() {
		finalBitmap = FinalBitmap.create(this) ;
		// Load-more stays off until the first success for type 54 turns it on.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		swipeRefreshLayout.setColorScheme(R.color.bottom_color, R.color.bottom_color, R.color.bottom_color, R.color.bottom_color) ;
		myAttentionAdapter = new MyAttentionAdapter(this, myAttentionUserList, finalBitmap, this) ;
		listView.setAdapter(myAttentionAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myattention_back:
			finish() ;
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		// Both loading indicators are stopped before the type switch, so they end on every reply,
		// including types this screen ignores.
		listView.stopLoadMore();
		swipeRefreshLayout.setRefreshing(false);
		switch (requestType) {
		case 54:
			// The no-data layout is hidden here only when the cache has rows; fail is where it
			// gets shown.
			if(CacheData.myAttentionUserList.size() > 0){
				nodata_layout.setVisibility(View.GONE) ;
				listView.setVisibility(View.VISIBLE) ;
			}
			listView.setPullLoadEnable(true);
			myAttentionUserList.clear() ;
			myAttentionUserList.addAll(CacheData.myAttentionUserList) ;
			if(myAttentionAdapter != null){
				myAttentionAdapter.notifyDataSetChanged() ;
			}
			break;
		case 7:
			if(myAttentionAdapter != null){
				myAttentionAdapter.notifyDataSetChanged() ;
			}
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		listView.stopLoadMore();
		swipeRefreshLayout.setRefreshing(false);
		switch (requestType) {
		case 54:
			String result = (String) extraInfos ;
			// For any result other than "20003", a load-more page is rolled back: a failure with
			// currPageIndex at 2 brings it back to 1, while at 0 nothing changes.
			if(!"20003".equals(result) && currPageIndex > 0){
				currPageIndex -- ;
			}
			if(result != null){
				// A "20003" result shows the empty-state view when nothing is cached. When rows
				// already exist, it keeps the list visible and turns load-more off, so paging
				// stops.
				if(result.equals("20003")){
					if(CacheData.myAttentionUserList.size() == 0){
						nodata_layout.setVisibility(View.VISIBLE);
						nodata_text.setText("你现在还没有关注别人哦~");
						FontICO.setIcoFontToText(this, nodata_ico, "\uf06a");
						listView.setVisibility(View.GONE);
					}else{
						nodata_layout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						listView.setPullLoadEnable(false);
					}
				}
			}
			break ;
		}
	}
}
