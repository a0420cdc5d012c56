/*
 * Runs the sign-in screen: a user name and password form, plus one-tap sign-in through WeChat,
 * Sina Weibo and QQ. Each path stores the user's identity in CacheData.user and asks RequestData
 * to log in. Results come back through success and fail, keyed by a request type code, and each
 * result starts the next request. When request 1 fails, the chosen provider's profile is fetched
 * and sent as a registration. The userType field records which provider the user picked and
 * QQOpertionType records which QQ call is pending, so each must be set before its SDK call starts.
 * A static LoginBackInterfacer, set through setLoginBack, hears when login completes or is
 * cancelled.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.message.PushAgent;
import com.elsania.friday.MyApplication;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.log.LogEx;
import com.elsania.friday.openPlatform.weibo.AccessTokenKeeper;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.MD5Utility;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.widget.SoftKeyLayout;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, WeiboAuthListener, UICallback,IUiListener {

	/**
	 * Holds a WeChat authorization code until onResume hands it to getWeixinOpenID. Within this
	 * class it is only ever cleared, so it must be filled from outside once WeChat returns to the
	 * app.
	 */
	public static String WeixinCallBackToken;
	@ViewInject(id = R.id.login_eye)
	private TextView eye;
	@ViewInject(id = R.id.login_back)
	private ImageView back;
	@ViewInject(id = R.id.login_title_next)
	private TextView to_register;
	@ViewInject(id = R.id.login_main_layout)
	private SoftKeyLayout main_layout;
	@ViewInject(id = R.id.login_user_name)
	private EditText user_name;
	@ViewInject(id = R.id.login_password)
	private EditText password;
	@ViewInject(id = R.id.login_to_Forgetpassword)
	private TextView Forgetpassword;
	@ViewInject(id = R.id.login_ok)
	private TextView login;
	@ViewInject(id = R.id.login_logining)
	private LinearLayout logining;
	private boolean isShowPassword;

	@ViewInject(id = R.id.login_weixin_button)
	private TextView weixin_button;
	@ViewInject(id = R.id.login_weibo_button)
	private TextView weibo_button;
	@ViewInject(id = R.id.login_qq_button)
	private TextView qq_button;
	/**
	 * Comma-separated Weibo permissions that initWeiBo passes to AuthInfo.
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	private IWXAPI weixin_Api;

	private RequestData requestData;
	private SsoHandler mSsoHandler;
	@SuppressWarnings("unused")
	private String openID;

	private AuthInfo mAuthInfo;

	private Oauth2AccessToken accessToken;
	private Tencent mTencent;

	/**
	 * Set after a successful request 2. The next success of request 22 then opens
	 * ModifyUserBaseInfo instead of finishing, and onActivityResult skips calling loginBack a
	 * second time.
	 */
	private boolean isMondifyUserBaseInfo = false;


	/**
	 * requestData is fetched again on every resume, so that callbacks reach this activity. A
	 * pending WeChat code is used once and then cleared, so a later resume does not request the
	 * openid again. If WeChat was picked (userType 1) but no code came back, the progress overlay
	 * is hidden.
	 */
	@Override
	public void onResume() {
		super.onResume();
		requestData = RequestData.getRequestData(this, this);
		if (WeixinCallBackToken != null) {
			requestData.getWeixinOpenID(WeixinCallBackToken);
			WeixinCallBackToken = null;
		} else if(userType == 1){
			logining.setVisibility(View.GONE);
		}
	}

    /**
     * The static field outlives this instance, so a listener set here is still called by later
     * LoginActivity instances until it is replaced.
     */
    public static void setLoginBack(LoginBackInterfacer _loginBack) {
        loginBack = _loginBack;
    }

    private static LoginBackInterfacer loginBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "Login";
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		FinalActivity.initInjectedView(this);
		// Clears any code left over from an earlier instance, so that onResume does not start a
		// WeChat login that this screen never asked for.
		WeixinCallBackToken = null;
		initWeiBo();
		initWeixin();
		initQQ();
		initData();
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(this);
		login.setOnClickListener(this);
		to_register.setOnClickListener(this);
		Forgetpassword.setOnClickListener(this);

		weixin_button.setOnClickListener(this);
		weibo_button.setOnClickListener(this);
		qq_button.setOnClickListener(this);

		logining.setOnClickListener(this);

		eye.setOnClickListener(this);
		// The Done key on the password field submits the form. Returning false lets the default
		// editor action still run.
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					MyLogin();
				}
				return false;
			}
		});
	}

	private void initData() {
		FontICO.setIcoFontToText(this, weixin_button, "\uf1d7");// 微信
		FontICO.setIcoFontToText(this, weibo_button, "\uf18a");// 新浪微博
		FontICO.setIcoFontToText(this, qq_button, "\uf1d6");// qq
		FontICO.setIcoFontToText(this, eye, "\uf06e");// 显示密码
	}

	/**
	 * An empty name or password only moves focus to that field and sends nothing. Otherwise the
	 * trimmed password is MD5-hashed, both values are cached in CacheData.user, the login request
	 * starts, and the progress overlay is shown. For example, "  abc " is sent as the hash of
	 * "abc".
	 */
	private void MyLogin() {
		String userName = user_name.getText().toString().trim();
		String _password = password.getText().toString().trim();
		if(StringUnit.isNull(userName)){
			user_name.requestFocus();
		}else if(StringUnit.isNull(_password)){
			password.requestFocus();
		}else{
			MD5Utility md5Utility = new MD5Utility();
			String myPassword = md5Utility.getMD5(_password);
			CacheData.user.setUserName(userName);
			CacheData.user.setPassword(myPassword);
			requestData.doMyLogin(userName,myPassword);
			logining.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			// Tells the listener that login was abandoned before closing.
			// overridePendingTransition(0, 0) removes the close animation.
			if (LoginActivity.loginBack != null) {
				LoginActivity.loginBack.cancelLogin();
			}
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.login_title_next:
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			// Request code 1 is also used for ModifyUserBaseInfo, so onActivityResult treats both
			// screens the same way.
			startActivityForResult(intent, 1);
			break;
		case R.id.login_eye:
			// Switches between visible and masked password input. Each branch then moves the
			// cursor back to the end of the text after the input type changes, and recolours the
			// eye icon to show the current state.
			if(!isShowPassword){
				password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Editable etable = password.getText();
				Selection.setSelection(etable, etable.length());
				eye.setTextColor(getResources().getColor(R.color.focus_color));
				isShowPassword = true;
			}else{
				password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				Editable etable = password.getText();
				Selection.setSelection(etable, etable.length());
				eye.setTextColor(getResources().getColor(R.color.button_text_color));
				isShowPassword = false;
			}
			break;
		case R.id.login_ok:

			MyLogin();
			
			break;
		case R.id.login_to_Forgetpassword:
			Intent editPassowrd = new Intent(LoginActivity.this, ModifyPasswordActivity.class);
			editPassowrd.putExtra("type", "forgetpassowrd");
			startActivity(editPassowrd);
			break;
		case R.id.login_weixin_button:
			wenxinLogin();
			break;
		case R.id.login_qq_button:
			logining.setVisibility(View.VISIBLE);
			QQLogin();
			break;
		case R.id.login_weibo_button:

			logining.setVisibility(View.VISIBLE);
			// Set before authorize so that, if request 1 later fails, fail fetches the profile
			// from Weibo. The SsoHandler is kept so that onActivityResult can forward the result
			// to it.
			userType = 2;
			mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
			mSsoHandler.authorize(this);
			break;
		default:
			break;
		}
	}
	/**
	 * Chooses what onComplete(Object) does with a QQ result: 1 means the login response carrying
	 * the openid, 2 means the user profile.
	 */
	@SuppressWarnings("unused")
	private int QQOpertionType = 1;
	/**
	 * Moves the login chain forward by request type. Requests 1, 2 and 74 load the user info, and
	 * request 2 also sets isMondifyUserBaseInfo. Request 22 tells loginBack and MainActivity,
	 * unless the blackstate is 1. It then opens ModifyUserBaseInfo or finishes with a success
	 * toast. Requests 51 and 52 continue the WeChat flow. Request 75 loads the base info.
	 */
	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 1:
			requestData.getUserInfo();
			break;
		case 2:
			requestData.getUserInfo();
			isMondifyUserBaseInfo = true;
			break;
		case 22: // 获取本人的信息
			if (loginBack != null) {
				if (CacheData.appMessage.getBlackstate() == 1) {
					Toast.makeText(LoginActivity.this, this.getResources().getString(R.string.tins_blackstate), Toast.LENGTH_SHORT).show();
				}else{
					loginBack.loginBack();
					if(MainActivity.instance != null)
						MainActivity.instance.setInfoFlow();
				}
			}
			if(isMondifyUserBaseInfo){
				Intent intent = new Intent(LoginActivity.this, ModifyUserBaseInfo.class);
				startActivityForResult(intent, 1);
			}else{
				Toast.makeText(LoginActivity.this, this.getResources().getString(R.string.tins_login_success), Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(0, 0);
			}
			break;
		case 51:
			weixinRequestLogin();
			break;
		case 52:
			weixinRegister();
			break;
		case 74:
			requestData.getUserInfo();
			break;
		case 75: // 获取我的个人信息。
			requestData.getMyBaseInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * A failed request 1 starts registration. It fetches the profile of the provider recorded in
	 * userType: 3 goes to QQ, 1 goes to WeChat, and any other value, including the default 0, goes
	 * to Weibo. For request 74, extraInfos must be a String error code. The code "10002" shows a
	 * resource message, and any other code is shown inside the toast.
	 */
	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 1:
			if (userType == 3) {	//qq login
				getQQUserInfo();
			} else if(userType == 1) {
				getWeixinUserInfo();
			} else {
				getWeiboUserInfo();
			}
			break;
		case 2:
			Toast.makeText(LoginActivity.this, "登录失败。",Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			break;
		case 22:
			Toast.makeText(LoginActivity.this, "获取用户信息失败。",Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 51:
			logining.setVisibility(View.GONE);
			break;
		case 52:
			logining.setVisibility(View.GONE);
			break;
		case 74:
			logining.setVisibility(View.GONE);
			String result = (String) extraInfos;
			if(result.equals("10002")){
				Toast.makeText(LoginActivity.this, this.getResources().getString(R.string.tins_my_login_error), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(LoginActivity.this, "登录失败,错误码："+result, Toast.LENGTH_SHORT).show();
				logining.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * A result of 1 for request code 1 means registration or the profile edit finished. loginBack
	 * is called only when case 22 of success has not already called it. The Tencent and Weibo
	 * handlers receive every result, whatever the request code, because their login flows finish
	 * through this callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == 1) {
				// after a third-party sign-up, case 22 has already called loginBack
				if (loginBack != null && !isMondifyUserBaseInfo) {

					if (CacheData.appMessage.getBlackstate() == 1) {
						Toast.makeText(LoginActivity.this, this.getResources().getString(R.string.tins_blackstate), Toast.LENGTH_SHORT).show();
					}else{
						// With no MainActivity running, the app restarts itself instead. It
						// launches its own entry intent with CLEAR_TOP and SINGLE_TOP, exits
						// through MyApplication, and kills the current process.
						if(MainActivity.instance != null){
							loginBack.loginBack();
							MainActivity.instance.setInfoFlow();
						}else{
							Intent intent = getPackageManager().getLaunchIntentForPackage("com.elsania.friday");
			                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			                this.startActivity(intent);
			                MyApplication myApplication = (MyApplication) this.getApplication();
			                MyApplication.getInstance().exit();
			                android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				}
				finish();
			}else{
				logining.setVisibility(View.GONE);
			}
		}
		if (mTencent != null) {
	        mTencent.onActivityResult(requestCode, resultCode, data);
	    }
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Makes sure a push registration id is in Global.device_token before the login request is
	 * sent. An empty or null token enables the PushAgent with a no-disturb window and copies its
	 * registration id. The id may still be empty if push registration has not completed.
	 */
	private void doLogin(String userType, String openID,String unionid) {

		if (Global.device_token == null || Global.device_token.equals("")) {
			PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
			mPushAgent.setNoDisturbMode(23, 0, 7, 0);
			mPushAgent.enable();
			Global.device_token = mPushAgent.getRegistrationId();
			LogEx.v("wxmijl", "device_token:" + Global.device_token);
		}	

		requestData.doLogin(userType, openID,unionid);
	}

	/**
	 * 初始化微博
	 */
	private void initWeiBo() {
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", SCOPE);
	}

	/**
	 * Runs when the Weibo SSO finishes. The token is stored through AccessTokenKeeper and also
	 * kept in accessToken for getWeiboUserInfo. Only a valid session sets the main user's openid
	 * (the Weibo uid), token and type "2", then logs in. Otherwise the overlay is hidden.
	 */
	@Override
	public void onComplete(Bundle arg0) {
		Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(arg0);
		AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
		accessToken = Oauth2AccessToken.parseAccessToken(arg0);

		if (accessToken != null && accessToken.isSessionValid()) {
			CacheData.user.getMainUser().setOpenId(accessToken.getUid());
			CacheData.user.getMainUser().setAccessToken(accessToken);
			CacheData.user.getMainUser().setUserType("2");
			doLogin("2", accessToken.getUid(),null);
		} else {
			logining.setVisibility(View.GONE);
		}
	}

	/**
	 * This single method serves as the cancel callback for both WeiboAuthListener and IUiListener,
	 * so a cancelled Weibo or QQ login ends up here.
	 */
	@Override
	public void onCancel() {
		//取消登录
		logining.setVisibility(View.GONE);
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
		logining.setVisibility(View.GONE);
	}

	/**
	 * Reached when a Weibo login request fails. It loads the Weibo profile for the cached uid and
	 * registers it.
	 */
	private void getWeiboUserInfo() {
		UsersAPI mUsersAPI = new UsersAPI(this, "YOUR_WEIBO_APP_KEY", accessToken);
		
		// Stays 0 if the cached openid is null or not numeric, and the profile call is then made
		// with uid 0.
		long openId = 0;
		try{
			openId = Long.parseLong(CacheData.user.getMainUser().getOpenId());
		}catch (Exception e) {
		}

		mUsersAPI.show(openId, new RequestListener() {

			@Override
			public void onWeiboException(WeiboException arg0) {
				logining.setVisibility(View.GONE);
				Toast.makeText(LoginActivity.this, "获取用户信息失败。",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(String arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					String jsonParams = FormatWeiBoRegisterParams(jsonObject);
					RequestData.getRequestData(LoginActivity.this, LoginActivity.this).doRegister(jsonParams);
					try {
						CacheData.user.getMainUser().setM_nickname(jsonObject.getString("name"));
						CacheData.user.getMainUser().setM_sex(jsonObject.getString("gender"));
						CacheData.user.getMainUser().setM_headimg_url(jsonObject.getString("avatar_hd"));
						CacheData.user.getMainUser().setM_content(jsonObject.getString("description"));
						SaveOrGetObjectFromDB saveOrGetObjectFromDB = new SaveOrGetObjectFromDB(LoginActivity.this);
						saveOrGetObjectFromDB.saveMy();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds the registration body for channel "2". Sex maps gender "m" to "1" and every other
	 * value to "0", so "f" becomes "0". Location comes from the cached user, while the province,
	 * city and birth fields are fixed values. A missing key stops the remaining puts, and the JSON
	 * built up to that point is returned.
	 */
	private String FormatWeiBoRegisterParams(JSONObject jsonObject) {
		JSONObject sharejson = new JSONObject();
		try {
			sharejson.put("channelid", "2");
			sharejson.put("channel_m_id", CacheData.user.getMainUser().getOpenId());
			sharejson.put("headimgurl", jsonObject.getString("avatar_large"));
			sharejson.put("sex", jsonObject.getString("gender").equals("m") ? "1" : "0");
			sharejson.put("nickname", jsonObject.getString("name"));
			sharejson.put("province_id", "136");
			sharejson.put("province", "江西");
			sharejson.put("city_id", "2001");
			sharejson.put("city", "南昌");
			sharejson.put("location", CacheData.user.getMainUser().getM_position());
			sharejson.put("birthyear", "1995");
			sharejson.put("birthmonth", "5");
			sharejson.put("country", "cn");
			sharejson.put("birthday", "5");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sharejson.toString();
	}

	// 初始化微信
	private void initWeixin() {
		// The app id is registered with WeChat before any SendAuth request, because wenxinLogin
		// depends on this API object.
		weixin_Api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WEIXIN_APP_ID", true);
		weixin_Api.registerApp("YOUR_WEIXIN_APP_ID");
	}
	
	/**
	 * The login provider in use: 1 WeChat, 2 Weibo, 3 QQ. It stays 0 for password login. fail and
	 * onResume read it.
	 */
	private int userType;

	private void wenxinLogin() {
		// Login needs WeChat to be installed and to support the API. Otherwise a toast is shown,
		// userType is left unchanged, and the overlay stays hidden.
		if (weixin_Api.isWXAppInstalled() && weixin_Api.isWXAppSupportAPI()) {
			// 是否已安装微信
			userType = 1;
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			weixin_Api.sendReq(req);
			logining.setVisibility(View.VISIBLE);
		} else {
			// 未安装微信
			Toast.makeText(LoginActivity.this, R.string.tins_no_install_weixin, Toast.LENGTH_LONG).show();
			logining.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after request 51 succeeds. It copies the openid and unionid from CacheData.weixinObject
	 * into the main user with type "1", then logs in. Any exception, for example a null
	 * weixinObject, is printed and no login request is sent.
	 */
	private void weixinRequestLogin() {
		// 用微信的openID和unionid登录
		try {
			CacheData.user.getMainUser().setOpenId(CacheData.weixinObject.getOpenid());
			CacheData.user.getMainUser().setUserType("1");
			CacheData.user.getMainUser().setUnionid(CacheData.weixinObject.getUnionid());
			doLogin("1", CacheData.weixinObject.getOpenid(),CacheData.weixinObject.getUnionid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 登录失败在获取UserInfo.
	private void getWeixinUserInfo() {
		requestData.getWeixinUserInfo();
	}

	private void weixinRegister() {
		String jsonParams = FormatWeixinRegisterParams();
		requestData.doRegister(jsonParams);
	}

	/**
	 * Builds the registration body for channel "1" from profile fields already cached on the main
	 * user, plus the unionid. A sex that is null, empty or the text "null" becomes "2". A sex of
	 * "1" stays "1", and any other value becomes "0", so "2" maps to "0". Province, city and birth
	 * values are fixed.
	 */
	private String FormatWeixinRegisterParams() {
		JSONObject sharejson = new JSONObject();
		try {
			sharejson.put("channelid", "1");
			sharejson.put("channel_m_id", CacheData.user.getMainUser().getOpenId());
			sharejson.put("headimgurl", CacheData.user.getMainUser().getM_headimg_url());
			if (CacheData.user.getMainUser().getM_sex() == null || CacheData.user.getMainUser().getM_sex().equals("") || CacheData.user.getMainUser().getM_sex().equals("null")) {
				sharejson.put("sex", "2");
			} else {
				sharejson.put("sex", CacheData.user.getMainUser().getM_sex().equals("1") ? "1" : "0");
			}
			sharejson.put("nickname",CacheData.user.getMainUser().getM_nickname());
			sharejson.put("province_id", "136");
			sharejson.put("province", "江西");
			sharejson.put("city_id", "2001");
			sharejson.put("city", "南昌");
			sharejson.put("location", CacheData.user.getMainUser().getM_position());
			sharejson.put("birthyear", "1995");
			sharejson.put("birthmonth", "5");
			sharejson.put("country", "cn");
			sharejson.put("birthday", "5");
			sharejson.put("unionid", CacheData.user.getMainUser().getUnionid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sharejson.toString();
	}
	
	
	/**
     * QQ登录
     */
    private void initQQ(){
    	mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());
    }
    /**
     * An existing QQ session is logged out first, so the login screen always appears and
     * onComplete receives a fresh openid. userType and QQOpertionType are set before the call
     * because the callbacks read them.
     */
    private void QQLogin(){
    	userType = 3;
    	QQOpertionType = 1;
    	
    	if (!mTencent.isSessionValid()){
    		mTencent.login(this, "all", this);
        }else{
        	mTencent.logout(this);
        	mTencent.login(this, "all", this);
        }
    }
    /**
     * Reached when a QQ login request fails. QQOpertionType becomes 2 so that the profile returned
     * to onComplete is handled as a registration, not as a login.
     */
    private void getQQUserInfo(){
    	UserInfo info = new UserInfo(this, mTencent.getQQToken());
    	info.getUserInfo(this);
    	QQOpertionType = 2;
    }
    
	/**
	 * For a login result it reads "openid", caches it with type "3" and logs in. A missing key is
	 * printed and nothing is sent. For a profile result it sends the registration first. It then
	 * caches the nickname, gender, avatar, province and msg, and saves them, but stops at the
	 * first missing key.
	 */
	@Override
	public void onComplete(Object arg0) {
		if(QQOpertionType == 1){
			try {
				openID =((JSONObject) arg0).getString("openid");
				CacheData.user.getMainUser().setOpenId(openID);
				CacheData.user.getMainUser().setUserType("3");
				doLogin("3", openID,null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(QQOpertionType == 2){
			String jsonParams = FormatRegisterParams((JSONObject) arg0);
			requestData.doRegister(jsonParams);
			JSONObject jsonObject = (JSONObject) arg0;
			try {
				CacheData.user.getMainUser().setM_nickname(jsonObject.getString("nickname"));
				CacheData.user.getMainUser().setM_sex(jsonObject.getString("gender"));
				CacheData.user.getMainUser().setM_headimg_url(jsonObject.getString("figureurl_qq_2"));
				CacheData.user.getMainUser().setM_province(jsonObject.getString("province"));
				CacheData.user.getMainUser().setM_content(jsonObject.getString("msg"));
				SaveOrGetObjectFromDB saveOrGetObjectFromDB = new SaveOrGetObjectFromDB(LoginActivity.this);
				saveOrGetObjectFromDB.saveMy();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(UiError arg0) {
		logining.setVisibility(View.GONE);
	}
	
	/**
	 * Builds the registration body for channel "3" from the QQ profile. Sex is "1" only when
	 * gender equals "男" and "0" otherwise. channel_m_id is the cached openid, and the province,
	 * city and birth values are fixed. A missing key returns the JSON built up to that point.
	 */
	private String FormatRegisterParams(JSONObject jsonObject) {
		JSONObject sharejson = new JSONObject();
		try {
			sharejson.put("channelid", "3");
			sharejson.put("channel_m_id", CacheData.user.getMainUser().getOpenId());
			sharejson.put("headimgurl", jsonObject.getString("figureurl_qq_2"));
			sharejson.put("sex", jsonObject.getString("gender").equals("男") ? "1" : "0");
			sharejson.put("nickname", jsonObject.getString("nickname"));
			sharejson.put("province_id", "136");
			sharejson.put("province", "江西");
			sharejson.put("city_id", "2001");
			sharejson.put("city", "南昌");
			sharejson.put("location", CacheData.user.getMainUser().getM_position());
			sharejson.put("birthyear", "1995");
			sharejson.put("birthmonth", "5");
			sharejson.put("country", "cn");
			sharejson.put("birthday", "5");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sharejson.toString();
	}
}
