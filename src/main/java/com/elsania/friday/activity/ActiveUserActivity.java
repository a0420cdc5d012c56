/*
 * Shows a paged list of active users with pull-to-refresh and load-more, and lets the user follow
 * or unfollow each one. Page requests go out through requestData. On success the list is rebuilt
 * from CacheData.activeUserList, so each response replaces what the adapter shows instead of
 * appending to it. currPageIndex is the only paging state: the swipe layout resets it to 0 and
 * load-more advances it. Follow taps reach doAttention from the adapter, which flips the cached
 * status before the request is sent.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.elsania.friday.R;
import com.elsania.friday.adapter.InterestedPersonAdapter;
import com.elsania.friday.interfacer.OnElsaniaClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *【功能描述】：活跃用户
 */
public class ActiveUserActivity extends BaseTitleActivity implements PraiseAttentionInterFacer {

	@ViewInject(id = R.id.active_user_listview)
	private XListView listview;
	@ViewInject(id = R.id.active_user_swipe_layout)
	private SwipeRefreshLayout swipe_layout;
	
	private ArrayList<InterestedPerson> activeUserList = new ArrayList<InterestedPerson>();
	private InterestedPersonAdapter baseAdapter;
	private int currPageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners use the injected views, so those views must already be bound by initView
		// through FinalActivity.initInjectedView.
		initListener();
	}

	/**
	 * 【功能描述】：绑定点击事件，和监听
	 */
	private void initListener() {
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to 0 means the next load-more asks for page 1 again after a refresh.
				currPageIndex = 0;
				requestData.getActiveUser(0);
			}
		});
		listview.setXListViewListener( new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				currPageIndex++;
				requestData.getActiveUser(currPageIndex);
			}
		});
	}

	
	@Override
	protected void initView() {
		super.initView();
		// 初始化主界面
		View viewRoot = inflater.inflate(R.layout.activity_active_user, main_layout, false);
		main_layout.addView(viewRoot);
		title_text.setText(getResources().getString(R.string.active_user_title));
		// 将绑定在所有带有注解的view对象
		FinalActivity.initInjectedView(this, viewRoot);
		initData();
	}

	/**
	 * 【功能描述】：初始化数据，或刷新数据
	 */
	private void initData() {
		requestData.getActiveUser(0);
		// XListView's own pull refresh is turned off, so its empty onRefresh is never used and
		// refreshing comes only from the swipe layout.
		listview.setPullRefreshEnable(false);
		swipe_layout.setColorScheme(R.color.bottom_color, R.color.bottom_color, R.color.bottom_color, R.color.bottom_color);
		baseAdapter = new InterestedPersonAdapter(context, finalBitmap, activeUserList, this);
		listview.setAdapter(baseAdapter);
	}
	
	@Override
	public void success(short requestType, Object extraInfos) {
		super.success(requestType, extraInfos);
		switch (requestType) {
		case 128:
			listview.stopLoadMore();
			swipe_layout.setRefreshing(false);
			activeUserList.clear();
			activeUserList.addAll(CacheData.activeUserList);
			if (baseAdapter != null) {
				baseAdapter.notifyDataSetChanged(); 
			}
			// Fewer than 5 users ends paging. With 3 results load-more is disabled; with 5 or more
			// it stays enabled.
			if (activeUserList.size() < 5) {
				listview.setPullLoadEnable(false);
			} else {
				listview.setPullLoadEnable(true);
			}
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		super.fail(requestType, extraInfos);
		switch (requestType) {
		case 128:
			listview.stopLoadMore();
			swipe_layout.setRefreshing(false);
			// After a failure both spinners stop and load-more is switched off, so scrolling does
			// not retry the failed page.
			listview.setPullLoadEnable(false);
			break;
		}
	}
	
	@Override
	public void doPraise(int _postion) {
	}

	/**
	 * 【功能描述】：关注
	 * @param _postion
	 */
	@Override
	public void doAttention(int _postion) {
		My user = activeUserList.get(_postion).getUser();
		// Status 1 or 2 becomes 0, and any other value becomes 1. For example, 0 turns into 1 and
		// 2 turns into 0. The change is made locally before the request is sent.
		if (activeUserList.get(_postion).getUser().getAttentionStatus() == 1 || activeUserList.get(_postion).getUser().getAttentionStatus() == 2 ) {
			activeUserList.get(_postion).getUser().setAttentionStatus(0); // 设置取消关注
		} else {
			activeUserList.get(_postion).getUser().setAttentionStatus(1); // 设置关注
		}
		if (user != null) {
			// The adapter and the row position are passed along with the user, and doElsania(2)
			// sends the request.
			OnElsaniaClick onPraiseClick = new OnElsaniaClick(this, baseAdapter, RequestData.getRequestData(context, this), user, _postion);
			onPraiseClick.doElsania(2);
		}
	}

	@Override
	public void doDeleteOrOpenChat(int _postion) {
	}
	
}
