/*
 * Shows one ranking entry with its cover image, titles, author, description, the shops it lists
 * and who has praised it, and lets the user praise it, open the author or a shop, and share a link
 * to it. All displayed data lives in the shared static CacheData.RankingInfoInfo. When online it
 * is filled by a network request whose success callback with type 64 calls fillData; when offline
 * the local database fills it and fillData runs directly. Praise toggles go through RequestData
 * and return in success or fail with type 55, which update the cached list and count and then
 * redraw the praise area. The share button copies the title, description and image into fields
 * that the QQ, Qzone, WeChat and Weibo handlers read, so it must run before any of them; every
 * target links to the share base URL plus "subject/" and the ranking id.
 */
package com.elsania.friday.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.adapter.RankingDatailAdapter;
import com.elsania.friday.adapter.RankingDetailShopAdapter;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.OnHeadimgClick;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.openPlatform.weibo.AccessTokenKeeper;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.tool.unitconversion.ImageUnit;
import com.elsania.friday.widget.AutoHeightListView;
import com.elsania.friday.widget.CircleImageView;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 排行详情页面
 */
public class RankingDetailInfoActivity extends BaseActivity implements IUiListener,IWeiboHandler.Response, WeiboAuthListener{

	/**
	 * The view fields below are bound by id through FinalActivity.initInjectedView in onCreate, so
	 * they stay null until that call has run.
	 */
	@ViewInject(id=R.id.ranking_detail_back)
	private TextView back;
	
	@ViewInject(id=R.id.ranking_detail_bigtitle)
	private TextView title;
	
	@ViewInject(id=R.id.ranking_detail_smmalltitle)
	private TextView title_f;
	
	@ViewInject(id=R.id.ranking_detail_nickname)
	private TextView nickname;
	
	@ViewInject(id=R.id.ranking_detail_listview)
	private AutoHeightListView listview;
	
	@ViewInject(id=R.id.ranking_detail_praise_ico)
	private TextView praise_ico;
	
	@ViewInject(id=R.id.ranking_detail_praise_text)
	private TextView praise_text;
	
	@ViewInject(id=R.id.ranking_detail_info_prain_text)
	private TextView prain_text;
	
	@ViewInject(id=R.id.ranking_detail_Description)
	private TextView Description;
	
	@ViewInject(id=R.id.ranking_detail_info_prain_ico)
	private TextView prain_ico;
	
	@ViewInject(id=R.id.ranking_detail_img)
	private ImageView bgimg;
	
	@ViewInject(id=R.id.ranking_detail_headimg)
	private CircleImageView headimg;
	
	@ViewInject(id=R.id.ranking_detail_praise_button)
	private LinearLayout praise_button;
	
	//点赞头像列表
	@ViewInject(id=R.id.ranking_detail_praise_all)
	private LinearLayout praise_all;
	
	/**
	 * The seven avatar slots are filled in order from the first seven entries of the praise list
	 * by setViewByPraiseStatus; further entries are only hinted at through praise_numtext.
	 */
	@ViewInject(id=R.id.ranking_detail_praise1)
	private CircleImageView praise1;
	
	@ViewInject(id=R.id.ranking_detail_praise2)
	private CircleImageView praise2;
	
	@ViewInject(id=R.id.ranking_detail_praise3)
	private CircleImageView praise3;
	
	@ViewInject(id=R.id.ranking_detail_praise4)
	private CircleImageView praise4;
	
	@ViewInject(id=R.id.ranking_detail_praise5)
	private CircleImageView praise5;
	
	@ViewInject(id=R.id.ranking_detail_praise6)
	private CircleImageView praise6;
	
	@ViewInject(id=R.id.ranking_detail_praise7)
	private CircleImageView praise7;
	
	@ViewInject(id=R.id.ranking_detail_praise_numtext)
	private TextView praise_numtext;
	
	@ViewInject(id=R.id.ranking_detail_share_button)
	private LinearLayout share_button;
	
	@ViewInject(id=R.id.ranking_detail_share_ico)
	private TextView share_ico;
	
	@ViewInject(id=R.id.ranking_detail_main_listview)
	private AutoHeightListView main_listview;
	//分享按钮页面
	@ViewInject(id=R.id.ranking_detail_share_layout)
	private RelativeLayout share_layout;
	//关闭按钮图标
	@ViewInject(id=R.id.ranking_detail_share_close_ico)
	private TextView share_close_ico;
	//按钮
	@ViewInject(id=R.id.ranking_detail_share_frend)
	private TextView share_frend;
	
	@ViewInject(id=R.id.ranking_detail_share_weibo)
	private TextView share_weibo;
	
	@ViewInject(id=R.id.ranking_detail_share_weixin)
	private TextView share_weixin;
	
	@ViewInject(id=R.id.ranking_detail_share_qq)
	private TextView share_qq;
	
	@ViewInject(id=R.id.ranking_detail_share_qzone)
	private TextView share_qzone;
	
	@ViewInject(id=R.id.ranking_detail_share_copy)
	private TextView share_copy;
	
	@ViewInject(id=R.id.ranking_detail_Author_layout)
	private LinearLayout Author_layout;
	
	@ViewInject(id=R.id.ranking_detail_left)
	private TextView left;
	
	@ViewInject(id=R.id.ranking_detail_right)
	private TextView right;
	
	/**
	 * 微信分享的api
	 */
	private IWXAPI api;
	
	/**
	 * 图片加载对象
	 */
	private FinalBitmap finalBitmap;
	//排行的id
	private String ranking_id;
	/**
	 * Obtained in onCreate and again on each onResume, with this activity passed for both
	 * arguments; the praise and Weibo paths call RequestData.getRequestData themselves instead of
	 * using this field.
	 */
	private RequestData  requestData;
	/**
	 * True while a praise request is in flight. It is set only after the request is sent and
	 * cleared by success or fail with type 55, so praise taps in between are ignored.
	 */
	private boolean  praiseLock;
	//分享文本
	private String share_text;
	//分享描述
	private String share_description;
	//分享图片
	private String share_url;
	//腾讯分享对象
	private Tencent mTencent;
	
	/** 统计用的页面名称 **/
	private final String mPageName = "rankingDetailInfo";
	/** *********************************新浪微博分享实现*****************************************************/
	/** 微博分享接口实例 **/
	private IWeiboShareAPI  mWeiboShareAPI = null;
	/**
	 * 微博登入的handler
	 */
	private SsoHandler mSsoHandler;

	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause under the same mPageName, so the start and
		// end calls always pair up for this screen.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);  
		// Fetched again on every resume, so the instance in this field is refreshed each time the
		// activity returns to the foreground.
		requestData=RequestData.getRequestData(this, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before the superclass onCreate executes, so anything there that reads Tag
		// already sees this value.
		Tag = "RankingDetailInfo";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking_detail_info);
		//接收微博分享的回调数据
		if (savedInstanceState != null && mWeiboShareAPI != null)
		{
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		// This must precede every use of the injected view fields; fillData, initView and
		// initListener all rely on it.
		FinalActivity.initInjectedView(this);
		ranking_id=getIntent().getStringExtra("ranking_id");
		finalBitmap = FinalBitmap.create(this);
		// A missing id only produces a warning; loading still proceeds with that null or empty id.
		if(StringUnit.isNull(ranking_id)){
			Toast.makeText(this, getResources().getString(R.string.tins_ranking_id_isnull),Toast.LENGTH_SHORT).show();
		}
		SaveOrGetObjectFromDB  db=SaveOrGetObjectFromDB.getObjectToDB(this);
		requestData=RequestData.getRequestData(this, this);
		// Online, the detail is requested here and shown later, when success arrives with type 64.
		// Offline, fillData runs only if the database call reports that it found the cached
		// detail; otherwise the page stays empty.
		if(Global.isNetworkConnect){
		   requestData.getRankingDetailList(ranking_id);
		}else{
			if(db.getRankingDetail(ranking_id)){
				fillData();
			}
		}
		this.initView();
		this.initListener();
		
	}
	/**
	 * 初始化组件的监听器
	 *
	 */
	private void initListener(){
		back.setOnClickListener(this);//返回按钮监听
		praise_button.setOnClickListener(this);//点赞按钮监听
		share_button.setOnClickListener(this);//分享按钮监听
		Author_layout.setOnClickListener(this);//点击作者
		// The clicked position indexes findshpList directly, the same list the shop adapter in
		// fillData is built from. The shop id is passed as a string extra.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(RankingDetailInfoActivity.this,ShopDetailInfoActivity.class);
				intent.putExtra("shop_id",
						new StringBuilder(String.valueOf(CacheData.RankingInfoInfo.getFindshpList().get(position).getShop().getId())).toString());
				startActivity(intent);
			}

		});
	}
	/**
	 * 初始化组件
	 *
	 */
	private void initView(){
		FontICO.setIcoFontToText(this, back, "\uf060");//返回按钮
		FontICO.setIcoFontToText(this, praise_ico, "\uf004");//点赞按钮
		FontICO.setIcoFontToText(this, share_ico, "\uf1e0");//分享按钮
		FontICO.setIcoFontToText(this, share_close_ico, "\uf1f8");//分享关闭按钮
		FontICO.setIcoFontToText(this, prain_ico, "\uf004");//赞的按钮
		FontICO.setIcoFontToText(this, left, "\uf10d");//左引号
		FontICO.setIcoFontToText(this, right, "\uf10e");//右引号
		// The cover image spans the full width, with its height fixed to Global.longPhotoHeight.
		bgimg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Global.longPhotoHeight));
	}
	/**
	 * 根据点赞情况设置组件显示情况
	 *
	 */
	private void setViewByPraiseStatus(){
		// When praised, the label is fixed. Otherwise the count is appended after two spaces, or
		// nothing when it is 0; a count of 12 gives "赞  12".
		if(CacheData.RankingInfoInfo.isPraise()){
			praise_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape2);
			praise_ico.setTextColor(getResources().getColor(R.color.focus_text_color));
			praise_text.setText("已赞");
		}else{
			praise_ico.setBackgroundResource(R.drawable.my_ico_circle_background_shape6_3);
			praise_ico.setTextColor(getResources().getColor(R.color.focus_color));
			praise_text.setText(new StringBuilder("赞  ").append(CacheData.RankingInfoInfo.getPraisenum()==0?"":CacheData.RankingInfoInfo.getPraisenum()).toString());
		}
		// The number of avatars comes from the praise list size, which can differ from
		// getPraisenum, the value the labels use.
		int praiseNum=CacheData.RankingInfoInfo.getPraiseList().size();
		if(praiseNum!=0){
			praise_all.setVisibility(View.VISIBLE);
			//先隐藏
			praise2.setVisibility(View.INVISIBLE);
			praise3.setVisibility(View.INVISIBLE);
			praise4.setVisibility(View.INVISIBLE);
			praise5.setVisibility(View.INVISIBLE);
			praise6.setVisibility(View.INVISIBLE);
			praise7.setVisibility(View.INVISIBLE);
			prain_text.setText(new StringBuilder(String.valueOf(CacheData.RankingInfoInfo.getPraisenum())).append("个赞").toString());
			//显示第一个
			finalBitmap.display(praise1,CacheData.RankingInfoInfo.getPraiseList().get(0).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
			praise1.setOnClickListener(new OnHeadimgClick(CacheData.RankingInfoInfo.getPraiseList().get(0).getM_id(), this));
			// With three praises, slots one to three get an avatar and a click handler for that
			// member, slots four to seven stay invisible, and the ellipsis is hidden.
			if(praiseNum>1){
				//设置第二个可见
				praise2.setVisibility(View.VISIBLE);
				finalBitmap.display(praise2,CacheData.RankingInfoInfo.getPraiseList().get(1).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
				praise2.setOnClickListener(new OnHeadimgClick(CacheData.RankingInfoInfo.getPraiseList().get(1).getM_id(), this));
			}
			if(praiseNum>2){
				//设置第3个可见
				praise3.setVisibility(View.VISIBLE);
				finalBitmap.display(praise3,CacheData.RankingInfoInfo.getPraiseList().get(2).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
				praise3.setOnClickListener(new OnHeadimgClick(CacheData.RankingInfoInfo.getPraiseList().get(2).getM_id(), this));
			}
			if(praiseNum>3){
				//设置第4个可见
				praise4.setVisibility(View.VISIBLE);
				finalBitmap.display(praise4,CacheData.RankingInfoInfo.getPraiseList().get(3).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
				praise4.setOnClickListener(new OnHeadimgClick(CacheData.RankingInfoInfo.getPraiseList().get(3).getM_id(), this));
			}
			if(praiseNum>4){
				//设置第5个可见
				praise5.setVisibility(View.VISIBLE);
				finalBitmap.display(praise5,CacheData.RankingInfoInfo.getPraiseList().get(4).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
				praise5.setOnClickListener(new OnHeadimgClick(CacheData.RankingInfoInfo.getPraiseList().get(4).getM_id(), this));
			}
			if(praiseNum>5){
				//设置第6个可见
				praise6.setVisibility(View.VISIBLE);
				finalBitmap.display(praise6,CacheData.RankingInfoInfo.getPraiseList().get(5).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
				praise6.setOnClickListener(new OnHeadimgClick(CacheData.RankingInfoInfo.getPraiseList().get(5).getM_id(), this));
			}
			if(praiseNum>6){
				//设置第7个可见
				praise7.setVisibility(View.VISIBLE);
				finalBitmap.display(praise7,CacheData.RankingInfoInfo.getPraiseList().get(6).getM_headimg_url(), Global.baseheadimg, Global.baseheadimg);
				praise7.setOnClickListener(new OnHeadimgClick(CacheData.RankingInfoInfo.getPraiseList().get(6).getM_id(), this));
			}
			// An eighth entry or more shows the ellipsis instead of more avatars.
			if(praiseNum>7){
				//显示"..."
				praise_numtext.setVisibility(View.VISIBLE);
				praise_numtext.setText("···");
			}else{
				//隐藏"..."
				praise_numtext.setVisibility(View.GONE);
			}
		}else{
			// An empty praise list hides the whole avatar row and its count text.
			praise_all.setVisibility(View.GONE);
		}
	}
	/**
	 * 填充数据
	 *
	 */
	private void fillData(){
		// Both list views get adapters over the same findshpList. For each image, the last two
		// display arguments are the loading and failure placeholders.
		setViewByPraiseStatus();
		RankingDatailAdapter adapter=new RankingDatailAdapter(this,CacheData.RankingInfoInfo.getFindshpList(),finalBitmap);
		main_listview.setAdapter(adapter);
		//推优适配器
		RankingDetailShopAdapter  Rankingadapter=new RankingDetailShopAdapter(this,CacheData.RankingInfoInfo.getFindshpList(), finalBitmap);
		//显示推优列表
		listview.setAdapter(Rankingadapter);
		finalBitmap.display(bgimg,CacheData.RankingInfoInfo.getT_imgurl(), Global.basePhoto32, Global.basePhoto32);
		finalBitmap.display(headimg,CacheData.RankingInfoInfo.getA_headimgurl(), Global.baseheadimg, Global.baseheadimg);
		title.setText(CacheData.RankingInfoInfo.getT_title());
		title_f.setText(CacheData.RankingInfoInfo.getT_title_f());
		nickname.setText(CacheData.RankingInfoInfo.getA_nickname());
		Description.setText(CacheData.RankingInfoInfo.getDescription());
	}
	
	
	/**
	 * OnClick
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ranking_detail_Author_layout:
			// The author's home page opens only when the cached detail and its author id are both
			// present.
			if(CacheData.RankingInfoInfo!=null&&CacheData.RankingInfoInfo.getA_id()!=null){
				Intent  intentMyHome=new Intent(RankingDetailInfoActivity.this,MyHomeActivity.class);
				intentMyHome.putExtra("m_id",CacheData.RankingInfoInfo.getA_id());
				startActivity(intentMyHome);
			}
			break;
		case R.id.ranking_detail_back:
			finish();
			break;
		case R.id.ranking_detail_praise_button:
			// Login is checked first. The request goes out only after login and only when the
			// network is up, asking "0" to remove an existing praise or "1" to add one; the lock
			// is then set until the reply arrives.
			if(!praiseLock){
				CheckLogin.checkLoginEd(RankingDetailInfoActivity.this, new LoginBackInterfacer() {
					
					@Override
					public void loginBack() {
						if(Global.isNetworkConnect){
							RequestData.getRequestData(RankingDetailInfoActivity.this, RankingDetailInfoActivity.this).doRankingPraise(CacheData.RankingInfoInfo.isPraise()?"0":"1", CacheData.RankingInfoInfo.getT_id());
							praiseLock=true;
						}
					}
					
					@Override
					public void cancelLogin() {
						
					}
				});
			}
			break;
		case R.id.ranking_detail_share_button:
			// Sharing is offered only when online. The three share fields are captured from the
			// cached detail here; a title "A" and subtitle "B" give the share text "A  B".
			if(Global.isNetworkConnect){
				share_url=CacheData.RankingInfoInfo.getT_imgurl();
				share_description=CacheData.RankingInfoInfo.getDescription();
				share_text=new StringBuilder(String.valueOf(CacheData.RankingInfoInfo.getT_title())).append("  ").append(CacheData.RankingInfoInfo.getT_title_f()).toString();
				showShareLayout();
			}
			break;
		// Tapping the overlay backdrop closes it without sharing.
		case R.id.ranking_detail_share_layout:
			share_layout.setVisibility(View.GONE);
			break;
		// Each target's handler runs first and the overlay is hidden after. The weixin button
		// sends to a chat, while frend sends to the timeline.
		case R.id.ranking_detail_share_weixin:
			onChlickWeixinShare(false);
			share_layout.setVisibility(View.GONE);
			break;
		case R.id.ranking_detail_share_frend:
			onChlickWeixinShare(true);
			share_layout.setVisibility(View.GONE);
			break;
		case R.id.ranking_detail_share_qq:
			onClickQQShare();
			share_layout.setVisibility(View.GONE);
			break;
		case R.id.ranking_detail_share_weibo:
			onClickWeiboShare();
			share_layout.setVisibility(View.GONE);
			break;
		case R.id.ranking_detail_share_qzone:
			onClickQzone();
			share_layout.setVisibility(View.GONE);
			break;
		case R.id.ranking_detail_share_copy:
			// Copies the same link the other targets use: a ranking id of 42 gives the share base
			// URL followed by "subject/42".
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// 将文本内容放到系统剪贴板里。
			cm.setText(new StringBuilder(String.valueOf(CacheData.appInfo.getShareURL())).append("subject/").append(ranking_id).toString());
			Toast.makeText(RankingDetailInfoActivity.this, getResources().getString(R.string.tins_copy_success),Toast.LENGTH_SHORT).show();
			share_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void success(short requestType, Object extraInfos) {
		// Handled request types are 55 for the praise toggle, 57 for the Weibo post and 64 for the
		// detail load; any other type is ignored.
		switch (requestType) {
		case 55:
			praiseLock=false;
			// Any reply other than "1" is treated as an unpraise. The first entry with the user's
			// member id is removed and the count drops by one, for example from 5 to 4.
			if(!((String)extraInfos).equals("1")){
				for(int i=0;i<CacheData.RankingInfoInfo.getPraiseList().size();i++){
					if(CacheData.RankingInfoInfo.getPraiseList().get(i).getM_id().equals(CacheData.user.getM_id())){
						CacheData.RankingInfoInfo.getPraiseList().remove(i);
						break;
					}
				}
				CacheData.RankingInfoInfo.setPraise(false);
				CacheData.RankingInfoInfo.setPraisenum(CacheData.RankingInfoInfo.getPraisenum()-1);
			}else{
				Praise  prase=new Praise();
				prase.setM_id(CacheData.user.getM_id());
				prase.setM_headimg_url(CacheData.user.getMainUser().getM_headimg_url());
				// The user is inserted at index 0 so their avatar fills the first slot, and the
				// count rises by one.
				CacheData.RankingInfoInfo.getPraiseList().add(0, prase);
				CacheData.RankingInfoInfo.setPraise(true);
				CacheData.RankingInfoInfo.setPraisenum(CacheData.RankingInfoInfo.getPraisenum()+1);
			}
			// Redraws the button, labels and avatar row from the updated cache.
			setViewByPraiseStatus();
			break;
		case 57:
			Toast.makeText(RankingDetailInfoActivity.this, "分享到新浪微博成功", Toast.LENGTH_SHORT).show();
			break;
		case 64:
			fillData();
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 55:
			// A failed praise request only releases the lock, leaving the cached praise state
			// unchanged so the user can retry.
			praiseLock=false;
			break;
		}
	}
	
	/** *********************************分享实现*****************************************************/
	
	/**
	 * 设置分享页面和点击事件
	 *
	 */
	private void showShareLayout(){
		// The six target listeners and the backdrop listener are attached each time the overlay
		// opens, always pointing at this activity. The close glyph set here replaces the one set
		// in initView.
		share_layout.setVisibility(View.VISIBLE);
		FontICO.setIcoFontToText(this, share_close_ico, "\uf00d"); //分享取消按钮
		share_frend.setOnClickListener(this);
		share_weibo.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_qzone.setOnClickListener(this);
		share_copy.setOnClickListener(this);
		share_layout.setOnClickListener(this);
	}
	
	/** *********************************qq分享实现* */
	/**
	 * 点击qq
	 *
	 */
	private void onClickQQShare(){
		// A new Tencent instance is created for each share and kept in mTencent so
		// onActivityResult can forward the result. The listener is this activity, whose
		// IUiListener callbacks are empty.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", share_text);
		params.putString("summary",share_description);
		params.putString("targetUrl",  new StringBuilder(String.valueOf(CacheData.appInfo.getShareURL())).append("subject/").append(ranking_id).toString());
		params.putString("imageUrl", share_url);
		params.putString("appName", "午逅");
		params.putInt("cflag", 0x00);
		 mTencent.shareToQQ(this, params, this);

	}
	/** *********************************qq空间分享实现* */
	/**
	 * 点击qq空间
	 *
	 */
	private void onClickQzone(){
		// Qzone takes the image as a list, here holding only share_url, whereas QQ takes a single
		// string.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		Bundle params = new Bundle();
		params.putInt("req_type",
				1);
		params.putString("title", share_text);
		params.putString(
						"summary",
						share_description);

		params.putString("targetUrl", new StringBuilder(String.valueOf(CacheData.appInfo.getShareURL())).append("subject/").append(ranking_id).toString());
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(share_url);
		params.putStringArrayList("imageUrl",imageUrls);
		mTencent.shareToQzone(this, params, this);
	}

	/** *********************************微信分享***************************************************/
	/**
	 * 点击微信
	 *
	 * @param isfrend 是否分享到朋友圈
	 */
	private void onChlickWeixinShare(boolean isfrend){
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
		// Any exception while building or sending is printed and the share is skipped.
		try {

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = new StringBuilder(String.valueOf(CacheData.appInfo.getShareURL())).append("subject/").append(ranking_id).toString();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = share_text;
			msg.description = share_description;
			// A thumbnail is attached only when the share image is in the FinalBitmap cache,
			// scaled to 64x64; otherwise the message goes without thumbData.
			Bitmap   b=finalBitmap.getBitmapFromCache(share_url);
			if(b!=null){
				Bitmap thumb = Bitmap.createScaledBitmap(b, 64, 64,true);
				msg.thumbData = ImageUnit.bmpToByteArray(thumb,true);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// isfrend selects the timeline scene; false selects a chat session.
			req.scene =isfrend?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
			} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 点击新浪微博
	 *
	 */
	private void onClickWeiboShare(){
		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// 注册第三方应用到微博客户端中
		mWeiboShareAPI.registerApp();
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
		weiboMessage.mediaObject = getWebpageObj();
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// A stored token that exists but is empty starts SSO authorization and returns early;
		// onComplete(Bundle) then posts with the newly issued token.
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
			if(token.equals("")){
				// 未授权时先登录，授权完成后在onComplete中分享
				mSsoHandler = new SsoHandler(RankingDetailInfoActivity.this, authInfo);
				mSsoHandler.authorize(this);
				return;
			}
		}
		
		// 获取分享的图片
		Bitmap bitmap=finalBitmap.getBitmapFromCache(share_url);
		String text=new StringBuilder(String.valueOf(share_text)).append("  ").append(CacheData.appInfo.getShareURL()).append("subject/").append(ranking_id).toString();
		RequestData.getRequestData(this, this).sendShareToWeibo(text, bitmap, token);
	}
	/**
	 * 获取分享的页面对象
	 *
	 * @return 分享的页面对象
	 */
	private WebpageObject getWebpageObj() {
		// A fresh GUID identifies each object, and the action URL is the same ranking link used by
		// the other targets.
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = share_text;
		mediaObject.description = share_description;
		mediaObject.actionUrl =  new StringBuilder(String.valueOf(CacheData.appInfo.getShareURL())).append("subject/").append(ranking_id).toString();
		mediaObject.defaultText = "照片分享";
		return mediaObject;
	}
	
	
	/**
	 * Results from the QQ and Weibo SSO flows come back here and are forwarded to whichever
	 * handler has been created.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
           	mTencent.onActivityResult(requestCode, resultCode, data);
           }            
		if (mSsoHandler != null) {
			   mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		   }
	}

	/**
	 * These QQ listener callbacks do nothing, so QQ and Qzone shares give the user no feedback.
	 */
	@Override
	public void onCancel() {		
	}

	@Override
	public void onComplete(Object arg0) {
	}

	@Override
	public void onError(UiError arg0) {
	}
	
	/**
	 * Returns the type followed by the current milliseconds, or just the milliseconds when type is
	 * null; "webpage" gives "webpage" plus the millisecond count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()): type + System.currentTimeMillis();
		}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		// 0:成功 1:取消 2:失败
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2:
			// On failure the Weibo error message is appended to the toast text.
			Toast.makeText(this, "分享失败,   错误信息: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Weibo client responses that arrive as a new intent are routed to onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	/**
	 * 监听物理按键按下
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open share overlay and consumes the key. Otherwise it finishes the
		// activity and then passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(share_layout!=null&&share_layout.getVisibility()==View.VISIBLE){
				share_layout.setVisibility(View.GONE);
				return false;
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onComplete(Bundle values) {	
		// Completes a post deferred by onClickWeiboShare, using the token parsed from the
		// authorization bundle with the same text and cached image.
		Oauth2AccessToken  newToken=Oauth2AccessToken.parseAccessToken(values);
		Bitmap  bitmap=finalBitmap.getBitmapFromCache(share_url);
		String text=new StringBuilder(String.valueOf(share_text)).append("  ").append(CacheData.appInfo.getShareURL()).append("subject/").append(ranking_id).toString();
		RequestData.getRequestData(this, this).sendShareToWeibo(text, bitmap, newToken.getToken());
	}

	/**
	 * Authorization errors are ignored, so a deferred Weibo post is dropped.
	 */
	@Override
	public void onWeiboException(WeiboException arg0) {
		
	}
}
