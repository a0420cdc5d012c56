/*
 * Shows a scrolling feed of shared photos for the user's city. A single XListView carries a
 * slide-show header, a category grid, a card pager and an optional image, with the photo list
 * below. The content depends on whether the main user's city is open. For an open city it loads
 * shop photos paged by the last photo id; for other cities it loads photos paged by a page number.
 * Loading is started through MainActivity.instance, and results come back through the UICallback
 * success and fail methods, which copy the matching CacheData list into PhotoList and refresh the
 * adapter.
 */
package com.elsania.friday.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.activity.AdvertActivity;
import com.elsania.friday.activity.ChatActivity;
import com.elsania.friday.activity.FindShopActivity;
import com.elsania.friday.activity.FindShopDetailInfoActivity;
import com.elsania.friday.activity.FindShopListActivity;
import com.elsania.friday.activity.HuaTiActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.SelectPhotoActivity;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.adapter.RecommendAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.Findshop;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.PPT;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.widget.ImageCycleView;
import com.elsania.friday.widget.ImageCycleView.ImageCycleViewListener;
import com.elsania.friday.widget.MyViewPager;
import com.elsania.friday.widget.ShengHuoJiaLayout;

import java.util.ArrayList;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import net.tsz.afinal.FinalBitmap;

public class HaowanFragment extends Fragment implements OnClickListener, UICallback {
	
	private View Myview;
	private MyViewPager mBannerPager = null;
	private ImageCycleView mAdvPager = null;
	private XListView main_list;
	private RecommendAdapter recommendAdapter;
	/**
	 * Backing list handed to RecommendAdapter; it is never replaced, only cleared and refilled
	 * from a CacheData list, so notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<PhotoInfo> PhotoList = new ArrayList<PhotoInfo>();
	/**
	 * Page counter used only for the non-open-city feed; reset to 0 on refresh or city change,
	 * raised on load-more, and lowered again by fail when the request did not succeed.
	 */
	private int currPageIndex = 0;
	private View line;
	private FinalBitmap finalBitmap;
	private TextView haowan_quanbu, haowan_meishi, haowan_kafei,
			haowan_jiuba, haowan_gouwu, haowan_wanle, haowan_yundong,
			haowan_yishu, haowan_fujin, haowan_liren,
			tongcheng, tongcheng2,
			find_text, find_text2;
	private ImageView logo,logo2;
	private ShengHuoJiaAdapter mBannerAdapter;
	private LinearLayout find_layout,find_layout2;
	private LinearLayout findshop_type_table;
	private RelativeLayout title_layout;
	/**
	 * Same list object the ShengHuoJiaAdapter reads, so refilling it changes what that adapter
	 * shows.
	 */
	private ArrayList<Findshop> adList = new ArrayList<Findshop>();
	/**
	 * Footer added in fail for request 120; kept so ShowDataByCity and later failures can remove
	 * it before another one is added.
	 */
	private View footView;
	private ImageView imageView;
	private TextView tongcheng_text;
	private ImageView tongcheng_image;
	
	/**
	 * Shows the pull header at 350 and starts a refresh, which ends in the list listener's
	 * onRefresh; main_list exists only after onCreateView, so this must not be called before it.
	 */
	public void refreshData() {
		main_list.ShowHeader(350.0f);
		main_list.RefreashHeader();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so it is ready before onCreateView hands it to RecommendAdapter.
		finalBitmap = FinalBitmap.create(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Myview must be set before initview, which looks up the list and title-bar views in it;
		// the listeners and slide shows are then wired to views that initview has found.
		Myview = inflater.inflate(R.layout.fragment_haowan, container, false);
		initview();
		initData();
		initListener();
		initAdDisPlay();
		CreateImageView();
		return Myview;
	}
	
	private void initListener() {
		haowan_quanbu.setOnClickListener(this);
		haowan_meishi.setOnClickListener(this);
		haowan_kafei.setOnClickListener(this);
		haowan_jiuba.setOnClickListener(this);
		haowan_gouwu.setOnClickListener(this);
		haowan_wanle.setOnClickListener(this);
		haowan_yishu.setOnClickListener(this);
		haowan_yundong.setOnClickListener(this);
		haowan_liren.setOnClickListener(this);
		haowan_fujin.setOnClickListener(this);
		find_layout.setOnClickListener(this);
		find_layout2.setOnClickListener(this);
		tongcheng.setOnClickListener(this);
		tongcheng2.setOnClickListener(this);
		logo.setOnClickListener(this);
		logo2.setOnClickListener(this);
		main_list.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh reloads from the start: id "0" for the open-city feed, or page
				// "0" with the counter reset for the other feed.
				My update_user = CacheData.user.getMainUser();
				if (update_user.isOpenCity()) {
					MainActivity.instance.refreshHaoWan();
					MainActivity.instance.getHaowanShopPhoto("0");
				}else {
					currPageIndex = 0;
					MainActivity.instance.getTongChengPhoto("0");
				}
			}
			@Override
			public void onLoadMore() {
				// The counter is raised before the mode check, even though only the non-open-city
				// branch sends it; the open-city branch instead sends the p_id of the last cached
				// shop photo as the cursor and sends nothing if that list is empty.
				currPageIndex++;
				My update_user = CacheData.user.getMainUser();
				if (update_user.isOpenCity()) {
					if (CacheData.haowanShopPhotoList.size()>0) {
						MainActivity.instance.getHaowanShopPhoto(CacheData.haowanShopPhotoList.get(CacheData.haowanShopPhotoList.size()-1).getP_id());
					}
				}else {
					MainActivity.instance.getTongChengPhoto(currPageIndex+"");
				}
			}
		});
		main_list.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Once the first visible row is past the top two headers, the floating title bar
				// and its line appear, with their own copies of the logo, city label and search
				// box; when the headers scroll back into view it is hidden again.
				if (firstVisibleItem > 1) {
					title_layout.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
				}else {
					title_layout.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initData() {
		SaveOrGetObjectFromDB.getObjectToDB(getActivity()).getHaowan();
	}

	/**
	 * The category grid, first logo, city label and search box come from a separate include_haowan
	 * view used as a list header, while the list and the title bar with the second copies come
	 * from Myview.
	 */
	private void initview() {
		View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.include_haowan, null);
		haowan_quanbu = (TextView) mainView.findViewById(R.id.haowan_quanbu);
		haowan_meishi = (TextView) mainView.findViewById(R.id.haowan_meishi);
		haowan_kafei = (TextView) mainView.findViewById(R.id.haowan_kafei);
		haowan_jiuba = (TextView) mainView.findViewById(R.id.haowan_jiuba);
		haowan_gouwu = (TextView) mainView.findViewById(R.id.haowan_gouwu);
		haowan_wanle = (TextView) mainView.findViewById(R.id.haowan_wanle);
		haowan_yishu = (TextView) mainView.findViewById(R.id.haowan_yishu);
		haowan_yundong = (TextView) mainView.findViewById(R.id.haowan_yundong);
		haowan_liren = (TextView) mainView.findViewById(R.id.haowan_liren);
		haowan_fujin = (TextView) mainView.findViewById(R.id.haowan_fujin);
		tongcheng = (TextView) mainView.findViewById(R.id.haowan_tongcheng);
		find_text = (TextView) mainView.findViewById(R.id.haowan_find_text);
		logo = (ImageView) mainView.findViewById(R.id.haowan_logo);
		find_layout = (LinearLayout) mainView.findViewById(R.id.haowan_find_layout);
		findshop_type_table = (LinearLayout) mainView.findViewById(R.id.haowan_findshop_type_table);
		main_list = (XListView) Myview.findViewById(R.id.haowan_main_listview);
		line = Myview.findViewById(R.id.haowan_line);
		title_layout = (RelativeLayout) Myview.findViewById(R.id.haowan_title_layout);
		find_layout2 = (LinearLayout) Myview.findViewById(R.id.haowan_find_layout2);
		tongcheng2 = (TextView) Myview.findViewById(R.id.haowan_tongcheng2);
		logo2 = (ImageView) Myview.findViewById(R.id.haowan_logo2);
		find_text2 = (TextView) Myview.findViewById(R.id.haowan_find_text2);
		
		mAdvPager = new ImageCycleView(getActivity());
		// Header order in the list is the ad slide show, the category grid, the card pager, and in
		// open-city mode the extra image; headers go in before setAdapter below.
		main_list.addHeaderView(mAdvPager);
		main_list.addHeaderView(mainView);
		mBannerPager = new MyViewPager(getActivity());
		// Initial pager height equals the screen width, e.g. 1080 px wide gives 1080 px;
		// ShowDataByCity then overrides it.
		int height = Math.round(Global.ScreenSize.x*1.00f);
		mBannerPager.setLayoutParams(new AbsListView.LayoutParams(-1, height));
		main_list.addHeaderView(mBannerPager);
		imageView = new ImageView(getActivity());
		// Starts at height 0; it is only added as a header by ShowDataByCity in open-city mode.
		imageView.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
		imageView.setBackgroundColor(getResources().getColor(R.color.background_color));
		imageView.setImageResource(R.drawable.chwl);
		imageView.setScaleType(ScaleType.CENTER);
		imageView.setPadding(0, 32, 0, 32);
		
		// Fills PhotoList from whichever cache matches the current city mode, so cached photos
		// show before the network reply arrives.
		My update_user = CacheData.user.getMainUser();
		if (update_user.isOpenCity()) {
			PhotoList.clear();
			PhotoList.addAll(CacheData.haowanShopPhotoList);
		}else {
			PhotoList.clear();
			PhotoList.addAll(CacheData.TongChengPhotoList);
		}
		
		recommendAdapter = new RecommendAdapter(getActivity(), PhotoList, finalBitmap, this);
		main_list.setAdapter(recommendAdapter);
		main_list.setPullLoadEnable(true);
		main_list.setPullRefreshEnable(true);
		ShowDataByCity();
	}
	
	
	
	/**
	 * Pager height for open-city mode: 480x800 screens get 1.15 times the width (552 px); others
	 * get about 0.635625 times the screen height, since dividing by x and multiplying by x cancel,
	 * e.g. 1920 px tall gives round(1220.4) = 1220.
	 */
	private int getshenghuojiaHeiht(){
		int height = 0;
		if (Global.ScreenSize.y == 800 && Global.ScreenSize.x == 480) {
			height = Math.round(Global.ScreenSize.x*1.15f);
		} else {
			height = Math.round(0.635625f*Global.ScreenSize.y/Global.ScreenSize.x*Global.ScreenSize.x);
		}
		return height;
	}
	
	/**
	 * Switches the layout between the two city modes and reloads from the first page; it can run
	 * again when the city changes, so each branch undoes the other's layout.
	 */
	public void ShowDataByCity() {
		// Drops the footer left from an earlier failure before switching modes.
		if (footView != null) {
			main_list.removeFooterView(footView);
		}
		My update_user = CacheData.user.getMainUser();
		if (update_user.isOpenCity()) {
			// Removing first prevents the image header being added twice when this runs again in
			// open-city mode.
			main_list.removeHeaderView(imageView);
			findshop_type_table.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			mBannerPager.setLayoutParams(new AbsListView.LayoutParams(-1, getshenghuojiaHeiht()));
			imageView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
			main_list.addHeaderView(imageView);
			tongcheng.setVisibility(View.GONE);
			find_layout.setVisibility(View.VISIBLE);
			tongcheng2.setVisibility(View.GONE);
			find_layout2.setVisibility(View.VISIBLE);
			find_text.setText("查找"+update_user.getM_city()+"高逼格好点");
			find_text2.setText("查找"+update_user.getM_city()+"高逼格好点");
			// MainActivity.instance may be null, for example during the first build of the views;
			// then no request is sent and only the cached data shows.
			if (MainActivity.instance != null) {
				main_list.setPullLoadEnable(true);
				currPageIndex = 0;
				MainActivity.instance.getHaowanShopPhoto("0");
			}
		}else {
			// Height 0 hides the category grid and the card pager without removing them from the
			// header list.
			findshop_type_table.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
			mBannerPager.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
			main_list.removeHeaderView(imageView);
			tongcheng.setVisibility(View.VISIBLE);
			find_layout.setVisibility(View.GONE);
			tongcheng2.setVisibility(View.VISIBLE);
			find_layout2.setVisibility(View.GONE);
			tongcheng.setText("常居地  ·  "+update_user.getM_city());
			tongcheng2.setText("常居地  ·  "+update_user.getM_city());
			if (MainActivity.instance != null) {
				main_list.setPullLoadEnable(true);
				currPageIndex = 0;
				MainActivity.instance.getTongChengPhoto("0");
			}
		}
	}
	
	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 65:
			// For request 65, extraInfos carries the row position as a string; the bounds check
			// skips the chat if the list shrank or the fragment is detached.
			int position = Integer.parseInt((String) extraInfos);
			if (getActivity() != null && PhotoList != null && PhotoList.size() > position) {
				Intent chat = new Intent(getActivity(), ChatActivity.class);
				chat.putExtra("userId", PhotoList.get(position).getM_id());
				chat.putExtra("nickname", PhotoList.get(position).getM_nickname());
				chat.putExtra("photo_url", PhotoList.get(position).getPhoto_url());
				chat.putExtra("headBitmap", PhotoList.get(position).getM_headimg_url());
				startActivity(chat);
			}
			break;
		case 101:
			main_list.stopRefresh();
			// Rebuilds the card pager from CacheData.haowanFindshopList after this request
			// succeeds.
			CreateImageView();
			break;
		case 120://同城数据返回成功
			main_list.stopRefresh();
			main_list.stopLoadMore();
			PhotoList.clear();
			PhotoList.addAll(CacheData.TongChengPhotoList);
			if (recommendAdapter!=null) {
				recommendAdapter.notifyDataSetChanged();
			}
			break;
		case 121://成功获取好玩分享
			main_list.stopRefresh();
			main_list.stopLoadMore();
			PhotoList.clear();
			PhotoList.addAll(CacheData.haowanShopPhotoList);
			if (recommendAdapter!=null) {
				recommendAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 65:
			Toast.makeText(getActivity(), "对方不允许私聊", Toast.LENGTH_SHORT).show();
			break;
		case 101:
			main_list.stopRefresh();
			break;
		case 120:
			main_list.stopRefresh();
			main_list.stopLoadMore();
			String result = (String) extraInfos;
			// Unless the result is "20003", the counter is stepped back so the next load-more asks
			// for the same page; the check for 0 stops it going negative.
			if (!"20003".equals(result) && currPageIndex > 0) {
				currPageIndex--;
			}
			// The list is refilled even on failure so it keeps showing the cache.
			PhotoList.clear();
			PhotoList.addAll(CacheData.TongChengPhotoList);
			if (recommendAdapter!=null) {
				recommendAdapter.notifyDataSetChanged();
			}
			// On "20003" a footer is built: with no photos it shows the first image and an invite
			// text naming the city; otherwise it shows the last image with the text hidden.
			// Pull-to-load is then turned off.
			if (result!=null&&result.equals("20003")) {
				if (footView != null) {
					main_list.removeFooterView(footView);
				}
				footView = LayoutInflater.from(getActivity()).inflate(R.layout.include_tongcheng_bottom, null);
				tongcheng_text = (TextView) footView.findViewById(R.id.tongcheng_text);
				tongcheng_image =(ImageView) footView.findViewById(R.id.tongcheng_image); 
				if (CacheData.TongChengPhotoList.size() == 0) {
					tongcheng_image.setImageResource(R.drawable.first);
					tongcheng_text.setVisibility(View.VISIBLE);
					SpannableString msp = new SpannableString("留下你的生活态度\n分享你认为\n“"+CacheData.user.getMainUser().getM_city()+"”\n最文艺的地方");
					// The colored span starts at index 15, the opening quote after two lines of 8
					// and 5 characters plus two line breaks, and covers the city and both quotes,
					// e.g. a 2-character city gives the range 15 to 19.
					msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.focus_color)), 15, 15+CacheData.user.getMainUser().getM_city().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tongcheng_text.setText(msp);
				}else {
					tongcheng_text.setVisibility(View.GONE);
					tongcheng_image.setImageResource(R.drawable.last);
				}
				main_list.addFooterView(footView);
				main_list.setPullLoadEnable(false);
				main_list.setFooterTextVis(View.VISIBLE);
				footView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Blocks a new share while the last one was created less than 5*60*1000 =
						// 300000 ms ago; otherwise clears the cached photo selections and image
						// cache, then needs a network and a login before opening
						// SelectPhotoActivity.
						if (CacheData.sendPhotoInfo!=null&&System.currentTimeMillis() - CacheData.sendPhotoInfo.getCreate_time()<5*60*1000) {
							Toast.makeText(getActivity(), "请等待当前分享完成或5分钟后再参与！", Toast.LENGTH_SHORT).show();
						}else {
							CacheData.selectPhotoMap.clear();
							CacheData.selectPhotoList.clear();
							CacheData.sendPhotoInfo = null;
							CacheData.loadimage.getImageCache().clear();
							MyApplication.sendPhoto.clear();
							if (Global.isNetworkConnect) {
								CheckLogin.checkLoginEd(getActivity(), new LoginBackInterfacer() {
									@Override
									public void loginBack() {
										Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
										startActivity(intent);
									}
									@Override
									public void cancelLogin() {}
								});
							}else {
								Toast.makeText(getActivity(), "未连接到网络，无法分享", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
			break;
		case 121:
			main_list.stopRefresh();
			main_list.stopLoadMore();
			String result2 = (String) extraInfos;
			PhotoList.clear();
			PhotoList.addAll(CacheData.haowanShopPhotoList);
			if (recommendAdapter!=null) {
				recommendAdapter.notifyDataSetChanged();
			}
			// Any footer from the other mode is removed; on "20003" pull-to-load is turned off and
			// the footer text shown, but the page counter is not touched since this feed pages by
			// photo id.
			main_list.removeFooterView(footView);
			if (result2!=null&&result2.equals("20003")) {
				main_list.setPullLoadEnable(false);
				main_list.setFooterTextVis(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Each category row opens the shop list with its type code; the logo and city label in the
		// header and in the title bar all open the city dialog, and both search boxes open
		// FindShopActivity.
		switch (v.getId()) {
		case R.id.haowan_quanbu:
			openFindshopListActivity("0");
			break;
		case R.id.haowan_meishi:
			openFindshopListActivity("1");
			break;
		case R.id.haowan_kafei:
			openFindshopListActivity("2");
			break;
		case R.id.haowan_jiuba:
			openFindshopListActivity("3");
			break;
		case R.id.haowan_gouwu:
			openFindshopListActivity("4");
			break;
		case R.id.haowan_fujin:
			openFindshopListActivity("10");
			break;
		case R.id.haowan_wanle:
			openFindshopListActivity("5");
			break;
		case R.id.haowan_yishu:
			openFindshopListActivity("6");
			break;
		case R.id.haowan_yundong:
			openFindshopListActivity("7");
			break;
		case R.id.haowan_liren:
			openFindshopListActivity("8");
			break;
		case R.id.haowan_find_layout:
			Intent findshop = new Intent(getActivity(), FindShopActivity.class);
			startActivity(findshop);
			break;
		case R.id.haowan_logo:
			MainActivity.instance.openCityDialog();
			break;
		case R.id.haowan_tongcheng:
			MainActivity.instance.openCityDialog();
			break;
		case R.id.haowan_find_layout2:
			Intent findshop2 = new Intent(getActivity(), FindShopActivity.class);
			startActivity(findshop2);
			break;
		case R.id.haowan_logo2:
			MainActivity.instance.openCityDialog();
			break;
		case R.id.haowan_tongcheng2:
			MainActivity.instance.openCityDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Passes the type code as a String extra under "findshop_type".
	 */
	private void openFindshopListActivity(String findshop_type) {
		Intent findshoplistIntent = new Intent(getActivity(), FindShopListActivity.class);
		findshoplistIntent.putExtra("findshop_type", findshop_type);
		startActivity(findshoplistIntent);
	}

	private void initAdDisPlay() {
		// Without app info or slides, the ad header is kept but squashed to height 0 so the header
		// order stays the same.
		if (CacheData.appInfo==null||CacheData.appInfo.getPptList()==null||CacheData.appInfo.getPptList().size() <= 0) {
			mAdvPager.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
			return;
		}else {
			// 0.5625 is a 16:9 height, e.g. a 1080 px wide screen gives round(607.5) = 608 px.
			int Advheight = Math.round(Global.ScreenSize.x*0.5625f);
			mAdvPager.setLayoutParams(new AbsListView.LayoutParams(-1, Advheight));
			mAdvPager.setNestedpParent(main_list);
			mAdvPager.setImageResources(CacheData.appInfo.getPptList(), new ImageCycleViewListener() {
				@Override
				public void onImageClick(PPT info, int postion, View imageView) {
					// The clicked slide's parameter and name are read again from CacheData by
					// position; what the parameter means depends on the slide type.
					String url = CacheData.appInfo.getPptList().get(postion).getParameter();
					String title = CacheData.appInfo.getPptList().get(postion).getName();
					switch (info.getType()) {
					case 1:
						Intent adr = new Intent(getActivity(),	AdvertActivity.class);
						adr.putExtra("url", url);
						adr.putExtra("title_text", title);
						startActivity(adr);
						break;
					case 2:
						Intent huati = new Intent(getActivity(),	HuaTiActivity.class);
						// Type 2 expects a number in the parameter and passes it as an int; types
						// 4, 5 and 6 pass it as a String, and other types do nothing.
						huati.putExtra("key", Integer.parseInt(url));
						startActivity(huati);
						break;
					case 4:
						Intent shop = new Intent(getActivity(),	ShopDetailInfoActivity.class);
						shop.putExtra("shop_id", url);
						startActivity(shop);
						break;
					case 5:
						Intent home = new Intent(getActivity(),	MyHomeActivity.class);
						home.putExtra("m_id", url);
						startActivity(home);
						break;
					case 6:
						Intent findshop = new Intent(getActivity(),	FindShopDetailInfoActivity.class);
						findshop.putExtra("key", url);
						startActivity(findshop);
						break;
					default:
						break;
					}
				}
			});
		}
	}
	
	// 创建幻灯片
	private void CreateImageView() {
		// The pager is only given an adapter when cards exist, which keeps the adapter's
		// mAdList.get(0) calls from running on an empty list.
		mBannerPager.setNestedpParent(main_list);
		if (CacheData.haowanFindshopList.size() > 0) {
			adList.clear();
			adList.addAll(CacheData.haowanFindshopList);
			mBannerAdapter = new ShengHuoJiaAdapter(getActivity(), adList);
			mBannerPager.setAdapter(mBannerAdapter);
		}
	}
	
	/**
	 * Pages cards with one extra page before and after: position 0 and the last position both show
	 * the first card, using modes 0 and 2, while the middle positions show cards at position - 1
	 * using mode 1.
	 */
	private class ShengHuoJiaAdapter extends PagerAdapter {
		private Context mContext;
		private ArrayList<Findshop> mAdList = new ArrayList<Findshop>();

		public ShengHuoJiaAdapter(Context context, ArrayList<Findshop> adList) {
			this.mContext = context;
			this.mAdList = adList;
		}
		// 返回pager数
		@Override
		public int getCount() {

			// E.g. 3 cards give 5 pages: positions 1 to 3 show cards 0 to 2, and positions 0 and 4
			// show card 0.
			return mAdList.size() + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {

			// Pages are their own keys, since instantiateItem returns the view it added.
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (position == 0) {
				// Uses card 0 even here, so the first page repeats the first card rather than the
				// last one.
				Findshop info = mAdList.get(0);
				view = new ShengHuoJiaLayout(mContext, 0);
				((ShengHuoJiaLayout) view).setData(info,
						FinalBitmap.create(mContext));
				container.addView((ShengHuoJiaLayout) view);
			} else if (position == getCount() - 1) {
				Findshop info = mAdList.get(0);
				view = new ShengHuoJiaLayout(mContext, 2);
				((ShengHuoJiaLayout) view).setData(info,
						FinalBitmap.create(mContext));
				container.addView((ShengHuoJiaLayout) view);
			} else {
				Findshop info = mAdList.get(position - 1);
				view = new ShengHuoJiaLayout(mContext, 1);
				((ShengHuoJiaLayout) view).setData(info,
						FinalBitmap.create(mContext));
				container.addView((ShengHuoJiaLayout) view);
			}

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view added in instantiateItem, so only the pages ViewPager keeps stay in
			// the container.
			container.removeView((View) object);
		}
	}
}
