/*
 * Shows one shop's detail page as a pull-to-refresh list, with stacked header views above a photo
 * feed that RecommendAdapter renders from the shared CacheData.shopPhotoList. initView builds the
 * headers and binds the adapter. onCreate then reads the shop id from the intent, requests the
 * shop info and the first photo page, and wires the listeners. Server results come back through
 * success and fail, keyed by request type, and fill the headers from the shared CacheData.shop. A
 * photo upload in progress is tracked through static CacheData fields and MyApplication.sendPhoto,
 * which this screen reads, resets and drives from the camera button and the send bar.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.RecommendAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.OnElsaniaClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.interfacer.UpdateProgressInterfacer;
import com.elsania.friday.objectclass.SendPhotoObject;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.DateUnit;
import com.elsania.friday.tool.SendPhoto;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.CustomImageView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Serves as the RequestData callback target (success and fail), the upload progress listener, and
 * the praise, attention and delete handler for adapter rows; the share fields, image loader,
 * inflater and layouts it uses are inherited.
 */
public class ShopDetailInfoActivity extends BaseShareActivity implements
		UpdateProgressInterfacer,CommentInputActivity.CommentBackInterfacer,PraiseAttentionInterFacer
{
	private RequestData requestData;
	/**
	 * Parsed from the string extra "shop_id"; it stays 0 when the extra is missing or cannot be
	 * parsed.
	 */
	private int shop_id;// shop ID

	private View shopInfoView;
	private TextView nickname,poisiton_text;
	private TextView Signin_num,wanttogo_num;
	private TextView poisiton_ico;//位置Logo
	private CustomImageView headimg;
	private ImageView backgroudimg;

	/**
	 * homeHeadView1 holds the find-shop cards and boss section; homeHeadView2 holds the photo
	 * title and the upload bar.
	 */
	private View homeHeadView1, homeHeadView2;
	// 发现相关
	private LinearLayout findshop_layout;
	/**
	 * Card 1 shows entry 0 of the shop's findshoplist and card 2 shows entry 1.
	 */
	private RelativeLayout findshop_layout1, findshop_layout2;
	private ImageView findshop_shopimg1, findshop_shopimg2;
	private TextView findshop_shopname1, findshop_shopname2;
	private TextView findshop_title1, findshop_title2;
	private CustomImageView findshopheadimg1, findshopheadimg2;
	// 老板相关布局
	private LinearLayout boss_layout, boss_Strory_layout;
	private TextView boss_story_hint, boss_story_content;
	private CustomImageView boss_story_headimg;//头像
	
	private TextView photo_layout;// 照片标题布局
	
	private View shopHintView;//营业提示View
	
	/**
	 * Sent as a string page number to getShopPhoto; getData resets it to 0.
	 */
	private int currPageIndex = 0;//当前加载页
	
	@ViewInject(id = R.id.shopdetail_info_listview)
	private XListView listview;// 照片列表

	@ViewInject(id = R.id.shopdetail_info_title_layout)
	private RelativeLayout title_layout;

	@ViewInject(id = R.id.shopdetail_info_back)
	private ImageView back;//返回按钮

	@ViewInject(id = R.id.shopdetail_info_share)
	private ImageView shop_share;// 分享按钮

	@ViewInject(id = R.id.shopdetail_info_bottom_wantto_layout)
	private RelativeLayout bottom_wantto_layout;// 想去按钮

	@ViewInject(id = R.id.shopdetail_info_bottom_wantto_ico)
	private TextView bottom_wantto_ico;// 想去按钮Logo
	@ViewInject(id = R.id.shopdetail_info_bottom_wantto_text)
	private TextView bottom_wantto_text;// 想去按钮文字

	@ViewInject(id = R.id.shopdetail_info_bottom_Camera_ico)
	private TextView bottom_Camera_ico;// 相机按钮Logo
	@ViewInject(id = R.id.shopdetail_info_bottom_Camera_layout)
	private RelativeLayout bottom_Camera_layout;// 相机按钮
	
	/**
	 * Re-acquires requestData with this activity as its callback, then redraws the want-to button
	 * and upload bar from CacheData each time the page becomes visible.
	 */
	public void onResume()
	{
		super.onResume();
		requestData = RequestData.getRequestData(this, this);
		setWanttoButton();	
		showSendPhotoLayout();
	}
	/**
	 * Drives the simulated upload progress; refreashProgress replaces it and onDestroy cancels it.
	 */
	private Timer timer;
	// 发送栏布局
	private RelativeLayout progress_text;
	private TextView progress_button;
	private LinearLayout show_progress;
	private ImageView photo;
	private ProgressBar progress;
	
	/**
	 * Acts only when the pending upload belongs to this shop. Ready or uploading shows the bar
	 * with a thumbnail, error shows the retry area, finish hides the bar and reloads the page, and
	 * any other state hides it.
	 */
	private void showSendPhotoLayout()
	{
		if(CacheData.sendPhotoInfo != null&& CacheData.sendPhotoInfo.getP_shop_id()==shop_id)
		{
			// Binds the shared uploader to this activity, so its refreashProgress and sendError
			// callbacks arrive here.
			MyApplication.sendPhoto.initData(ShopDetailInfoActivity.this,this);
			if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.ready
					|| MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.uploading)
			{
				show_progress.setVisibility(View.VISIBLE);
				progress_text.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				
				// The thumbnail is the small bitmap of the first selected photo. An empty
				// selection list throws inside the try and is caught, so the bitmap stays null and
				// the image view is left unchanged.
				Bitmap bitmap = null;
				try
				{
					bitmap = CacheData.selectPhotoMap.get(
							CacheData.selectPhotoList.get(0))
							.getSmallBitmap();
				} catch (RuntimeException e)
				{
					e.printStackTrace();
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				if (bitmap != null)
				{
					photo.setImageBitmap(bitmap);
				}
			}else if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.error)
			{
				if(show_progress == null || progress_text == null|| progress == null)
				{
				}else{
					show_progress.setVisibility(View.VISIBLE);
					progress_text.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
				}
			}else if (MyApplication.sendPhoto.getSendState() == SendPhoto.sendStateType.finish)
			{
				if(show_progress == null || progress_text == null|| progress == null)
				{
				}else{
					progress.setVisibility(View.VISIBLE);
					show_progress.setVisibility(View.GONE);
					progress_text.setVisibility(View.GONE);
					// After a finished upload, reloads shop info and page 0 so the new photo
					// appears in the list.
					getData();
				}
			}else{
				progress.setVisibility(View.VISIBLE);
				show_progress.setVisibility(View.GONE);
				progress_text.setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Tag = "ShopDetailInfo";
		super.onCreate(savedInstanceState);

		// A non-numeric extra shows a toast and finishes the activity, leaving shop_id at 0.
		if(getIntent().getStringExtra("shop_id") != null)
		{
			try{
				shop_id= Integer.parseInt(getIntent().getStringExtra("shop_id"));
			}catch(Exception e)
			{
				Toast.makeText(this, "无效店铺", Toast.LENGTH_SHORT).show();
				this.finish();
			}
		}
		if(shop_id==0)this.finish();
		
		getData();
		initListener();
	}

	/**
	 * Resets paging, then requests the shop info (answered as type 27) and photo page "0"
	 * (answered as type 26).
	 */
	private void getData()
	{
		requestData = RequestData.getRequestData(this,this);
		currPageIndex = 0;
		requestData.getShopInfo(shop_id);
		requestData.getShopPhoto("0", shop_id);
	}

	private void initListener()
	{
		// The back, camera, want-to and share views are dispatched to onClick below by view id.
		back.setOnClickListener(this);

		bottom_Camera_layout.setOnClickListener(this);
		bottom_wantto_layout.setOnClickListener(this);

		shop_share.setOnClickListener(this);
		// 上啦刷新监听
		listview.setXListViewListener(new XListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{
				if (Global.isNetworkConnect)
				{
					String refreashTime = DateUnit.dateToType(
							new Date().getTime(), DateUnit.formatter);
					listview.setRefreshTime(refreashTime);
					getData();
				}
			}

			@Override
			public void onLoadMore()
			{
				// The page index is raised before the request and is lowered again in fail.
				currPageIndex = currPageIndex + 1;
				// For example, after page 0 has loaded, load more requests "1"; if that request
				// fails, the index returns to 0.
				requestData.getShopPhoto("" + currPageIndex, shop_id);
			}
		});
		//进入店铺营业状态页面
		shopHintView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Global.isNetworkConnect)
				{
					Intent intent = new Intent(ShopDetailInfoActivity.this, ShopInfoActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// Opens the first find-shop entry, passing its c_id under the extra "key".
		findshop_layout1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (CacheData.shop.getFindshoplist().size() > 0)
				{
					Intent intent = new Intent(ShopDetailInfoActivity.this,
							FindShopDetailInfoActivity.class);
					intent.putExtra("key",
							CacheData.shop.getFindshoplist().get(0).getC_id());
					startActivity(intent);
				}
			}
		});
		// Opens the second entry; FillFindShopInfo makes this card visible only when the list has
		// at least two entries.
		findshop_layout2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (CacheData.shop.getFindshoplist().size() > 0)
				{
					Intent intent = new Intent(ShopDetailInfoActivity.this,
							FindShopDetailInfoActivity.class);
					intent.putExtra("key",
							CacheData.shop.getFindshoplist().get(1).getC_id());
					startActivity(intent);
				}
			}
		});

		// 老板故事
		boss_Strory_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (Global.isNetworkConnect)
				{
					Intent intent = new Intent(ShopDetailInfoActivity.this,
							BossStoryActivity.class);
					startActivity(intent);
				}
			}
		});
		// Retry after an upload error: resets the uploader, starts it again, then redraws the bar
		// from the new state.
		progress_text.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(Global.isNetworkConnect)
				{
					MyApplication.sendPhoto.clear();
					MyApplication.sendPhoto.StartSend();
					showSendPhotoLayout();
				}else{
					Toast.makeText(ShopDetailInfoActivity.this, getResources().getString(R.string.net_connect_status), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Cancel discards the pending upload: it hides the bar and clears the selection map and
		// list, the send info, the image cache and the uploader, which is the same reset the
		// camera button performs.
		progress_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				progress_text.setVisibility(View.GONE);
				show_progress.setVisibility(View.GONE);
				CacheData.selectPhotoMap.clear();
				CacheData.selectPhotoList.clear();
				CacheData.sendPhotoInfo = null;
				CacheData.loadimage.getImageCache().clear();
				MyApplication.sendPhoto.clear();
			}
		});
	}

	@Override
	protected void initView()
	{
		super.initView();
		View viewRoot = inflater.inflate(R.layout.activity_shop_detail_info,
				main_layout, false);
		main_layout.addView(viewRoot);
		title_main_layout.setVisibility(View.GONE);
		FinalActivity.initInjectedView(this, viewRoot);

		FontICO.setIcoFontToText(this, bottom_Camera_ico, "\uf030");
		FontICO.setIcoFontToText(this, bottom_wantto_ico, "\uf005");

		listview.setPullRefreshEnable(true);
		// Load more stays off until a photo page returns at least one photo (success type 26).
		listview.setPullLoadEnable(false);

		initHeadView();
		initBossView();
		// Empties the shared photo list before binding, so the feed starts blank for this shop.
		CacheData.shopPhotoList.clear();
		recommendAdapter=new RecommendAdapter(ShopDetailInfoActivity.this,
				CacheData.shopPhotoList,this,this,3);
		listview.setAdapter(recommendAdapter);
	}

	private void initHeadView()
	{
		// Avatar size in pixels, derived by ImageUnit from 160 by 160.
		Point point=ImageUnit.PxToPx(this, 160, 160);
		
		shopInfoView = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.include_shop_detail_info_head, null);
		LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Global.longPhotoHeight);
		
		nickname = (TextView) shopInfoView.findViewById(R.id.shop_head_nickname);
		poisiton_text = (TextView) shopInfoView.findViewById(R.id.shop_head_poisiton_text);
		Signin_num = (TextView) shopInfoView.findViewById(R.id.shop_head_Signin_num);
		wanttogo_num = (TextView) shopInfoView.findViewById(R.id.shop_head_wanttogo_num);
		poisiton_ico = (TextView) shopInfoView.findViewById(R.id.shop_head_poisiton_ico);
		headimg = (CustomImageView) shopInfoView.findViewById(R.id.shop_head_headimg);
		backgroudimg = (ImageView) shopInfoView.findViewById(R.id.shop_head_backgroudimg);
		backgroudimg.setLayoutParams(parms);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(point.x	,point.y);
		// Centres the avatar horizontally and places its top half an avatar-width above the
		// background's bottom edge. For example, a screen width of 1080, point.x of 240 and
		// longPhotoHeight of 600 give a left margin of 420 and a top margin of 480.
		layoutParams.setMargins(Math.round((Global.ScreenSize.x-point.x)/2f), Math.round(Global.longPhotoHeight-point.x/2f),0, 0);
		headimg.setLayoutParams(layoutParams);
		// Headers are added here, before setAdapter is called in initView; older Android versions
		// reject addHeaderView once an adapter is set.
		listview.addHeaderView(shopInfoView);
		
		shopHintView=LayoutInflater.from(getBaseContext()).inflate(
				R.layout.include_shop_hint, null);
		listview.addHeaderView(shopHintView);
	}

	private void initBossView()
	{
		homeHeadView1 = LayoutInflater.from(getBaseContext()).inflate(R.layout.include_shop_detail_info_head2, null);
		findshop_layout = (LinearLayout) homeHeadView1.findViewById(R.id.shop_detail_findshop_layout);
		findshop_layout1 = (RelativeLayout) homeHeadView1.findViewById(R.id.shop_detail_findshop_layout1);
		findshop_shopimg1 = (ImageView) homeHeadView1.findViewById(R.id.detailinfo_findshop_photo1);
		findshop_shopname1 = (TextView) homeHeadView1.findViewById(R.id.detailinfo_findshop_nickname1);
		findshop_title1 = (TextView) homeHeadView1.findViewById(R.id.detailinfo_findshop_title1);
		findshopheadimg1 = (CustomImageView) homeHeadView1.findViewById(R.id.detailinfo_findshop_headimg1);
		// Both find-shop images share this one params object, giving each a height of
		// longPhotoHeight2.
		RelativeLayout.LayoutParams parms=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Global.longPhotoHeight2);
		findshop_shopimg1.setLayoutParams(parms);

		findshop_layout2 = (RelativeLayout) homeHeadView1.findViewById(R.id.shop_detail_findshop_layout2);
		findshop_shopimg2 = (ImageView) homeHeadView1.findViewById(R.id.detailinfo_findshop_photo2);
		findshop_shopname2 = (TextView) homeHeadView1.findViewById(R.id.detailinfo_findshop_nickname2);
		findshop_title2 = (TextView) homeHeadView1.findViewById(R.id.detailinfo_findshop_title2);
		findshopheadimg2 = (CustomImageView) homeHeadView1.findViewById(R.id.detailinfo_findshop_headimg2);
		findshop_shopimg2.setLayoutParams(parms);

		boss_layout = (LinearLayout) homeHeadView1.findViewById(R.id.shop_detail_boss_layout);
		boss_Strory_layout = (LinearLayout) homeHeadView1.findViewById(R.id.boss_Strory_layout);
		boss_story_hint = (TextView) homeHeadView1.findViewById(R.id.boss_story_hint);
		boss_story_content = (TextView) homeHeadView1.findViewById(R.id.boss_story_content);
		boss_story_headimg = (CustomImageView) homeHeadView1.findViewById(R.id.boss_story_headimg);

		listview.addHeaderView(homeHeadView1);

		homeHeadView2 = LayoutInflater.from(getBaseContext()).inflate(R.layout.include_shop_small_title, null);
		photo_layout = (TextView) homeHeadView2.findViewById(R.id.shop_detail_photo_layout);
		
		show_progress = (LinearLayout)homeHeadView2.findViewById(R.id.shopDetailInfo_sendphoto_progress);
		photo =(ImageView)homeHeadView2.findViewById(R.id.shopDetailInfo_photo);
		progress = (ProgressBar)homeHeadView2.findViewById(R.id.shopDetailInfo_progress);
		progress_text = (RelativeLayout)homeHeadView2.findViewById(R.id.shop_detail_progress_text);
		progress_button = (TextView)homeHeadView2.findViewById(R.id.shop_detail_progress_button);
		
		// The last header holds the upload bar; the camera button scrolls to this header.
		listview.addHeaderView(homeHeadView2);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.shopdetail_info_back:// 返回
			this.finish();
			break;
		case R.id.shopdetail_info_share:// 分享
			// The share image is taken from the image cache by the background URL that success
			// sets for type 27.
			send_share_data.setBitmap(finalBitmap.getBitmapFromCache(send_share_data.getPhotoUrl()));
			share_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.shopdetail_info_bottom_wantto_layout:// 打开想去
			// Runs only after a login check. The button is flipped before the request, and
			// doWantDo receives the negated current state; for example, isWantTo false shows the
			// added state and sends true. On failure, fail type 28 redraws the button from
			// CacheData.shop.
			CheckLogin.checkLoginEd(ShopDetailInfoActivity.this,
					new LoginBackInterfacer()
					{
						@Override
						public void loginBack()
						{
							if (!CacheData.shop.isWantTo())
							{
								bottom_wantto_ico.setTextColor(getResources().getColor(R.color.want_to));
								bottom_wantto_ico
										.setBackgroundResource(R.drawable.my_ico_circle_background_shape6_2);
								bottom_wantto_text.setText("已添加");
							} else
							{
								bottom_wantto_ico
										.setTextColor(getResources().getColor(R.color.focus_text_color));
								bottom_wantto_ico
										.setBackgroundResource(R.drawable.my_ico_circle_background_shape6);
								bottom_wantto_text.setText("想去");
							}
							requestData.doWantDo(!CacheData.shop.isWantTo(), shop_id);
						}

						@Override
						public void cancelLogin()
						{

						}
					});

			break;
		case R.id.shopdetail_info_bottom_Camera_layout:// 打开相机
			// Blocks a new upload while the pending one was created less than 300000 ms ago; for
			// example, info created 2 minutes earlier shows the toast and stops here.
			if(CacheData.sendPhotoInfo != null && System.currentTimeMillis()-CacheData.sendPhotoInfo.getCreate_time()<1000*60*5)
			{
				Toast.makeText(ShopDetailInfoActivity.this,"请等待当前分享完成或5分钟后再参与！", Toast.LENGTH_SHORT).show();
    			break;
    		}
    		// Without the network flag, tapping the camera does nothing.
    		if(Global.isNetworkConnect)
    		{
    			// Scrolls to the last header, where the upload bar is shown.
    			listview.setSelection(listview.getHeaderViewsCount()-1);
				// Discards any earlier selection and upload state before a new photo is chosen.
				CacheData.selectPhotoMap.clear();
				CacheData.selectPhotoList.clear();
				CacheData.sendPhotoInfo = null;
				CacheData.loadimage.getImageCache().clear();
				MyApplication.sendPhoto.clear();
    			CheckLogin.checkLoginEd(ShopDetailInfoActivity.this,
    					new LoginBackInterfacer()
    					{
    						@Override
    						public void loginBack()
    						{
    							// sendPhotoInfo was cleared just above, so this normally creates
    							// fresh info stamped with the current time, which the 5-minute
    							// check reads.
    							if(CacheData.sendPhotoInfo == null)
    							{
    								CacheData.sendPhotoInfo =new SendPhotoObject();
    								CacheData.sendPhotoInfo.setCreate_time(System.currentTimeMillis());
    							}
    							// Tagging the upload with the shop id lets showSendPhotoLayout
    							// match it to shop_id when this page resumes.
    							CacheData.sendPhotoInfo.setP_shop_id(CacheData.shop.getId());
    							CacheData.sendPhotoInfo.setP_labelText(CacheData.shop.getNickName());
    							CacheData.sendPhotoInfo.setCity_id(CacheData.shop.getCity_id()+"");
    							Intent intent=new Intent(ShopDetailInfoActivity.this,SelectPhotoActivity.class);
    							startActivity(intent);
    						}

    						@Override
    						public void cancelLogin()
    						{
    						}
    					});
    		}

			break;
		default:
			break;
		}
	}

	/**
	 * Both pull indicators are stopped for every response type before the type is handled.
	 */
	@Override
	public void success(short requestType, Object extraInfos)
	{
		super.success(requestType, extraInfos);// 分享到新浪微博(57)
		listview.stopLoadMore();
		listview.stopRefresh();
		
		switch (requestType)
		{
		case 27:// 店铺信息

			// The share data is rebuilt from CacheData.shop on every shop-info response.
			send_share_data = new ShareInfo();
			send_share_data.setTitle(CacheData.shop.getNickName());
			send_share_data.setPhotoUrl(CacheData.shop.getBgimg());
			send_share_data.setUrl("http://www.share-host.example/shareV2/dianpu.php?objid=" + CacheData.shop.getId());
			send_share_data.setContent(CacheData.shop.getNickName());
			send_share_data.setWeiBo_title(CacheData.shop.getNickName());
			
			FillShopInfo();
			FillFindShopInfo();
			FillBossInfo();
			break;
		case 28:// 想去
			wanttogo_num.setText(CacheData.shop.getWantto_num() + "");
			break;
		case 26:// 店铺照片列表
			// Load more is switched on once the shared list has photos; only fail switches it off.
			if (CacheData.shopPhotoList.size() > 0)
			{
				listview.setPullLoadEnable(true);
			}
			recommendAdapter.notifyDataSetChanged();
			break;
		case 44:// 删除照片
			// A deletion lowers the sign-in count by one and removes the row at the Integer
			// position, only if that index is within the list.
			CacheData.shop.setSignIn_num(CacheData.shop.getSignIn_num() - 1);
			Signin_num.setText(CacheData.shop.getSignIn_num() + ""); 
			int positon=(Integer)extraInfos;
			if (CacheData.shopPhotoList.size() > positon)
			{
				CacheData.shopPhotoList.remove(positon);
			}
			if(recommendAdapter != null)
			{
				recommendAdapter.notifyDataSetChanged();
			}
			break;
		case 50:// 照片发送完成
			// Same handling as the finish state in showSendPhotoLayout.
			progress.setVisibility(View.VISIBLE);
			show_progress.setVisibility(View.GONE);
			progress_text.setVisibility(View.GONE);
			getData();
			break;
		case 65:// 打开私聊
			
			// The row position arrives as a string and is parsed on each lookup of that row's user
			// and photo data.
			String position = (String)extraInfos;
			Intent intent = new Intent(this,ChatActivity.class);
       	  	intent.putExtra("userId", CacheData.shopPhotoList.get(Integer.parseInt(position)).getUser().getM_id());
       	  	intent.putExtra("nickname", CacheData.shopPhotoList.get(Integer.parseInt(position)).getUser().getM_nickname());
       	  	intent.putExtra("photo_url", CacheData.shopPhotoList.get(Integer.parseInt(position)).getPhoto_url());
       	  	intent.putExtra("headBitmap", CacheData.shopPhotoList.get(Integer.parseInt(position)).getUser().getM_headimg_url());
       	  	intent.putExtra("dr_state", CacheData.shopPhotoList.get(Integer.parseInt(position)).getUser().isV());
            startActivity(intent);
			break;
		}
	}
	
	/**
	 * The boss section is hidden when the introduction is the text "null" or empty, or the boss
	 * nickname is "null". Otherwise the interview is trimmed, cut to at most 50 characters, and
	 * "..." is always appended; a 30-character interview shows all 30 characters plus "...".
	 */
	private void FillBossInfo()
	{
		if (CacheData.shop.getBossintroduction().equals("null")
				|| CacheData.shop.getBossintroduction().equals("")
				|| CacheData.shop.getBossNickName().equals("null"))
		{
			boss_layout.setVisibility(View.GONE);
		} else
		{
			boss_story_hint.setText(CacheData.shop.getBossNickName().trim()
					.equals("null") ? "" : CacheData.shop.getBossNickName());
			String interview = CacheData.shop.getInterview().trim();
			// 最多显示前50个字
			boss_story_content.setText(interview
					.subSequence(0, Math.min(50, interview.length()))
					+ "...");
			finalBitmap.display(boss_story_headimg,CacheData.shop.getBossheadimg(),Global.baseheadimg,Global.baseheadimg);
		}
	}
	/**
	 * A size of 0 hides the whole section; a size of 1 fills card 1 and hides card 2; a size of 2
	 * or more fills both cards.
	 */
	private void FillFindShopInfo()
	{
		int size = CacheData.shop.getFindshoplist().size();
		if (size == 0) //没有则隐藏
		{
			findshop_layout.setVisibility(View.GONE);
		}

		if (size > 0) //填充信息
		{
			findshop_shopname1.setText(CacheData.shop.getFindshoplist().get(0).getUser().getM_nickname());
			findshop_title1.setText(CacheData.shop.getFindshoplist().get(0).getC_title());
			finalBitmap.display(findshop_shopimg1, CacheData.shop.getFindshoplist().get(0).getC_imgurl(),Global.basePhoto32,Global.basePhoto32);
			finalBitmap.display(findshopheadimg1, CacheData.shop.getFindshoplist().get(0).getUser().getM_headimg_url(),Global.baseheadimg,Global.baseheadimg);
		}
		if (size > 1)
		{
			findshop_layout2.setVisibility(View.VISIBLE);
			findshop_shopname2.setText(CacheData.shop.getFindshoplist().get(1).getUser().getM_nickname());
			findshop_title2.setText(CacheData.shop.getFindshoplist().get(1)
					.getC_title());
			finalBitmap.display(findshop_shopimg2, CacheData.shop.getFindshoplist().get(1).getC_imgurl(),Global.basePhoto32,Global.basePhoto32);
			finalBitmap.display(findshopheadimg2, CacheData.shop.getFindshoplist().get(1).getUser().getM_headimg_url(),Global.baseheadimg,Global.baseheadimg);
		} else
		{
			findshop_layout2.setVisibility(View.GONE);
		}
	}

	/**
	 * Draws the button purely from CacheData.shop.isWantTo, which undoes the early flip in onClick
	 * when a request fails.
	 */
	private void setWanttoButton()
	{
		wanttogo_num.setText(CacheData.shop.getWantto_num() + "");
		if (CacheData.shop.isWantTo())
		{
			bottom_wantto_ico.setTextColor(getResources().getColor(
					R.color.want_to));
			bottom_wantto_ico
					.setBackgroundResource(R.drawable.my_ico_circle_background_shape6_2);
			bottom_wantto_text.setText("已添加");
		} else
		{
			bottom_wantto_ico.setTextColor(getResources().getColor(
					R.color.focus_text_color));
			bottom_wantto_ico
					.setBackgroundResource(R.drawable.my_ico_circle_background_shape6);
			bottom_wantto_text.setText("想去");
		}
	}

	/**
	 * Fills the top header from CacheData.shop; the avatar and background fall back to default
	 * images.
	 */
	private void FillShopInfo()
	{
		setWanttoButton();
		nickname.setText(CacheData.shop.getNickName());

		poisiton_text.setText(CacheData.shop.getPosition());
		Signin_num.setText(CacheData.shop.getSignIn_num() + "");
		wanttogo_num.setText(CacheData.shop.getWantto_num() + "");

		FontICO.setIcoFontToText(this, poisiton_ico, "\uf041");

		finalBitmap.display(headimg, CacheData.shop.getHeadimg(),Global.baseheadimg,Global.baseheadimg);
		finalBitmap.display(backgroudimg, CacheData.shop.getBgimg(),Global.basePhoto32,Global.basePhoto32);
	}

	/**
	 * Like success, this stops both pull indicators first.
	 */
	@Override
	public void fail(short requestType, Object extraInfos)
	{
		listview.stopLoadMore();
		listview.stopRefresh();
		
		switch (requestType)
		{
		case 26:// 店铺照片列表
			String result = (String) extraInfos;
			// That result code turns off load more, and on the first page it also hides the photo
			// title, leaving no photo section.
			if (result != null && result.equals("20003"))
			{
				if (currPageIndex == 0) photo_layout.setVisibility(View.GONE);
				listview.setPullLoadEnable(false);
			}
			// Undoes the increment made by onLoadMore; page 0 stays at 0.
			if (currPageIndex > 0) currPageIndex--;
			break;
		case 28:// 想去
			Toast.makeText(ShopDetailInfoActivity.this,"想去失败！", Toast.LENGTH_SHORT).show();
			// Restores the button to the state stored in CacheData.shop.
			setWanttoButton();
			break;
		case 65:// 打开私聊
			Toast.makeText(ShopDetailInfoActivity.this,"对方不允许私聊", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	//进度条时间
	private Handler myHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			if (msg.what == 1)
			{// 模拟进度
				progress.setProgress(progress.getProgress() + 30);
				progress.invalidate();
			}
			return false;
		}
	});
	/**
	 * Cancels any running timer, then starts one whose first tick comes after 100 ms per selected
	 * photo and repeats every 500 ms; 3 photos give a first tick at 300 ms.
	 */
	@Override
	public void refreashProgress(int position)
	{
		int delay = CacheData.selectPhotoList.size();
		if (timer != null) timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				myHandler.sendEmptyMessage(1);
			}
		}, delay * 100, 500);
	}

	@Override
	public void sendError()
	{
		showSendPhotoLayout();
	}
	@Override
	public void onDestroy()
	{
		// Stops the timer so it no longer posts messages once the activity is gone.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}
	private RecommendAdapter recommendAdapter;
	@Override
	public void NotifyDataSetChanged()
	{
		if (recommendAdapter!=null)
		{
			recommendAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void doPraise(int _postion)
	{
		// Praise, attention and delete or chat all go through OnElsaniaClick on the same row, with
		// action codes 1, 2 and 3.
		new OnElsaniaClick(ShopDetailInfoActivity.this,
				recommendAdapter, RequestData.getRequestData(this, this),
				CacheData.shopPhotoList.get(_postion), _postion)
				.doElsania(1);
	}
	@Override
	public void doAttention(int _postion)
	{
		// Only the attention path checks that the position is in range and that the row is not
		// null before acting.
		if (CacheData.shopPhotoList.size()>_postion
				&&(null!=CacheData.shopPhotoList.get(_postion)))
		{
			new OnElsaniaClick(ShopDetailInfoActivity.this,
					recommendAdapter, RequestData.getRequestData(this, this),
					CacheData.shopPhotoList.get(_postion), _postion)
					.doElsania(2);
		}
	}
	@Override
	public void doDeleteOrOpenChat(int _postion)
	{
		new OnElsaniaClick(ShopDetailInfoActivity.this,
				recommendAdapter, RequestData.getRequestData(this, this),
				CacheData.shopPhotoList.get(_postion), _postion)
				.doElsania(3);
	}
}
