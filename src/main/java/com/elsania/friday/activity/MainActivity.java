/*
 * Hosts the app's main screen: four fragments take turns in one container, picked from a bottom
 * bar, and a shared RequestData loads their data. RequestData reports results back through success
 * and fail, which route each result to the fragment of the current tab as held in currentItem.
 * Setup in onCreate runs in a fixed order: restore cached data, inflate and inject views, start
 * timers and receivers, build tabs, then load the feed. A repeating Timer polls the message count
 * while the screen is in use, and a one-shot Timer opens a screen named by a "dataString" extra.
 * Static fields expose the live instance and the SMS receiver to other code.
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.DemoHelper;
import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.dialog.SetCityDialog;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.fragment.FoundFragment;
import com.elsania.friday.fragment.InfoFlowFragment;
import com.elsania.friday.fragment.MyFragment;
import com.elsania.friday.fragment.YouliaoFragment;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.NetStatusChangeInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.receiver.NetStatusReceiver;
import com.elsania.friday.receiver.SMSBroadcastReceiver;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.CommonUtils;
import com.elsania.friday.tool.InitSystem;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MainActivity extends FragmentActivity implements 
			NetStatusChangeInterfacer, UICallback, View.OnClickListener{

	/**
	 * Filled by FinalActivity.initInjectedView in onCreate, so none of these views may be touched
	 * before that call.
	 */
	@ViewInject(id=R.id.main_bottom_layout_haowan)private LinearLayout layout_haowan;
	@ViewInject(id=R.id.main_bottom_layout_youliao)private LinearLayout layout_youliao;
	@ViewInject(id=R.id.main_bottom_layout_found)private LinearLayout layout_found;
	@ViewInject(id=R.id.main_bottom_layout_my)private LinearLayout layout_my;
	@ViewInject(id=R.id.main_bottom_layout_comera)private LinearLayout layout_comera;
	@ViewInject(id=R.id.main_bottom_text_haowan)private TextView text_haowan;
	@ViewInject(id=R.id.main_bottom_text_youliao)private TextView text_youliao;
	@ViewInject(id=R.id.main_bottom_text_found)private TextView text_found;
	@ViewInject(id=R.id.main_bottom_text_my)private TextView text_my;
	@ViewInject(id=R.id.main_bottom_buttom_comera)private TextView buttom_comera;
	@ViewInject(id=R.id.main_viewpager_content)private ViewPager viewpager_content;
 
	private InfoFlowFragment infoFlowFragment;
	private FoundFragment foundFragment;
	private YouliaoFragment youliaoFragment;
	private MyFragment myFragment;
	private Timer timer;
	private Timer timer2;

	/**
	 * Set on every onResume and cleared in onDestroy only when it still points at this object, so
	 * a newer instance is not wiped by an older one being destroyed.
	 */
	public static MainActivity instance = null;
	/**
	 * 0 until the first toTab; afterwards 1 to 4, matching the toTab cases: 1 haowan, 2 found, 3
	 * youliao, 4 my. success, fail, onClick and onActivityResult all route on this value.
	 */
	private int currentItem=0;
	/**
	 * Time of the last back press that showed the exit toast, compared against in exitApp.
	 */
	private long firstTime;
	private RequestData requestData;
	@ViewInject(id=R.id.main_bottom_message_num)private TextView message_num;
	public static SMSBroadcastReceiver mSMSBroadcastReceiver;
	
	@Override protected void onResume() {
		MobclickAgent.onResume(this);
		instance = this;
		if(instance!=null){
			// The RequestData is fetched again with this activity as callback, so results reach
			// this instance after it comes back to the foreground.
			this.requestData =RequestData.getRequestData(this, this);
			if(!MyApplication.isShowApp){
				MyApplication.isShowApp = true;
			} 
		}
		super.onResume();
	}

	@SuppressWarnings("static-access")
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns early from the helper when the saved state carries one of its flags, but
		// onCreate itself goes on with the steps below.
		huaxinShowActivity(savedInstanceState);//如果在别处登录    再退出的
		// Runs before setContentView, so cached lists and the RequestData exist before any
		// fragment or view asks for them.
		RestoreData();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Must follow setContentView: the annotated fields are looked up in the inflated layout,
		// and initView and initListener below dereference them.
		FinalActivity.initInjectedView(this);
		
		startChackNewChatContent();
		registerNetstatusReceive();
		registerSMSBroadcast();//自动填写验证码
		initView();
		initListener();
		checkVerion();//进行版本检查
		
		requestData =RequestData.getRequestData(this, this);
		requestData.setNetStatusInteFacer(this);
		requestData.getInfoFlow("0",this);//初始化好玩页面
		// Loads the default feed with topic id "0"; a non-zero id from the launch intent below
		// triggers a second load for that topic.
		refreshInfoFlow(0, 0,"0");//刷新玩数据
		if(getIntent().hasExtra("huati_type_id")){
			String open_huati_type_id =  getIntent().getStringExtra("huati_type_id");
			// The fragment field is set even when the id is "0" or null, so the fragment can read
			// which topic the app was opened with.
			infoFlowFragment.open_huati_type_id = open_huati_type_id;
			if(open_huati_type_id!=null&&!open_huati_type_id.equals("0")){
				refreshInfoFlow(0, 0,open_huati_type_id);
			}
		}
		WaitOpenActivity();//等待打开需要的activity
	} 

	private void initListener() {
		layout_haowan.setOnClickListener(this);
		layout_youliao.setOnClickListener(this);
		layout_comera.setOnClickListener(this);
		layout_found.setOnClickListener(this);
		layout_my.setOnClickListener(this);
	}

	@SuppressWarnings("static-access")
	private void initView() { 
		infoFlowFragment = new InfoFlowFragment();
		foundFragment = new FoundFragment();
		youliaoFragment = new YouliaoFragment();
		myFragment = new MyFragment();
		getSupportFragmentManager().beginTransaction().replace(
				R.id.main_viewpager_content,infoFlowFragment).commit();
		// Highlights the first tab and sets currentItem to 1, so results arriving later are routed
		// to infoFlowFragment.
		toTab(1);
	}
	
	/**
	 * Resets all four labels to the normal colour and icon, then highlights only the chosen tab. A
	 * position outside 1 to 4 leaves every tab plain and currentItem unchanged.
	 * commitAllowingStateLoss lets the swap go through even after the activity state has been
	 * saved.
	 */
	public void toTab(int position) { 
		text_haowan.setTextColor(getResources().getColor(R.color.button_text_color));
		text_youliao.setTextColor(getResources().getColor(R.color.button_text_color));
		text_found.setTextColor(getResources().getColor(R.color.button_text_color));
		text_my.setTextColor(getResources().getColor(R.color.button_text_color));
		
		Drawable drawable =getResources().getDrawable(R.drawable.haowan); 
		text_haowan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		drawable = getResources().getDrawable(R.drawable.found);
		text_found.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		drawable = getResources().getDrawable(R.drawable.youliao);
		text_youliao.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
		drawable = getResources().getDrawable(R.drawable.me);
		text_my.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		
		switch (position) {
			case 1:
				currentItem =position;
				text_haowan.setTextColor(getResources().getColor(R.color.my_list_text_color));
				Drawable haowan =getResources().getDrawable(R.drawable.haowan_focus);
				text_haowan.setCompoundDrawablesWithIntrinsicBounds(null, haowan, null, null);
				//替换Fragment进行显示
				if (!infoFlowFragment.isAdded()) {
					getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.main_viewpager_content, infoFlowFragment)
					.commitAllowingStateLoss();
				} 
				break;
			case 2:
				currentItem =position;
				text_found.setTextColor(getResources().getColor(R.color.my_list_text_color));
				Drawable found =getResources().getDrawable(R.drawable.found_focus);
				text_found.setCompoundDrawablesWithIntrinsicBounds(null, found, null, null);
				if (!foundFragment.isAdded()) {
					getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.main_viewpager_content, foundFragment)
					.commitAllowingStateLoss();
				}
				break;
			case 3:
				currentItem =position;
				text_youliao.setTextColor(getResources().getColor(R.color.my_list_text_color));
				Drawable youliao =getResources().getDrawable(R.drawable.youliao_focus);
				text_youliao.setCompoundDrawablesWithIntrinsicBounds(null, youliao, null, null);
				if (!youliaoFragment.isAdded()) {
					getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.main_viewpager_content, youliaoFragment)
					.commitAllowingStateLoss();
				} 
				break;
			case 4:
				currentItem =position;
				text_my.setTextColor(getResources().getColor(R.color.my_list_text_color));
				Drawable me =getResources().getDrawable(R.drawable.me_focus);
				text_my.setCompoundDrawablesWithIntrinsicBounds(null, me, null, null);
				if (!myFragment.isAdded()) {
					getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.main_viewpager_content, myFragment)
					.commitAllowingStateLoss();
				} 
				break;
				default:
				break;
		}
	}

	@SuppressWarnings("deprecation") @Override public void onClick(View v) { 
		// Acts only when CommonUtils.isFastClick(500) returns false; otherwise the tap is dropped.
		if(!CommonUtils.isFastClick(500)){
			switch (v.getId()) {
				case R.id.main_bottom_layout_haowan:
					// A tap on the tab already shown reloads its data instead of switching; the
					// other tabs below follow the same rule.
					if(currentItem==1){//刷新页面数据
						infoFlowFragment.refreshData();
					}else{
						toTab(1);
					}
					break;
				case R.id.main_bottom_layout_youliao:
					if(currentItem==3){//刷新页面数据
						youliaoFragment.refreshData(true);
					}else{
						toTab(3);
					}
					break;
				case R.id.main_bottom_layout_comera://检查分享状态
					// Blocks a new share while the last one is under 300000 ms (five minutes) old.
					// Example: created 200000 ms ago gives 200000 < 300000, so the toast shows; at
					// 310000 ms the else branch runs.
					if(CacheData.sendPhotoInfo!=null  &&System.currentTimeMillis()-CacheData.sendPhotoInfo.getCreate_time()<300000L){
						Toast.makeText(MainActivity.this, "请等待当前分享完成或5分钟后再参与！", Toast.LENGTH_SHORT).show();
					}else{
						// The selection caches are cleared before the network check, so an offline
						// tap still discards any earlier selection.
						CacheData.selectPhotoMap.clear();
						CacheData.selectPhotoList.clear();
						CacheData.sendPhotoInfo = null;
						CacheData.loadimage.getImageCache().clear();
						MyApplication.sendPhoto.clear();
						if(!Global.isNetworkConnect){
							Toast.makeText(MainActivity.this, "未连接到网络，无法分享", Toast.LENGTH_SHORT).show();
							return;
						}//检查网络状态
						// SelectPhotoActivity opens only from loginBack; a cancelled login does
						// nothing.
						CheckLogin.checkLoginEd(this, new LoginBackInterfacer() {
							@Override
							public void loginBack() {
								Intent intent = new Intent(MainActivity.this,SelectPhotoActivity.class); 
								startActivity(intent);
							}
							@Override public void cancelLogin() { }  });
					}
					break;
				case R.id.main_bottom_layout_found:
					if(currentItem==2){//刷新页面数据
						foundFragment.refreshData();
					}else{
						toTab(2);
					}
					break;
				case R.id.main_bottom_layout_my:
					if(currentItem==4){//刷新页面数据
						// Fragment data reloads only when online, while refreshMy is called either
						// way and applies its own user check.
						if(Global.isNetworkConnect){
							myFragment.refreshData();
						}
						refreshMy();
					}else{
						toTab(4);
					}
					break;
				default:break; }
		} 
	}

	/**
	 * Two presses within 2000 ms kill the process. Example: the first press at t=0 stores
	 * firstTime=0 and shows the toast; a press at t=1500 gives 1500 <= 2000 and ends the process,
	 * while one at t=2500 restarts the window.
	 */
	private void exitApp() { 
		long secondTime = System.currentTimeMillis();
		if (secondTime - firstTime > 2000) {
			Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
			firstTime = secondTime;
		}else{
			android.os.Process.killProcess(android.os.Process.myPid());
		} 
	} 
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The status update uses the application context and a null callback, so its result
			// does not reach any fragment.
			RequestData.getRequestData(getApplication(), null).updataStatus(0);
			// The back key sends the task to the background instead of finishing, and returning
			// true consumes the event so the default back handling never runs.
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
	 
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// Only the "my" tab receives activity results; on other tabs they are dropped.
		if(currentItem==4){
			myFragment.onActivityResult(requestCode, resultCode, data);
		}
		
	} 
	
	private NetStatusReceiver receiver;
 	private void registerNetstatusReceive(){
		receiver = new NetStatusReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The same receiver also listens for CLOSE_SYSTEM_DIALOGS; it is unregistered in
		// onDestroy.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		registerReceiver(receiver, filter);
	}

	/**
	 * The receiver may call this off the main thread, so the work is posted to a Handler on the
	 * main looper before any view is touched. The isConnected argument is not read; the
	 * ConnectivityManager is queried directly.
	 */
	@Override public void NetStatusListener(boolean isConnected) { 
		new Handler(getMainLooper()){
			@Override public void handleMessage(android.os.Message msg) {
				infoFlowFragment.setNoNetView();
				ConnectivityManager cm = (ConnectivityManager) 
								getSystemService(Context.CONNECTIVITY_SERVICE);
				if(cm!=null&&cm.getActiveNetworkInfo()!=null){//有网络
					// Each request runs only when its cache is empty, so repeated connectivity
					// changes do not refetch data already held.
					if(CacheData.appInfo == null)
							requestData.doCheckUpdate();
					if(CacheData.huatiTypeList.size()==0)
							requestData.getHuatiType();//刷新话题库数据
					if(CacheData.vTypeList.size()==0)
							requestData.getVTypeList();//刷新v类型数据
				}
			};
		}.sendEmptyMessage(1);
	}

	//刷新主题数据
	public void refreshHuatiType(){
		if(CacheData.huatiTypeList.size()==0)
			requestData.getHuatiType();
	}
	
	//刷新我的相关信息
	public void refreshMy(){
		if(requestData!=null)
			if(CacheData.user!=null&&CacheData.user.getM_id()!=null&&CacheData.user.getM_id().length()>0&&!CacheData.user.getM_id().equals("null")){
				requestData.getMyBaseInfo();
				requestData.getUserInfo();
			}  
	}
	
	public void refreshInfoFlow(int pageindex,int photo_id,String huati_type_id){
		if(requestData!=null){
			requestData.getHaoWanList(pageindex,photo_id,huati_type_id);
		}
	}
	
	public void saveMyHuatiType(String list){
		if(requestData!=null){
			requestData.doSaveMyHuatiType(list);
		}
	}
	
	public void refreshYouliao(boolean isRefreshHuati){
		if(isRefreshHuati){//刷新我参与的话题
			requestData.getMyAttentionHuatiID();
		}
		requestData.getRecommandHuati(0);
	}
	
	public void getNextMyAttentionHuatti(String idlist,boolean isRefresh){
		requestData.getMyAttentionHuati(idlist,isRefresh);
	}
	
	public void getNextRecommandHuatii(int pageIndex){
		requestData.getRecommandHuati(pageIndex);
	}
	
	public void refreshFound(){
		requestData.getFoundData();
	}
	
	public void CheckCreateHuati(){
		requestData.doCheckCreateHuati(1);
	}
	
	public void refreshAttention(){
		requestData.getAttentionPhoto("0");
	}
	
	public void getNextPageAttention(String photo_id){
		requestData.getAttentionPhoto(photo_id);
	}
	
	public void refreshRecommend(){
		requestData.getRecommentPhoto("0");
	}
	
	//推荐照片按最后一张照片ID分页
	public void getNextPageRecommend(String photoList,int type){
		// The photoList argument is not read; the cursor comes from the cache. Type 0 or an empty
		// list sends "0" for the first page; otherwise the p_id of the last cached photo is sent,
		// for example a list ending in p_id "57" requests the page after "57".
		requestData.getRecommentPhoto(type==0||CacheData.recommendPhotoList.size()==0?"0":CacheData.recommendPhotoList.get(CacheData.recommendPhotoList.size()-1).getP_id());
	}
	
	//分享后显示关注的人的照片
	public void showAttention(){
		// Opens the screen only when no AttentionActivity instance is registered, which avoids
		// stacking a second copy.
		if(AttentionActivity.instance == null){
			startActivity(new Intent(this, AttentionActivity.class));
		}
	}
	
	//更换常居城市
	public void openCityDialog(){
		new SetCityDialog(this, R.style.dialogStyle, new SetCityDialog.DialogCallback() {
			@Override
			public void callback(String city_id, String city_name,
					String proivince_id, String province_name) {
				// Only the city id and name are stored on the cached main user; the province
				// values passed to the callback are not kept.
				CacheData.user.getMainUser().setM_city_id(city_id);
				CacheData.user.getMainUser().setM_city(city_name);
				RequestData.doReplaceCity();
			}
		}).show();
	}
	
	public void refreshHaoWan(){
		requestData.getHaoWanData();
	}
	
	public void getHaowanShopPhoto(String lastPid){
		requestData.getHaowanShopPhoto(lastPid);
	}
	
	public void getTongChengPhoto(String pageIndex){
		requestData.getTongChengPhoto(pageIndex);
	}
	
	@Override public void success(short requestType, Object extraInfos) {
		// Type 34 updates the unread badge, hiding it at zero. On tab 4, myFragment gets this
		// result here and again from the dispatch below.
		if(requestType==34){
			if(CacheData.appMessage.getAll_num()!=0){
				message_num.setVisibility(View.VISIBLE);
				message_num.setText(String.valueOf(CacheData.appMessage.getAll_num()));
			}else{
				message_num.setVisibility(View.INVISIBLE);
			}
			if(currentItem==4){
				myFragment.success(requestType,extraInfos);
			}
		}
		// currentItem 0, the state before the first toTab, is treated as the first tab here; fail
		// below has no such case, so failures arriving then are dropped.
		if(currentItem==1||currentItem==0){
			infoFlowFragment.success(requestType,extraInfos);
		}else if(currentItem==2){
			foundFragment.success(requestType,extraInfos);
		}else if(currentItem==3){
			youliaoFragment.success(requestType,extraInfos);
		}else if(currentItem==4){
			myFragment.success(requestType,extraInfos);
		}
	}

	@Override public void fail(short requestType, Object extraInfos) {
		if(currentItem==1){
			infoFlowFragment.fail(requestType,extraInfos);
		}else if(currentItem==2){
			foundFragment.fail(requestType,extraInfos);
		}else if(currentItem==3){
			youliaoFragment.fail(requestType,extraInfos);
		}else if(currentItem==4){
			myFragment.fail(requestType,extraInfos);
		}
	} 

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override protected void onStop() {
		DemoHelper sdkHelper = DemoHelper.getInstance();
		// Removes this activity from the helper's activity stack each time the screen stops.
		sdkHelper.popActivity(this);
		super.onStop();
	}
	
	@Override protected void onRestart() {
		super.onRestart();
		// Restarts the message poll that onUserLeaveHint may have cancelled.
		startChackNewChatContent();
	} 
	
	@Override
	protected void onUserLeaveHint() { 
		super.onUserLeaveHint();
		// Stops polling when the user leaves with Home or a similar action; onRestart starts it
		// again.
		if(timer!=null){
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	
	/**
	 * Cancels any earlier timer before creating a new one, so only one poll runs at a time. The
	 * task first runs after 1000 ms and then every 5000 ms on the Timer's own thread.
	 */
	private void startChackNewChatContent() {
		if(timer!=null){
			timer.cancel();
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override public void run() {
				// Polls only when the network flag is set, requestData exists and a non-empty
				// token is held.
				if(Global.isNetworkConnect&&requestData!=null&&requestData.getToken().length()>0){
					try {
						requestData.getMessageNum();
					} catch (ExceptionInInitializerError e) { 
					} catch (Exception e) { 
					}
				}
			}
		};
		timer.schedule(task, 1000, 5000);
	}
	
	public void logout(){
		if(message_num!=null){
			message_num.setVisibility(View.INVISIBLE);
		}
	}

	public void setInfoFlow() {
		RequestData.getRequestData(this, MainActivity.this).getMySelectHuatiType();
	}
	
	private void checkVerion() {
		// Acts only if update info is already cached when onCreate runs; a later doCheckUpdate
		// result is not examined here.
		if(CacheData.appInfo!=null){
			if(CacheData.appInfo.isUpdate()){
				// Update type 1 opens the download URL at once, without a dialog; any other type
				// asks first and opens the URL only on OK.
				if(CacheData.appInfo.getUpdate_type()==1){//强制更新   跳转网页
					if(CacheData.appInfo.getApp_update_url()!=null){
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(CacheData.appInfo.getApp_update_url()));
						startActivity(intent);
						Toast.makeText(MainActivity.this, "正在下载最新版本,安装完成后再启动", Toast.LENGTH_LONG).show();
					}
				}else{
					ShowMessageDialog dialog = new ShowMessageDialog(this, R.style.dialogStyle, 
							CacheData.appInfo.getApp_update_text(), "立即升级", new DialogCallBack() { 
						@Override public void Ok() {
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(CacheData.appInfo.getApp_update_url()));
							startActivity(intent);
						} 
						@Override public void Cancel() { }
					}, "哎呀！有新版本了");
					dialog.show();
				}
				
			}
		}
	}

	private void huaxinShowActivity(Bundle savedInstanceState) {
		// "account_removed" in the saved state logs the helper out before finishing; "isConflict"
		// only finishes.
		if(savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)){
			DemoHelper.getInstance().logout(true,null);
			finish();
			return;
		} else if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)){
			finish();
			return;
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		if(instance==this){
			instance = null;
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so both calls catch it and let teardown finish.
		if(mSMSBroadcastReceiver!=null){
			try {
				unregisterReceiver(mSMSBroadcastReceiver);
			}
			catch(IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if(receiver!=null){
			 try {
				unregisterReceiver(receiver); 
			 }
			catch(IllegalArgumentException e) {
				 e.printStackTrace();
			 }
		} 
	}
	
	/***
	 * 动态注册广播
	 */
	private void registerSMSBroadcast() {
		// The static field is replaced on each onCreate, so it refers to the receiver of the
		// latest instance.
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE asks for the highest priority allowed among receivers of this ordered
		// broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, intentFilter); 
	}
	
	private void RestoreData() {
		// Called from both onCreate and onRestoreInstanceState, so every request here runs again
		// after a state restore.
		InitSystem InitSystem = new InitSystem(this);
		InitSystem.initSystem();
		requestData =RequestData.getRequestData(this, this);
		requestData.doCheckUpdate();
		requestData.getHuatiType();
		requestData.getVTypeList();//刷新v类型数据
		requestData.getInfoFlow("0",this);//初始化好玩页面
	}
	
	/**
	 * 重新恢复数据
	 */
	@Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		RestoreData();
	}
	
	private void openActivity(){
		if(getIntent().hasExtra("dataString")){
			String dataSttring = getIntent().getStringExtra("dataString");
			// The first 14 characters are dropped and the rest is split on "/"; the first segment
			// picks the screen and the second is usually its id. Example: a remainder of
			// "photo/123" opens PhotoDetailInfoActivity with p_id "123".
			String[] param = dataSttring.substring(14).split("/");
			if(param!=null&&param.length>0){
				if(param[0].equals("photo")){//获取好玩详情
					Log.i("wxmijl", dataSttring);
					Intent photoDetail = new Intent(this, PhotoDetailInfoActivity.class); 
					photoDetail.putExtra("p_id", param[1]);
					startActivity(photoDetail);
					
				}else if(param[0].equals("column")){//打开某个专栏
					Intent findshopDetail = new Intent(this, FindShopDetailInfoActivity.class); 
					findshopDetail.putExtra("key", param[1]);
					startActivity(findshopDetail);
					
				}else if(param[0].equals("shop")){//打开商家详情
					Intent shopDetail = new Intent(this, ShopDetailInfoActivity.class); 
					shopDetail.putExtra("shop_id", param[1]);
					startActivity(shopDetail);
					
				}else if(param[0].equals("member")){//显示某个用户的主页
					Intent userDetail = new Intent(this, MyHomeActivity.class); 
					userDetail.putExtra("m_id", param[1]);
					startActivity(userDetail);
					
				}else if(param[0].equals("event")){//打开话题详情
					Intent huaTiDetail = new Intent(this, HuaTiActivity.class); 
					huaTiDetail.putExtra("key", param[1]); 
					startActivity(huaTiDetail);
					
				}else if(param[0].equals("title")){//打开列表
					Intent labelList = new Intent(this, LabelInfoListActivity.class); 
					labelList.putExtra("label_id", param[1]);
					// "title" needs three segments; a shorter link throws an index exception,
					// which WaitOpenActivity catches.
					labelList.putExtra("Label_name", param[2]);
					startActivity(labelList);
					
				}else if(param[0].equals("gift")&&param.length>1){//打开礼物详情	
					Intent goodsDetail = new Intent(this, GoodsDetailActivity.class); 
					goodsDetail.putExtra("good_id", param[1]);
					startActivity(goodsDetail);
					
				}else if(param[0].equals("gift")){//打开糖果屋
					Intent candyRoom = new Intent(this, CandyroomActivity.class);  
					startActivity(candyRoom);
					
				}else if(param[0].equals("drs")){//打开某类对应的v列表
					Intent applyV = new Intent(this, VListActivity.class);  
					applyV.putExtra("v_type_id", param[1]);
					startActivity(applyV);
					
				}else if(param[0].equals("events")){//打开话题库
					Intent allHuati = new Intent(this, AllHuatiActivity.class);  
					allHuati.putExtra("huati_type_id", param[1]);
					startActivity(allHuati);
					
				}else if(param[0].equals("shops")){//打开商家列表
					Intent findShopList = new Intent(this, FindShopListActivity.class);  
					findShopList.putExtra("findshop_type", param[1]);
					startActivity(findShopList);
				}else if(param[0].equals("dr")){//打开ApplyV页面
					// This screen gets the fixed code 4 and ignores any id segment. The check's
					// result is cleared so that ApplyV asks the server, as VListActivity does.
					CacheData.applyVCan.setResult_code(-1);
					Intent applyV = new Intent(this, ApplyV.class);  
					applyV.putExtra("code", 4);
					startActivity(applyV);
				} 
			}
		}  
	}
	
	/**
	 * Runs openActivity once, 1000 ms after onCreate, on the timer's thread.
	 */
	private void WaitOpenActivity() {
		timer2 = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override public void run() {
				try {
					openActivity();
				} catch (IndexOutOfBoundsException e) {
				}
				// Cancelling after the single run lets the timer's thread end.
				timer2.cancel();
			}
		};
		timer2.schedule(timerTask, 1000);
	}
}
