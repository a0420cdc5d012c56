/*
 * Hosts two swipeable tabs of praise lists, a find-shop fragment on page 0 and a photo fragment on
 * page 1, and makes their network requests for them. One RequestData helper is created in onCreate
 * before getData asks for page 0 of both lists. Replies come back to this activity, which passes
 * request type 19 to the find-shop fragment and type 20 to the photo fragment. Header taps and
 * page swipes both go through TabSwitch, so the header highlight follows the visible page.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.adapter.TabFragmentPagerAdapter;
import com.elsania.friday.fragment.MyPraiseFindshop;
import com.elsania.friday.fragment.MyPraisePhoto;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.RequestData;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyPraiseActivity extends BaseFragmentActivity implements UICallback{

	@ViewInject(id = R.id.mypraise_back) 
	private ImageView mypraise_back ;

	/**
	 * The Tab1 views mark page 0 and the Tab3 views mark page 1.
	 */
	@ViewInject(id = R.id.mypraise_Tab1_button) 
	private RelativeLayout Tab1_button ;
	@ViewInject(id = R.id.mypraise_Tab1_line) 
	private View Tab1_line ;
	@ViewInject(id = R.id.mypraise_Tab1_text) 
	private TextView Tab1_text ;

	@ViewInject(id = R.id.mypraise_Tab3_button) 
	private RelativeLayout Tab3_button ;
	@ViewInject(id = R.id.mypraise_Tab3_line) 
	private View Tab3_line ;
	@ViewInject(id = R.id.mypraise_Tab3_text) 
	private TextView Tab3_text ;

	@ViewInject(id = R.id.mypraise_ViewPager)
	private ViewPager mTabPager ;


	private MyPraiseFindshop myPraiseFindshop ;
	private MyPraisePhoto myPraisePhoto ;

	private TabFragmentPagerAdapter mPagerAdapter ;

	/**
	 * Shared helper for every request in this activity; it must be set before getData or any
	 * getNext method runs.
	 */
	private RequestData requestData ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "MyPraise" ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypraise);
		FinalActivity.initInjectedView(this);
		requestData = RequestData.getRequestData(this, this) ;
		initView() ;
		initListener() ;
		getData() ;
	}
	
	private void getData(){
		requestData.getMyPraiseFindShop(0) ;
		requestData.getMyPraisePhoto(0) ;
	}

	/**
	 * Public entry points that load a further page by index.
	 */
	public void getNextFindshopList(int indexPage){
		requestData.getMyPraiseFindShop(indexPage) ;
	}
	public void getNextPhotoList(int indexPage){
		requestData.getMyPraisePhoto(indexPage) ;
	}
	public void getNextRankingList(int indexPage){
		requestData.getMyPraiseRanking(indexPage) ;
	}

	private void initListener() {
		mypraise_back.setOnClickListener(this);
		Tab1_button.setOnClickListener(this);
		Tab3_button.setOnClickListener(this);
		mTabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				TabSwitch(position) ;
			}
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initView() {
		mPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager()) ;
		// The order of the addFragment calls sets the page indexes, find-shop at 0 and photo at 1,
		// which TabSwitch and onClick rely on. The fragments are built here, before getData, so
		// success and fail have a fragment to forward to.
		myPraiseFindshop = new MyPraiseFindshop() ;
		mPagerAdapter.addFragment(myPraiseFindshop) ;
		myPraisePhoto = new MyPraisePhoto() ;
		mPagerAdapter.addFragment(myPraisePhoto) ;
		mTabPager.setAdapter(mPagerAdapter);
	}


	private void TabSwitch(int tabNum){
		// Both tabs are first reset to a hidden line and the plain text colour, and then only the
		// selected one is highlighted. Any index other than 0 or 1 leaves both plain.
		Tab1_line.setVisibility(View.GONE);
		Tab3_line.setVisibility(View.GONE);

		Tab1_text.setTextColor(getResources().getColor(R.color.button_text_color));
		Tab3_text.setTextColor(getResources().getColor(R.color.button_text_color));
		switch (tabNum) {
		case 0:
			Tab1_line.setVisibility(View.VISIBLE);
			Tab1_text.setTextColor(getResources().getColor(R.color.my_list_text_color));
			break;
		case 1:
			Tab3_line.setVisibility(View.VISIBLE);
			Tab3_text.setTextColor(getResources().getColor(R.color.my_list_text_color));
			break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mypraise_back:
			finish() ;
			break;
		case R.id.mypraise_Tab1_button:
			// TabSwitch is called here as well as from onPageSelected; both calls apply the same
			// highlight.
			TabSwitch(0) ;
			mTabPager.setCurrentItem(0) ;
			break;
		case R.id.mypraise_Tab3_button:
			TabSwitch(1) ;
			mTabPager.setCurrentItem(1) ;
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		// Request types other than 19 and 20 are not forwarded and are dropped here.
		switch (requestType) {
		case 19:
			myPraiseFindshop.success(requestType, extraInfos) ;
			break;
		case 20:
			myPraisePhoto.success(requestType, extraInfos) ;
			break;
		}
	}
	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 19:
			myPraiseFindshop.fail(requestType, extraInfos) ;
			break;
		case 20:
			myPraisePhoto.fail(requestType, extraInfos) ;
			break;
		}
	}
}
