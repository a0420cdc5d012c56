/*
 * Builds the discovery tab. A SwipeRefreshLayout wraps a WListView that holds no items, only a
 * header with category buttons, entry rows with hint texts and a grid of users. On creation the
 * header is filled from JSON stored in the local database, and then MainActivity.refreshFound is
 * called. The success and fail callbacks for request type 118 stop the spinner, and success also
 * refills the header from the returned string. Taps open other activities, some behind a login
 * check, and the red dot on the friend-circle row is checked again on every resume.
 */
package com.elsania.friday.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MyLocationData;
import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.activity.ActiveUserActivity;
import com.elsania.friday.activity.AttentionActivity;
import com.elsania.friday.activity.FindPersonActivity;
import com.elsania.friday.activity.FindShopListActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.NearPersonActivity;
import com.elsania.friday.activity.TopPrainActivity;
import com.elsania.friday.activity.VListActivity;
import com.elsania.friday.adapter.VAdapter;
import com.elsania.friday.constantOrVariable.Constant;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.widget.WListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundFragment extends Fragment implements View.OnClickListener,UICallback {
	
	private TextView found_quanbu,found_meishi,found_kafei,found_jiuba,found_gouwu,found_wanle,found_yishu,found_yundong,found_liren,found_fujin;
	private ImageView add_friend,elsania_recommend_ico,new_share_ico,good_shop_ico,recommend_share_ico,friend_circle_ico,fujin_man_ico;
	private LinearLayout elsania_recommend_layout,new_share_layout,good_shop_layout,recommend_share_layout,friend_circle_layout,findshop_type_table,fujin_man_layout;
	/**
	 * Myview is the inflated fragment root; circle_dot is the red dot on the friend-circle row.
	 */
	private View Myview,circle_dot;
	private TextView friend_hint,recommend_hint,fujin_hint,elsania_recommend_hint,new_hint,good_shop_hint;
	private GridView gridview_v;
	/**
	 * Backing list shared with vAdapter; FillData replaces its contents in place, so the adapter
	 * keeps the same list reference.
	 */
	private ArrayList<My> v_list = new ArrayList<My>();
	private VAdapter vAdapter;
	private WListView listview;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	
	/**
	 * Image loader handed to VAdapter when it is built in initData.
	 */
	private FinalBitmap finalBitmap;
	
	public FoundFragment() {
		
	}
	
	/**
	 * Ends the analytics page timing that onResume starts, so both calls must use the same page
	 * name.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("faxian"); 
	};
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("faxian"); 
		// The dot is checked again each time the tab is shown, so it follows the current
		// CacheData, and any refresh spinner left running is stopped.
		showRedCircle();
		if(swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
	};
	
	/**
	 * Triggers a refresh from outside the fragment and shows the spinner, which the success or
	 * fail callback for 118 later hides. onCreateView must already have run, because
	 * swipeRefreshLayout is used without a null check.
	 */
	public void refreshData() {
		if(MainActivity.instance != null) {
			((MainActivity)getActivity()).refreshFound();
		}
		swipeRefreshLayout.setRefreshing(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: initview looks up the views, initData needs them to build the adapter
		// and fill cached data, and initListener attaches to them; only after that is the refresh
		// requested.
		Myview = inflater.inflate(R.layout.fragment_found, container, false);
		
		initview();
		initData();
		initListener();
		((MainActivity)getActivity()).refreshFound();
		return Myview;
	}
	
	private void initview() {
		listview = (WListView) Myview.findViewById(R.id.found_listview);
		add_friend = (ImageView) Myview.findViewById(R.id.found_add_friend);
		swipeRefreshLayout = (SwipeRefreshLayout) Myview.findViewById(R.id.found_swipe_layout);
		
		
		// The header layout is inflated separately and added to the list, so all header views are
		// found on mainView rather than on Myview.
		View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.include_found, null);
		found_quanbu = (TextView) mainView.findViewById(R.id.found_quanbu);
		found_meishi = (TextView) mainView.findViewById(R.id.found_meishi);
		found_kafei = (TextView) mainView.findViewById(R.id.found_kafei);
		found_jiuba = (TextView) mainView.findViewById(R.id.found_jiuba);
		found_gouwu = (TextView) mainView.findViewById(R.id.found_gouwu);
		found_wanle = (TextView) mainView.findViewById(R.id.found_wanle);
		found_yishu = (TextView) mainView.findViewById(R.id.found_yishu);
		found_yundong = (TextView) mainView.findViewById(R.id.found_yundong);
		found_liren = (TextView) mainView.findViewById(R.id.found_liren);
		found_fujin = (TextView) mainView.findViewById(R.id.found_fujin);
		
		fujin_man_ico = (ImageView) mainView.findViewById(R.id.found_fujin_man_ico);
		elsania_recommend_ico = (ImageView) mainView.findViewById(R.id.found_elsania_recommend_ico);
		new_share_ico = (ImageView) mainView.findViewById(R.id.found_new_share_ico);
		good_shop_ico = (ImageView) mainView.findViewById(R.id.found_good_shop_ico);
		recommend_share_ico = (ImageView) mainView.findViewById(R.id.found_recommend_share_ico);
		friend_circle_ico = (ImageView) mainView.findViewById(R.id.found_friend_circle_ico);
		
		circle_dot = mainView.findViewById(R.id.found_friend_circle_dot);
		
		friend_circle_layout = (LinearLayout) mainView.findViewById(R.id.found_friend_circle_layout);
		recommend_share_layout = (LinearLayout) mainView.findViewById(R.id.found_recommend_share_layout);
		good_shop_layout = (LinearLayout) mainView.findViewById(R.id.found_good_shop_layout);
		findshop_type_table = (LinearLayout) mainView.findViewById(R.id.found_findshop_type_table);
		new_share_layout = (LinearLayout) mainView.findViewById(R.id.found_new_share_layout);
		elsania_recommend_layout = (LinearLayout) mainView.findViewById(R.id.found_elsania_recommend_layout);
		fujin_man_layout = (LinearLayout) mainView.findViewById(R.id.found_fujin_man_layout);
		
		
		elsania_recommend_hint = (TextView) mainView.findViewById(R.id.found_elsania_recommend_hint);
		fujin_hint = (TextView) mainView.findViewById(R.id.found_fujin_hint);
		new_hint = (TextView) mainView.findViewById(R.id.found_new_hint);
		recommend_hint = (TextView) mainView.findViewById(R.id.found_recommend_hint);
		friend_hint = (TextView) mainView.findViewById(R.id.found_friend_hint);
		good_shop_hint = (TextView) mainView.findViewById(R.id.found_good_shop_hint);
		gridview_v = (GridView) mainView.findViewById(R.id.found_gridview_v);
		listview.addHeaderView(mainView);
		// This adapter reports zero items, so the list shows only the header and whatever footer
		// WListView adds.
		listview.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return convertView;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				return 0;
			}
		});
	}
	
	private void initListener() {
		add_friend.setOnClickListener(this);
		friend_circle_layout.setOnClickListener(this);
		recommend_share_layout.setOnClickListener(this);
		good_shop_layout.setOnClickListener(this);
		new_share_layout.setOnClickListener(this);
		elsania_recommend_layout.setOnClickListener(this);
		fujin_man_layout.setOnClickListener(this);
		
		found_quanbu.setOnClickListener(this);
		found_meishi.setOnClickListener(this);
		found_kafei.setOnClickListener(this);
		found_jiuba.setOnClickListener(this);
		found_gouwu.setOnClickListener(this);
		found_wanle.setOnClickListener(this);
		found_yishu.setOnClickListener(this);
		found_yundong.setOnClickListener(this);
		found_liren.setOnClickListener(this);
		found_fujin.setOnClickListener(this);
		
		// A pull asks MainActivity to reload; the spinner the gesture starts is stopped in success
		// or fail.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(MainActivity.instance != null) {
					((MainActivity)getActivity()).refreshFound();
				}
			}
		});
		
		gridview_v.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The position indexes v_list directly, the same list the grid's adapter shows,
				// and a user without an m_id opens nothing.
				String m_id = v_list.get(position).getM_id();
				if(m_id != null) {
					Intent intentMyHome = new Intent(getActivity(), MyHomeActivity.class);
					intentMyHome.putExtra("m_id",m_id);
					getActivity().startActivity(intentMyHome);
				}
			}
		});
	}
	
	private void showRedCircle() {
		// The dot is changed only for a logged-in user with a non-empty m_id; otherwise it keeps
		// its last visibility.
		if(CacheData.user.getM_id() != null && !(CacheData.user.getM_id().equals(""))) {
			//有关注列表时进行判断是否显示红点
			if(CacheData.AttentionPhotoList.size() > 0){
				// The first cached attention photo id is compared with appMessage's acc_photo. For
				// p_id "40" and acc_photo 42 the dot shows, and for p_id "42" or above it hides. A
				// p_id that is not a number throws NumberFormatException.
				if(Integer.parseInt(CacheData.AttentionPhotoList.get(0).getP_id()) < CacheData.appMessage.getAcc_photo()) {
					circle_dot.setVisibility(View.VISIBLE);
				}else {
					circle_dot.setVisibility(View.GONE);
				}
			}else{
				circle_dot.setVisibility(View.GONE);
			}
		}
	}
	
	private void initData() {
		friend_circle_ico.setImageResource(R.drawable.friend_share);
		recommend_share_ico.setImageResource(R.drawable.best_share);
		elsania_recommend_ico.setImageResource(R.drawable.recomment_share);
		fujin_man_ico.setImageResource(R.drawable.near_person);
		new_share_ico.setImageResource(R.drawable.new_share);
		good_shop_ico.setImageResource(R.drawable.findgoodshop);

		
		showRedCircle();
		
		listview.setFootViewType(Constant.FootViewType.blank);
		
		swipeRefreshLayout.setColorScheme(R.color.bottom_color,R.color.bottom_color,R.color.bottom_color,R.color.bottom_color);
		
		// The header is first filled from the JSON stored in the local database, before the
		// refresh requested in onCreateView returns new data.
		String jsonStr = SaveOrGetObjectFromDB.getObjectToDB(getActivity()).getFoundData();
		
		finalBitmap = FinalBitmap.create(getActivity());
		
		// vAdapter must exist before FillData runs, because FillData calls notifyDataSetChanged on
		// it.
		vAdapter = new VAdapter(getActivity(), finalBitmap, v_list);
		gridview_v.setAdapter(vAdapter);
		
		FillData(jsonStr);
	}
	
	/**
	 * Every JSON value is read before any view changes, so a missing key or malformed JSON raises
	 * JSONException, which is only logged, and the views keep what they showed.
	 */
	private void FillData(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			int imgSum = jsonObject.getInt("imgSum");
			int rank = jsonObject.getInt("rank");
			// These values are discarded, but a missing key still throws and stops the whole fill.
			jsonObject.getInt("recommend_count");
			int near_count =  jsonObject.getInt("near_count");
			int new_imgNum =  jsonObject.getInt("new_imgNum");
			String new_nickname = jsonObject.getString("new_nickname");
			
			jsonObject.getInt("recommend");
			String nickname = jsonObject.getString("like_nickname");
			
			// Users are first built into a temporary list, so a bad entry in dr_list stops the
			// fill before v_list is touched.
			ArrayList<My> temp_v_list = new ArrayList<My>();
			JSONArray drArray = jsonObject.getJSONArray("dr_list");
			for(int i = 0; i < drArray.length(); i++) {
				JSONObject drObject = drArray.getJSONObject(i);
				My user = new My();
				user.setM_id(drObject.getString("m_id"));
				user.setM_nickname(drObject.getString("nickname"));
				user.setM_headimg_url(drObject.getString("headimgurl"));
				user.setM_sex(drObject.getString("sex"));
				user.setV_hint(drObject.getString("dr_name"));
				temp_v_list.add(user);
			}
			
			v_list.clear();
			v_list.addAll(temp_v_list);
			// An empty dr_list hides the grid instead of notifying the adapter.
			if(v_list.size() == 0) {
				gridview_v.setVisibility(View.GONE);
			}else {
				gridview_v.setVisibility(View.VISIBLE);
				if(vAdapter != null) {
					vAdapter.notifyDataSetChanged();
				}
			}
			
			// In the logged-in branch, imgSum 0 shows the no-ranking text. Otherwise the photo
			// count and rank are both shown, so imgSum 3 and rank 12 give a text with 3 photos and
			// place 12.
			if(CacheData.user.getM_id() != null && !(CacheData.user.getM_id().equals(""))) {
				if(imgSum == 0) {
					friend_hint.setText("你还没有分享照片，暂无排名");
				}else {
					friend_hint.setText("你分享了"+imgSum+"张照片，午逅排名"+rank+"位");
				}
				recommend_hint.setText("Top1:@"+nickname);
				new_hint.setText("刚刚 @"+new_nickname+" 分享了"+new_imgNum+"张照片");
				fujin_hint.setText(near_count+"人路过..");
				if(!StringUnit.isNull(CacheData.user.getM_id())){
					if(!CacheData.user.getMainUser().isV()){
						elsania_recommend_hint.setText("你还没有获得认证，可以申请哦");
						
					}else{
						elsania_recommend_hint.setText("你已认证为“"+CacheData.user.getMainUser().getV_Type_Name()+"“");
					}
				}else{
					elsania_recommend_hint.setText("推荐午逅最有趣的一群人");
					
				}
				
				// A missing location replaces the near_count text set a few lines above, so this
				// check must come after it.
				if(CacheData.user.getMainUser().getLocData() == null) {
					fujin_hint.setText("开启定位，才能查看到身边的人哦");
				}
				
			}else {
				friend_hint.setText("登录后可显示你的排名哦");
				recommend_hint.setText("Top1:@"+nickname);
				new_hint.setText("刚刚 @"+new_nickname+" 分享了"+new_imgNum+"张照片");
				// When logged out, the near count is shown only if location data exists and its
				// latitude differs from its longitude; equal values, such as both 0.0, count as no
				// location.
				MyLocationData locData = CacheData.user.getMainUser().getLocData();
				if(locData != null && locData.latitude != locData.longitude) {
					fujin_hint.setText(near_count+"人路过..");
				}else {
					fujin_hint.setText("开启定位，才能查看到身边的人哦");
				}
				elsania_recommend_hint.setText("推荐午逅最有趣的一群人");
				
			}
			// The shop hint is the same in both branches.
			good_shop_hint.setText("午逅只推荐南昌高逼格好店");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For request type 118, extraInfos is cast to String and parsed as the found-page JSON; other
	 * request types are ignored.
	 */
	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
			case 118:
				swipeRefreshLayout.setRefreshing(false);
				FillData((String) extraInfos);
				break;
			default:
				break;
		}
	}

	/**
	 * On failure for 118 only the spinner stops, and the header keeps its previous data.
	 */
	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
			case 118:
				swipeRefreshLayout.setRefreshing(false);
				break;
	
			default:
				break;
		}
		
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.found_add_friend:
				//启动查找好友页面
				Intent findUser = new Intent(getActivity(), FindPersonActivity.class);
				startActivity(findUser);
				
				break;
			case R.id.found_friend_circle_layout:
				// The attention page opens only after the login check: loginBack starts it and
				// hides the red dot, and cancelling the login does nothing.
				CheckLogin.checkLoginEd(getActivity(), new LoginBackInterfacer() {
					@Override
					public void loginBack() {
						Intent Attention = new Intent(getActivity(), AttentionActivity.class);
						startActivity(Attention);
						circle_dot.setVisibility(View.GONE);
					}
					@Override
					public void cancelLogin() {
						
					}
				},true);
				break;
			case R.id.found_new_share_layout:
				//启动最新分享页面
				Intent Newest = new Intent(getActivity(), TopPrainActivity.class);
				startActivity(Newest);
				break;
			case R.id.found_elsania_recommend_layout:
				//启动午逅推荐共鸣人群页面
				Intent InterestedPerson = new Intent(getActivity(), VListActivity.class);
				startActivity(InterestedPerson);
				break;
			case R.id.found_fujin_man_layout:
				//启动附近的人页面
				if(CacheData.user.getMainUser().getLocData() != null) {
					Intent NearPerson = new Intent(getActivity(), NearPersonActivity.class);
					startActivity(NearPerson);
				}
				
				break;
			case R.id.found_recommend_share_layout:
				//启动活跃用户页面
				Intent activeUser = new Intent(getActivity(), ActiveUserActivity.class);
				startActivity(activeUser);
				break;
			// The good-shop row opens the shop list with the same code "0" as found_quanbu.
			case R.id.found_good_shop_layout:
				//启动好店铺列表页面
				openFindshopListActivity("0");
				break;
				
			// Each category view passes a fixed code string. The codes do not follow the order of
			// the views: found_fujin sends "10".
			case R.id.found_quanbu:
				openFindshopListActivity("0");
				break;
			case R.id.found_meishi:
				openFindshopListActivity("1");
				break;
			case R.id.found_kafei:
				openFindshopListActivity("2");
				break;
			case R.id.found_jiuba:
				openFindshopListActivity("3");
				break;
			case R.id.found_gouwu:
				openFindshopListActivity("4");
				break;
			case R.id.found_fujin:
				openFindshopListActivity("10");
				break;
			case R.id.found_wanle:
				openFindshopListActivity("5");
				break;
			case R.id.found_yishu:
				openFindshopListActivity("6");
				break;
			case R.id.found_yundong:
				openFindshopListActivity("7");
				break;
			case R.id.found_liren:
				openFindshopListActivity("8");
				break;
			default:
				break;
		}
	}
	/**
	 * Starts the shop list with the category code in the findshop_type extra.
	 */
	private void openFindshopListActivity(String findshop_type ) {
		Intent findshoplistIntent = new Intent(getActivity(), FindShopListActivity.class);
		findshoplistIntent.putExtra("findshop_type",findshop_type);
		startActivity(findshoplistIntent);
	}
	
}
