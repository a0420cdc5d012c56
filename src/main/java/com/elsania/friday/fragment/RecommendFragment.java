/*
 * Shows the recommended-photo feed as a pull-to-refresh, page-on-scroll XListView with two header
 * cards on top: a weekly shop pick and a topic card. All data lives in static CacheData fields.
 * The fragment asks MainActivity to fetch, and results come back through success and fail,
 * switched on a short request type. On a first load, type 4 turns the cached photo ID array into a
 * comma-joined first page and requests it. Type 5 then refreshes the adapter and releases the
 * locks. onLoadMore requests later pages the same way, and two boolean locks keep refreshes and
 * page loads from overlapping.
 */
package com.elsania.friday.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.AdvertActivity;
import com.elsania.friday.activity.FindShopDetailInfoActivity;
import com.elsania.friday.activity.FindShopListActivity;
import com.elsania.friday.activity.HuaTiActivity;
import com.elsania.friday.activity.HuaTiListActivity;
import com.elsania.friday.activity.LabelInfoListActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.SendMessageActivity;
import com.elsania.friday.activity.ShopDetailInfoActivity;
import com.elsania.friday.activity.TopPrainActivity;
import com.elsania.friday.adapter.RecommendAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.log.LogEx;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.DateUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.AutoHeigthImageView;
import com.elsania.friday.widget.CustomImageView;

import java.util.Calendar;
import java.util.Date;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalBitmap;

/**
 * Implements UICallback for MainActivity's request results. It is also passed to RecommendAdapter,
 * so row actions such as likes, complaints and shop jumps report back through the same success and
 * fail switches.
 */
public class RecommendFragment extends Fragment implements UICallback {
	private XListView listview;
	private RecommendAdapter recommendAdapter;
	/**
	 * Created in onCreate, which runs before onCreateView, so it is ready when the headers are
	 * filled and the adapter is built.
	 */
	private FinalBitmap finalBitmap;//图片加载类
	private View Myview; // 根view
	/**
	 * Inflated with no parent and added to the list as a header. The same instance is refilled by
	 * addFindbook each time the data changes.
	 */
	private View findshopView;
	
	/**
	 * 周荐
	 */
	private TextView ico,good_ico,good;//周荐布局控件
	private ImageView shop_headimg,shopimg;
	private RelativeLayout findshop_layout;
	private LinearLayout shop_layout;
	private LinearLayout findshop_title_layout;
	private TextView shop_nickname;
	private RelativeLayout m_headimg_layout;
	private CustomImageView m_headimg_url;
	private TextView shopname;
	private TextView address;
	private LinearLayout position_layout;
	private TextView position_text,position_ico;
	private LinearLayout lab_layout;
	
	/**
	 * 话题
	 */
	private View huatiView; //话题view
	private TextView title_ico;
	private TextView title;
	private TextView hint;
	private TextView add_ico;
	private TextView add_text;
	private AutoHeigthImageView huati_image;//概述图
	private TextView shopposotion;
	private TextView heart;
	private LinearLayout photo_layout;
	private ImageView huati_photo1,huati_photo2,huati_photo3;
	private LinearLayout photo_title_layout;
	/**
	 * 话题标题与主体布局
	 */
	private LinearLayout huati_title_layout;
	private LinearLayout huati_Main_layout;
	
	//友盟页面统计名
	private final String mPageName="recommend";
	/**
	 * 记录首次打开
	 */
	public boolean isFirstOpen=true;
	
	/**
	 * 防止重复加载的锁
	 */
	private boolean lockLoadNextPage=false;
	/**
	 * Guards onRefresh and is cleared by both outcomes of type 4 and type 5. lockLoadNextPage, by
	 * contrast, is cleared only by type 5.
	 */
	private boolean lockRefreash=false;
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); // （仅有Activity的应用中SDK自动调用，不需要单独写）保证 onPageEnd 在onPause 之前调用,因为 onPause
										// 中会保存信息
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		
		// Opens the header and starts a refresh programmatically, once per fragment instance, so
		// the first visit loads without the user pulling.
		if (Global.isNetworkConnect&&isFirstOpen) {
			listview.ShowHeader(350);
			listview.RefreashHeader();
			isFirstOpen=false;
		}
	}
	/**
	 * 请求成功回调
	 */
	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		//通过api获取指定数量照片
		case 4:
			// Builds the first page from the front of the ID array. With 25 IDs and getDataNum 10,
			// size becomes 10, the loop yields "id0,...,id9," and substring drops the trailing
			// comma.
			String photoList="";
			if (CacheData.recommendPhotoIdList.length>0) {
				int size=CacheData.recommendPhotoIdList.length;
				if (size>Global.getDataNum) {
					size=Global.getDataNum;
				}
				for (int i = 0; i < size; i++) {
					photoList=photoList+CacheData.recommendPhotoIdList[i]+",";
				}
				photoList=photoList.substring(0, photoList.length()-1);
				// Mode 0 marks a first-page request. onLoadMore passes 1 for later pages. If the
				// ID array is empty, no photo request is sent at all.
				if (getActivity() != null) ((MainActivity)getActivity()).getNextPageRecommend(photoList, 0);
			}
			
			// Paging stays enabled only when more IDs exist than fit in one page. With exactly 10
			// IDs and a page of 10, it is turned off.
			if (CacheData.recommendPhotoIdList.length>Global.getDataNum) {
				listview.setPullLoadEnable(true);
			}else {
				listview.setPullLoadEnable(false);
			}
			break;
			//加载更多图片
		case 5:
			listview.stopLoadMore();
			listview.stopRefresh();
			recommendAdapter.notifyDataSetChanged();
			//如果获取的数量不足一页则上拉加载无效
			if (CacheData.recommendPhotoList.size()%Global.getDataNum!=0) {
				listview.setPullLoadEnable(false);
			}
			// Both locks are released here after a page has been applied.
			lockLoadNextPage=false;
			lockRefreash=false;
			LogEx.v("wxmijl", "结束获取照片");
			break;
			//获取找店、话题
		case 6:
			// Refills both header cards from CacheData.recommend. Each fill method checks for its
			// own null data.
			addHuaTi();
			addFindbook();
			break;
			//跳转聊天
		case 65:
			Intent sendmessageIntent=new Intent(getActivity(), SendMessageActivity.class);
			// Opens the chat screen at the last entry of the shared chat list, so that list is
			// expected to be non-empty when this type succeeds.
			sendmessageIntent.putExtra("position", CacheData.appMessage.getCharList().size()-1);
			startActivity(sendmessageIntent);
			break;
			//跳转到商户
		case 27:
            // 店ID
            int shop_id = (Integer) extraInfos;
			Intent intent = new Intent(getActivity(), ShopDetailInfoActivity.class);
			// The integer shop ID is sent as a String extra. The shop card's click passes
			// getS_id() under the same key.
			intent.putExtra("shop_id", shop_id+"");
			startActivity(intent);
            break;
          //移除被投诉的图片信息  
		case 44:
			int positon=(Integer) extraInfos;
			// extraInfos is the adapter position. The row is removed from the shared list before
			// the adapter is told, then a full recommend refresh is requested.
			CacheData.recommendPhotoList.remove(positon);
			recommendAdapter.notifyDataSetChanged();
			 //刷新推荐列表
		    ((MainActivity)getActivity()).refreshRecommend();
			break;
          //更新点赞数列表
		case 10:
			// Null-checked because this result can arrive before onCreateView has built the
			// adapter.
			if (recommendAdapter!=null) recommendAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void fail(short requestType,Object extraInfos) {
		switch (requestType) {
		//更新点赞数列表
	     case 10:
	    	 String result=(String) extraInfos;
	    	 // extraInfos must be a non-null String here, because equals is called on it directly.
	    	 // Only this one code shows a message, and any other failure is ignored.
	    	 if (result.equals("20005")) {
	    		 Toast.makeText(getActivity(), "照片已经被删除，无法点赞", Toast.LENGTH_SHORT).show();
	    	 }
	    	 break;
	     //刷新推荐列表
		case 7:
			 ((MainActivity)getActivity()).refreshRecommend();
			break;
			//跳至标签
		case 27:
            int shop_id = (Integer) extraInfos;
            String label_id = "";
            String label_name = "";
    		// When opening the shop fails, falls back to the label list for that shop. Every
    		// cached photo is scanned and the last match wins. With no match, empty label ID and
    		// name are sent.
    		for (PhotoInfo photoinfo : CacheData.recommendPhotoList) {
    			if (photoinfo.getP_shop_id() == shop_id) {
    				label_id = photoinfo.getP_p_id();
    				label_name = photoinfo.getP_labelText();
    			}
    		}
            Intent intent = new Intent(getActivity(), LabelInfoListActivity.class);
            intent.putExtra("label_id", label_id);
            intent.putExtra("Label_name", label_name);
            startActivity(intent);
            break;
          //发送私聊信息
		case 65:
			Toast.makeText(getActivity(), "对方不允许私聊", Toast.LENGTH_SHORT).show();
			break;
		//获取图片
		case 4:
			String reult=(String) extraInfos;
			//没有照片时清空列表
			if (reult!=null&&reult.equals("20003")) {
				CacheData.recommendPhotoList.clear();
				if (recommendAdapter!=null) recommendAdapter.notifyDataSetChanged();
				listview.setPullLoadEnable(false);
				// The list is hidden only when neither header item has data and no photos remain.
				if ((CacheData.recommend == null || (CacheData.recommend.getFindshop() == null && CacheData.recommend.getHuaTi() == null))&&CacheData.recommendPhotoList.size()==0) {
					listview.setVisibility(View.GONE);
				}
			}
			// Both footer and header animations are stopped. Only the refresh lock is released,
			// because type 4 comes from the refresh path.
			listview.stopLoadMore();
			listview.stopRefresh();
			lockRefreash=false;
			break;
		//加载更多照片 
		case 5:
			// A failed page still clears both locks, so the user can pull again, and refreshes the
			// adapter to reflect any partial change.
			listview.stopLoadMore();
			listview.stopRefresh();
			lockLoadNextPage=false;
			lockRefreash=false;
			if (recommendAdapter!=null) recommendAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
  @Override
  public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   //初始化图片加载工具
	   finalBitmap = FinalBitmap.create(getActivity());
	   
  }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment manager adds the returned view
		// itself.
		Myview = inflater.inflate(R.layout.fragment_recommend, container,false);//初始化父view
		// Must run before initData. It sets listview and adds both header views, and on older
		// platform versions addHeaderView has to precede setAdapter. The shop header is added
		// first, so it sits above the topic header.
		initview(Myview);//view初始化
		
		initData();
		return Myview;
	}
	
	/**
	 * 监听事件
	 */
	private void initListener() {
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The lock stops a second refresh from starting while one is in flight. It is
				// cleared when the request succeeds or fails.
				if (!Global.isNetworkConnect||lockRefreash) {
					// Ends the pull animation at once when offline or busy, so the header does not
					// spin with no request behind it.
					listview.stopRefresh();
					return;
				}
				lockRefreash=true;
				//设置刷新时间
				String time = DateUnit.dateToType(new Date().getTime(),
						DateUnit.formatter4);
				listview.setRefreshTime(time);
				if (getActivity() != null) ((MainActivity)getActivity()).refreshRecommend();
			}
			@Override
			public void onLoadMore() {
				// Same guard for paging. The lock is set before the request and cleared when it
				// succeeds or fails.
				if (!Global.isNetworkConnect||lockLoadNextPage) {
					listview.stopLoadMore();
					return;
				}
				lockLoadNextPage=true;
				String photoList="";
				// Already-loaded photos mark where the next slice of IDs starts. With 25 IDs, 10
				// loaded and a page of 10: num is 15, 15-10>0, so indices 10 to 19 are sent. With
				// 18 IDs: num is 8, so the bound falls back to idnum and indices 10 to 17 are
				// sent.
				int datanum=0;
				datanum=CacheData.recommendPhotoList.size();
				if (CacheData.recommendPhotoIdList!=null) {
					int idnum=CacheData.recommendPhotoIdList.length;
					int num=idnum-datanum;
					if (num>0) {
						for (int i = datanum; i < (num-Global.getDataNum>0?Global.getDataNum+datanum:idnum); i++) {
							photoList=photoList+CacheData.recommendPhotoIdList[i]+",";
						}
						//如果拼接字符大于1
						if (photoList.length()>1) {
							//获取下一页的图片
							photoList=photoList.substring(0, photoList.length()-1);
							((MainActivity)getActivity()).getNextPageRecommend(photoList,1);
						}
					}else {
						// No unloaded IDs remain, so the footer is stopped and paging is switched
						// off.
						listview.stopLoadMore();
						listview.setPullLoadEnable(false);
					}
				}
			}
		});
	}
	
	private void initListview() {
		// Both pull directions start enabled. success for type 4 later narrows paging to whether
		// more than one page of IDs exists.
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setfooterText(getActivity().getResources().getString(R.string.recommend_footer_text));
		//监听下拉事件
		initListener();
		// Fills the headers from whatever CacheData already holds, so earlier data appears before
		// any new request returns.
		addFindbook();
		addHuaTi();
	}
	
	private void initData() {
		//初始化listview上拉下载事件
		initListview();
		//初始化适配器
		recommendAdapter = new RecommendAdapter(getActivity(), CacheData.recommendPhotoList, finalBitmap, this);
		
		listview.setAdapter(recommendAdapter);
	}
	
	private void initview(View view) {
		listview = (XListView) view.findViewById(R.id.recommend_listview);
		initFindshopView();
		initHuaTiView();
	}
	
	/**
	 * 添加话题布局信息
	 */
	private void addHuaTi(){
		if (CacheData.recommend!=null&&CacheData.recommend.getHuaTi()!=null) {
			huati_title_layout.setVisibility(View.VISIBLE);
			huati_Main_layout.setVisibility(View.VISIBLE);
			title.setText(CacheData.recommend.getHuaTi().getTitle());
			// Builds text of the form "已有N人参与 · M张照片" from the topic's participant and photo
			// counts.
			hint.setText("已有"+CacheData.recommend.getHuaTi().getPerson_num()+"人参与 · "+CacheData.recommend.getHuaTi().getPhoto_num()+"张照片");
			try {
				//获取资源图片
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.hauti_bg);
				finalBitmap.display(huati_image,CacheData.recommend.getHuaTi().getCover_image(),bitmap,bitmap);
			} catch (OutOfMemoryError e) {
				e.printStackTrace(); 
			}
			// State 1 shows the add icon and the add label. State 2 shows the start label, and any
			// other state shows the overdue label with no icon.
			if (CacheData.recommend.getHuaTi().getState()==1) {
				add_ico.setVisibility(View.VISIBLE);
				add_text.setText(getResources().getString(R.string.add));
			}else {
				add_ico.setVisibility(View.GONE);
				if (CacheData.recommend.getHuaTi().getState()==2) {
					add_text.setText(getResources().getString(R.string.start));
				}else {
					add_text.setText(getResources().getString(R.string.overdue));
				}
			}
			// Fewer than 3 photos shows the single cover image. Otherwise three thumbnails replace
			// it, and the second and third hide when their URL is null. The first keeps its layout
			// visibility.
			if (CacheData.recommend.getHuaTi().getPhoto_num()<3) {
				photo_layout.setVisibility(View.GONE);
				huati_image.setVisibility(View.VISIBLE);
			}else {
				photo_layout.setVisibility(View.VISIBLE);
				huati_image.setVisibility(View.GONE);
				if (CacheData.recommend.getHuaTi().getPhoto1()!=null) {
					finalBitmap.display(huati_photo1, CacheData.recommend.getHuaTi().getPhoto1(),Global.basePhoto11,Global.basePhoto11);
				}
				if (CacheData.recommend.getHuaTi().getPhoto2()!=null) {
					huati_photo2.setVisibility(View.VISIBLE);
					finalBitmap.display(huati_photo2, CacheData.recommend.getHuaTi().getPhoto2(),Global.basePhoto11,Global.basePhoto11);
				}else
					huati_photo2.setVisibility(View.GONE);
				if (CacheData.recommend.getHuaTi().getPhoto3()!=null) {
					huati_photo3.setVisibility(View.VISIBLE);
					finalBitmap.display(huati_photo3, CacheData.recommend.getHuaTi().getPhoto3(),Global.basePhoto11,Global.basePhoto11);
				}else
					huati_photo3.setVisibility(View.GONE);	
			}
		}else {
			huati_title_layout.setVisibility(View.GONE);
			huati_Main_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 话题
	 */
	private void initHuaTiView(){
		// Inflated with no parent. The inflated view becomes the second list header at the end of
		// this method.
		huatiView=LayoutInflater.from(getActivity().getBaseContext()).inflate(R.layout.include_recommend_huati, null);
		title_ico=(TextView) huatiView.findViewById(R.id.recommend_huati_ico);
		title=(TextView) huatiView.findViewById(R.id.recommend_huati_title);
		hint=(TextView) huatiView.findViewById(R.id.recommend_huati_hint);
		add_ico=(TextView) huatiView.findViewById(R.id.recommend_huati_add_ico);
		add_text=(TextView) huatiView.findViewById(R.id.recommend_huati_add_text);

		huati_image=(AutoHeigthImageView) huatiView.findViewById(R.id.recommend_huati_image);
		photo_layout=(LinearLayout) huatiView.findViewById(R.id.recommend_huati_photo_layout);
		huati_title_layout=(LinearLayout) huatiView.findViewById(R.id.recommend_huati_title_layout);
		huati_Main_layout=(LinearLayout) huatiView.findViewById( R.id.recommend_huati_Main_layout);
		huati_photo1=(ImageView) huatiView.findViewById(R.id.recommend_huati_photo1);
		huati_photo2=(ImageView) huatiView.findViewById(R.id.recommend_huati_photo2);
		huati_photo3=(ImageView) huatiView.findViewById(R.id.recommend_huati_photo3);
		heart=(TextView) huatiView.findViewById(R.id.recommend_findshop_heart_ico);
		photo_title_layout=(LinearLayout) huatiView.findViewById(R.id.recommend_photo_title_layout);
		
		FontICO.setIcoFontToText(getActivity(), heart, "\uf08a");
		FontICO.setIcoFontToText(getActivity(), add_ico, "\uf030");
		FontICO.setIcoFontToText(getActivity(), title_ico, "\uf086");
		
		//进入话题详情
		huati_Main_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						HuaTiActivity.class);
				// Reads CacheData.recommend at click time. The layout is only visible when
				// addHuaTi found a topic.
				intent.putExtra("key", CacheData.recommend.getHuaTi().getId());
				startActivity(intent);
			}
		});
		//进入话题列表
		huati_title_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						HuaTiListActivity.class);
				startActivity(intent);
			}
		});
		//进入TopPrain列表
		photo_title_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent topPrainIntent = new Intent(getActivity(),
						TopPrainActivity.class);
				// The "top" openType selects which list TopPrainActivity opens.
				topPrainIntent.putExtra("openType", "top");
				startActivity(topPrainIntent);
			}
		});
		listview.addHeaderView(huatiView);
	}
	
	/**
	 * 初始化Findshop布局图
	 */
	private void initFindshopView(){
		findshopView=LayoutInflater.from(getActivity().getBaseContext()).inflate(R.layout.include_findshop_layout, null);
		ico=(TextView) findshopView.findViewById(R.id.recommend_findshop_ico);
		shop_headimg=(ImageView) findshopView.findViewById(R.id.recommend_findshop_shop_headimg);
		shop_nickname=(TextView) findshopView.findViewById(R.id.recommend_findshop_shop_nickname);
		address=(TextView) findshopView.findViewById(R.id.recommend_findshop_address);
		position_text=(TextView) findshopView.findViewById(R.id.recommend_findshop_position_text);
		position_ico=(TextView) findshopView.findViewById(R.id.recommend_findshop_position_ico);
		good_ico=(TextView) findshopView.findViewById(R.id.recommend_findshop_good_ico);
		good=(TextView) findshopView.findViewById(R.id.recommend_findshop_good);
		FontICO.setIcoFontToText(getActivity(), ico, "\uf030");
		FontICO.setIcoFontToText(getActivity(), good_ico, "\uf087");
		m_headimg_layout=(RelativeLayout) findshopView.findViewById(R.id.recommend_findshop_m_headimg_layout);
		shopimg=(ImageView) findshopView.findViewById(R.id.recommend_findshop_shopimg);
		shopname=(TextView) findshopView.findViewById(R.id.recommend_findshop_shopname);
		shopposotion=(TextView) findshopView.findViewById(R.id.recommend_findshop_shopposotion);
		m_headimg_url=(CustomImageView) findshopView.findViewById(R.id.recommend_findshop_m_headimg_url);
		position_layout=(LinearLayout) findshopView.findViewById(R.id.recommend_findshop_position_layout);
		lab_layout=(LinearLayout) findshopView.findViewById(R.id.recommend_findshop_lab_layout);
		shop_layout=(LinearLayout) findshopView.findViewById(R.id.recommend_findshop_shop_layout);
		findshop_title_layout=(LinearLayout) findshopView.findViewById(R.id.recommend_findshop_title_layout);
		findshop_layout=(RelativeLayout) findshopView.findViewById(R.id.recommend_findshop_layout);
		
		// Gives the shop card a fixed height from Global.longPhotoHeight2, whatever the image
		// size.
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, Global.longPhotoHeight2);
		findshop_layout.setLayoutParams(p);
		listview.addHeaderView(findshopView);
	}
	
	/**
	 * 广告
	 */
	@SuppressWarnings("deprecation")
	private void addadvertView(){
		// The padding is taken from the x of the point ImageUnit.PxToPx returns for 16. It is
		// applied to the left, top and right, with none at the bottom.
		Point p1x=ImageUnit.PxToPx(getActivity(), 16, 0);
		AutoHeigthImageView adv=new AutoHeigthImageView(getActivity());
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		adv.setLayoutParams(layoutParams);
		// The view is told its parent is an AbsListView, matching the AbsListView.LayoutParams it
		// gets as a list header.
		adv.setViewGroupType(AutoHeigthImageView.ViewGroupType.AbsListView);
		adv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gl));
		adv.setScaleType(ImageView.ScaleType.FIT_XY);
		adv.setPadding(p1x.x, p1x.x, p1x.x, 0);
		adv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentMyHome = new Intent(getActivity(),
						AdvertActivity.class);
				intentMyHome.putExtra("url", "http://mp.weixin.qq.com/s?__biz=MzAxMTMwODQyMA==&mid=207403923&idx=1&sn=fb21e6a5b1cdf784c5e38380a07a4d6d#rd");
				intentMyHome.putExtra("title_text", getResources().getString(R.string.advert_tile));
				startActivity(intentMyHome);
			}
		});
		listview.addHeaderView(adv);
	}
	private void addFindbook(){
		// When there is no shop data, this header is left unchanged.
		if (CacheData.recommend!=null&&CacheData.recommend.getFindshop()!=null) {
			finalBitmap.display(m_headimg_url, CacheData.recommend.getFindshop().getA_headimg_url(), Global.baseheadimg, Global.baseheadimg);
			finalBitmap.display(shopimg, CacheData.recommend.getFindshop().getC_imgurl(), Global.basePhoto32, Global.basePhoto32);
			shopname.setText(CacheData.recommend.getFindshop().getC_title());
			shopposotion.setText("生活家："+CacheData.recommend.getFindshop().getA_nickname());
			address.setText(CacheData.recommend.getFindshop().getS_address()+"·"+CacheData.recommend.getFindshop().getS_signin_num()+"人想去");
			shop_nickname.setText(CacheData.recommend.getFindshop().getS_name());
			String distance="0";
			int distance1=0;
			// The distance string is parsed as whole meters. "2500" gives 2.5公里 and "800" gives
			// 800米, and "1000" stays 1000米 because only values above 1000 switch units. A parse
			// failure leaves distance1 at 0.
			if (CacheData.recommend.getFindshop().getDistance()!=null) {
				try {
					distance1=Integer.parseInt(CacheData.recommend.getFindshop().getDistance());
					if (distance1>1000) {
						distance=distance1/1000.0f+"公里";
					}else {
						distance=""+distance1+"米";
					}
				} catch (ClassCastException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// A zero or negative distance, including a failed parse, hides both the position text
			// and its icon.
			if (distance1>0) {
				position_text.setVisibility(View.VISIBLE);
				position_ico.setVisibility(View.VISIBLE);
				position_text.setText(distance);
				FontICO.setIcoFontToText(getActivity(), position_ico, "\uf041");
			}else {
				position_text.setVisibility(View.GONE);
				position_ico.setVisibility(View.GONE);
			}
			finalBitmap.display(shop_headimg, CacheData.recommend.getFindshop().getS_headimg_url(), Global.baseheadimg, Global.baseheadimg);
			// Uses the device's current date when the card is filled. Calendar.DAY_OF_WEEK runs
			// from 1 for Sunday to 7 for Saturday. For day 15 with DAY_OF_WEEK 3, the label reads
			// "15日.周二推荐".
			Calendar c = Calendar.getInstance();
			String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
			String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
			if ("1".equals(mWay)) {
				mWay = "日";
			} else if ("2".equals(mWay)) {
				mWay = "一";
			} else if ("3".equals(mWay)) {
				mWay = "二";
			} else if ("4".equals(mWay)) {
				mWay = "三";
			} else if ("5".equals(mWay)) {
				mWay = "四";
			} else if ("6".equals(mWay)) {
				mWay = "五";
			} else if ("7".equals(mWay)) {
				mWay = "六";
			}
			good.setText(mDay+"日.周"+ mWay+"推荐");
			
			//进入周荐找店列表
			findshop_title_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent findshoplistIntent = new Intent(getActivity(),
							FindShopListActivity.class);
					startActivity(findshoplistIntent);
				}
			});
			//进入店铺
			shop_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ShopDetailInfoActivity.class);
					// The shop ID is read from CacheData when clicked, so it follows the latest
					// fill rather than the one that set the listener.
					intent.putExtra("shop_id", CacheData.recommend.getFindshop().getS_id());
					startActivity(intent);
				}
			});
			//进入周荐找店列表
			lab_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent findshoplistIntent = new Intent(getActivity(),
							FindShopListActivity.class);
					startActivity(findshoplistIntent);
				}
			});
			//进入周荐详情
			findshopView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							FindShopDetailInfoActivity.class);
					intent.putExtra("key", CacheData.recommend.getFindshop().getC_id());
					startActivity(intent);
				}
			});
			
			//进入个人主页
			m_headimg_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentMyHome = new Intent(getActivity(),
							MyHomeActivity.class);
					intentMyHome.putExtra("m_id", CacheData.recommend.getFindshop().getA_id());
					startActivity(intentMyHome);
				}
			});
			//进入个人主页
			position_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentMyHome = new Intent(getActivity(),
							MyHomeActivity.class);
					intentMyHome.putExtra("m_id", CacheData.recommend.getFindshop().getA_id());
					startActivity(intentMyHome);
				}
			});
		}
	}
}
