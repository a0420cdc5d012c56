/*
 * Shows the signed-in user's account page: a masked phone number, the user name, whether a
 * password is set, binding buttons for Weixin, Weibo and QQ, and a five-star score for how
 * complete the account is. Everything on the page is read from the shared CacheData.user. The
 * third-party flows write into that object before their binding requests go out through
 * RequestData. Each flow chains asynchronous callbacks: SDK authorization, then a profile lookup
 * that stores a nickname, then doBindingUser. After the chain, setOtherUserStatus and
 * CalculationStar redraw the page. The user object is saved to the local database when the
 * activity is destroyed.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.database.SaveOrGetObjectFromDB;
import com.elsania.friday.dialog.ShowMessageDialog;
import com.elsania.friday.interfacer.DialogCallBack;
import com.elsania.friday.openPlatform.baidu.BaiduMap;
import com.elsania.friday.openPlatform.weibo.AccessTokenKeeper;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.StringUnit;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户账户界面
 * 
 * 主要功能：1.进入该界面时，判断当前用户的手机，微信，微博，QQ状态。
 * 2.响应操作对应账号按钮。
 *
 */
public class AccountActivity extends BaseActivity implements WeiboAuthListener, IUiListener {

	@ViewInject(id = R.id.account_back)
	private ImageView back;

	@ViewInject(id = R.id.account_star1)
	private TextView star1;
	@ViewInject(id = R.id.account_star2)
	private TextView star2;
	@ViewInject(id = R.id.account_star3)
	private TextView star3;
	@ViewInject(id = R.id.account_star4)
	private TextView star4;
	@ViewInject(id = R.id.account_star5)
	private TextView star5;

	@ViewInject(id = R.id.account_user_name_layout)
	private RelativeLayout user_name_layout;
	@ViewInject(id = R.id.account_user_ico)
	private TextView user_ico;
	@ViewInject(id = R.id.account_user_text)
	private TextView user_text;
	@ViewInject(id = R.id.account_name_tins)
	private TextView name_tins;

	@ViewInject(id = R.id.account_password_layout)
	private RelativeLayout password_layout;
	@ViewInject(id = R.id.account_password_ico)
	private TextView password_ico;
	@ViewInject(id = R.id.account_password_text)
	private TextView password_text;

	@ViewInject(id = R.id.account_tel_nickname)
	private TextView tel_nickname;
	@ViewInject(id = R.id.account_tel_ico)
	private TextView tel_ico;
	@ViewInject(id = R.id.account_tel_button)
	private TextView tel_button;

	@ViewInject(id = R.id.account_weixin_nickname)
	private TextView weixin_nickname;
	@ViewInject(id = R.id.account_weixin_ico)
	private TextView weixin_ico;
	@ViewInject(id = R.id.account_weixin_button)
	private TextView weixin_button;

	@ViewInject(id = R.id.account_weibo_nickname)
	private TextView weibo_nickname;
	@ViewInject(id = R.id.account_weibo_ico)
	private TextView weibo_ico;
	@ViewInject(id = R.id.account_weibo_button)
	private TextView weibo_button;

	@ViewInject(id = R.id.account_qq_nickname)
	private TextView qq_nickname;
	@ViewInject(id = R.id.account_qq_ico)
	private TextView qq_ico;
	@ViewInject(id = R.id.account_qq_button)
	private TextView qq_button;

	//供微信成功回调完成之后使用，如果不为空，就执行登录操作
	public static String WeixinCallBackToken = null;
	/**
	 * Fetched again in every onResume and null until the first onResume, so clicks and callbacks
	 * that use it depend on the activity having resumed at least once.
	 */
	private RequestData requestData;

	/**
	 * Runs after onCreate and again each time the user comes back to this screen, including after
	 * leaving for Weixin authorization.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//每次进入该界面，都要重新获取RequestData。
		requestData = RequestData.getRequestData(this, this);
		//判断微信登录操作是否正确，当成功调用微信授权之后，该页面就会自动执行微信的登录操作
		if (WeixinCallBackToken != null) {
			// The token is used only once: it is cleared right after the request, so a later
			// resume does not ask for the open ID again.
			requestData.getWeixinOpenID(WeixinCallBackToken);
			WeixinCallBackToken = null;
		}
	}
	
	/**
	 * Tag is assigned before super.onCreate, so it already holds "Account" while the base class's
	 * onCreate runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "Account";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		// Must follow setContentView, since the injected ids are looked up in the layout that was
		// just set.
		FinalActivity.initInjectedView(this);
		// The static field outlives any single activity instance, so a token left by an earlier
		// instance is dropped here before the first onResume.
		WeixinCallBackToken = null;
		initWeiBo();
		initWeixin();
		initQQ();
		// initView reads CacheData.user right away, so the user must already be loaded when this
		// screen opens.
		initView();
		initListener();
	}

	//为当前Acitivity中的所有Button设置监听事件
	private void initListener() {
		// The activity itself handles every click, and onClick routes by view id. The user-name
		// row is missing here because setOtherUserStatus attaches or removes its listener
		// depending on whether a name has been chosen.
		qq_button.setOnClickListener(this);
		weixin_button.setOnClickListener(this);
		weibo_button.setOnClickListener(this);
		tel_button.setOnClickListener(this);
		password_layout.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	//为当前Acitivity中的所有控件设置显示、图标等。
	private void initView() {
		// Star1 gets only its glyph here; setStar never recolours it, so it always keeps the
		// layout colour as the minimum score.
		FontICO.setIcoFontToText(this, star1, "\uf005");
		FontICO.setIcoFontToText(this, star2, "\uf005");
		FontICO.setIcoFontToText(this, star3, "\uf005");
		FontICO.setIcoFontToText(this, star4, "\uf005");
		FontICO.setIcoFontToText(this, star5, "\uf005");
		FontICO.setIcoFontToText(this, password_ico, "\uf105");
		FontICO.setIcoFontToText(this, weixin_ico, "\uf1d7");
		FontICO.setIcoFontToText(this, weibo_ico, "\uf18a");
		FontICO.setIcoFontToText(this, qq_ico, "\uf1d6");
		FontICO.setIcoFontToText(this, tel_ico, "\uf095");
		setOtherUserStatus();
		CalculationStar();
	}

	//当Acitivity销毁时,就将当前user对象，保存到本地数据库。
	@Override
	protected void onDestroy() {
		// Writes the whole current user, including bindings changed on this screen, before the
		// base class tears down.
		SaveOrGetObjectFromDB.getObjectToDB(this).saveMy();
		super.onDestroy();
	}

	//设置当前Acitivity中，所有Button的显示状态。
	private void setOtherUserStatus() {
		//手机设置
		if (!StringUnit.isNull(CacheData.user.getTel())) {
			// The four blocks follow one rule. A non-empty value shows the nickname and a muted
			// button. An empty value hides the nickname, clears its text and shows a highlighted
			// Binding button.
			tel_nickname.setVisibility(View.VISIBLE);
			String tel = CacheData.user.getTel();
			if (tel.length() == 11) {
				// Only 11-character numbers are masked: the first three characters, four
				// asterisks, then everything from index 7. For example, "12345678901" becomes
				// "123****8901". A number of any other length is shown in full.
				tel = tel.substring(0, 3) + "****" + tel.substring(7);
			}
			tel_nickname.setText(tel);
			tel_button.setText(getResources().getString(R.string.change_tel));
			tel_button.setBackgroundColor(getResources().getColor(R.color.background_color));
		} else {
			tel_nickname.setVisibility(View.GONE);
			tel_nickname.setText("");
			tel_button.setText(getResources().getString(R.string.Binding));
			tel_button.setBackgroundColor(getResources().getColor(R.color.attention_text_color));
		}
		//微博设置
		if (!StringUnit.isNull(CacheData.user.getWeibo_nickname())) {
			weibo_nickname.setVisibility(View.VISIBLE);
			weibo_nickname.setText(CacheData.user.getWeibo_nickname());
			weibo_button.setText(getResources().getString(R.string.Bindinged));
			weibo_button.setBackgroundColor(getResources().getColor(R.color.background_color));
		} else {
			weibo_nickname.setVisibility(View.GONE);
			weibo_nickname.setText("");
			weibo_button.setText(getResources().getString(R.string.Binding));
			weibo_button.setBackgroundColor(getResources().getColor(R.color.attention_text_color));
		}
		//微信设置
		if (!StringUnit.isNull(CacheData.user.getWeixin_nickname())) {
			weixin_nickname.setVisibility(View.VISIBLE);
			weixin_nickname.setText(CacheData.user.getWeixin_nickname());
			weixin_button.setText(getResources().getString(R.string.Bindinged));
			weixin_button.setBackgroundColor(getResources().getColor(R.color.background_color));
		} else {
			weixin_nickname.setVisibility(View.GONE);
			weixin_nickname.setText("");
			weixin_button.setText(getResources().getString(R.string.Binding));
			weixin_button.setBackgroundColor(getResources().getColor(R.color.attention_text_color));
		}
		//QQ设置
		if (!StringUnit.isNull(CacheData.user.getQq_nickname())) {
			qq_nickname.setVisibility(View.VISIBLE);
			qq_nickname.setText(CacheData.user.getQq_nickname());
			qq_button.setText(getResources().getString(R.string.Bindinged));
			qq_button.setBackgroundColor(getResources().getColor(R.color.background_color));
		} else {
			qq_nickname.setVisibility(View.GONE);
			qq_nickname.setText("");
			qq_button.setText(getResources().getString(R.string.Binding));
			qq_button.setBackgroundColor(getResources().getColor(R.color.attention_text_color));
		}
		//用户设置
		user_text.setText(CacheData.user.getUserName());
		// A user name equal to m_id counts as not yet chosen. The row then shows an arrow icon, is
		// clickable to open ModifyUserActivity, and shows the hint instead of the name. Once the
		// two differ, the click listener is removed, so the name can no longer be edited from this
		// row.
		if (CacheData.user.getUserName().equals(CacheData.user.getM_id())) {
			FontICO.setIcoFontToText(this, user_ico, "\uf105");
			user_name_layout.setOnClickListener(this);
			name_tins.setVisibility(View.VISIBLE);
			user_text.setVisibility(View.GONE);
		} else {
			user_ico.setText("");
			user_name_layout.setOnClickListener(null);
			name_tins.setVisibility(View.GONE);
			user_text.setText(CacheData.user.getUserName());
			user_text.setVisibility(View.VISIBLE);
		}

		if (!StringUnit.isNull(CacheData.user.getPassword())) {
			password_text.setText(getResources().getString(R.string.settinged));
		} else {
			password_text.setText(getResources().getString(R.string.no_setting));
		}
	}

	//根据账号完善程度计算星级
	private void CalculationStar() {
		// The score starts at 1 and adds one point each for a chosen user name, a password, at
		// least one third-party nickname and a phone number, giving 1 to 5. For example, a user
		// whose name still equals m_id but who has a password and a QQ nickname scores 1 + 1 + 1 =
		// 3.
		int i = 1;
		if (!CacheData.user.getUserName().equals(CacheData.user.getM_id())) {
			i++;
		}
		if (!StringUnit.isNull(CacheData.user.getPassword())) {
			i++;
		}
		// Binding two or three third-party accounts still adds only one point.
		if (!StringUnit.isNull(CacheData.user.getWeibo_nickname()) || !StringUnit.isNull(CacheData.user.getWeixin_nickname())
				|| !StringUnit.isNull(CacheData.user.getQq_nickname())) {
			i++;
		}
		if (!StringUnit.isNull(CacheData.user.getTel())) {
			i++;
		}
		setStar(i);
	}

	//设置星星颜色
	private void setStar(int i) {
		// Star N, for N from 2 to 5, gets focus_color when i is at least N and button_text_color
		// otherwise. With i = 3, stars 2 and 3 are lit and stars 4 and 5 are not.
		if (i > 1) {
			star2.setTextColor(getResources().getColor(R.color.focus_color));
		} else {
			star2.setTextColor(getResources().getColor(R.color.button_text_color));
		}
		if (i > 2) {
			star3.setTextColor(getResources().getColor(R.color.focus_color));
		} else {
			star3.setTextColor(getResources().getColor(R.color.button_text_color));
		}
		if (i > 3) {
			star4.setTextColor(getResources().getColor(R.color.focus_color));
		} else {
			star4.setTextColor(getResources().getColor(R.color.button_text_color));
		}
		if (i > 4) {
			star5.setTextColor(getResources().getColor(R.color.focus_color));
		} else {
			star5.setTextColor(getResources().getColor(R.color.button_text_color));
		}
	}

	//第三方解绑操作
	private void unBindingUser(final String userType, final String open_id) {
		// Nothing is sent until the user confirms. Ok passes the type code and id to
		// doUnBindingUser, and Cancel does nothing.
		String content = getResources().getString(R.string.tins_unBindingUser);
		String buttonText = getResources().getString(R.string.OK);
		ShowMessageDialog dialog = new ShowMessageDialog(AccountActivity.this, R.style.dialogStyle, content, buttonText, new DialogCallBack() {
			@Override
			public void Ok() {
				requestData.doUnBindingUser(userType, open_id);
			}

			@Override
			public void Cancel() {

			}

		}, "");
		dialog.show();
	}

	//当前界面所有Button的监听事件
	@Override
	public void onClick(View v) {
		// Every screen opened here uses startActivityForResult, so onActivityResult redraws the
		// page when the user returns.
		switch (v.getId()) {
		case R.id.account_back:
			finish();
			break;
		//用户名修改
		case R.id.account_user_name_layout:
			Intent intentuser = new Intent(AccountActivity.this, ModifyUserActivity.class);
			intentuser.putExtra("type", 1);
			startActivityForResult(intentuser, 0);
			break;
		//密码修改
		case R.id.account_password_layout:
			// 用户名与用户ID相同时（尚未设置用户名），需先设置用户名才能修改密码。
			if (CacheData.user.getM_id().equals(CacheData.user.getUserName())) {
				// Opens the user-name editor (type 1) instead of a password screen, with a toast
				// shown alongside it.
				Intent editpassword = new Intent(AccountActivity.this, ModifyUserActivity.class);
				editpassword.putExtra("type", 1);
				startActivityForResult(editpassword, 1);
				Toast.makeText(AccountActivity.this, getResources().getString(R.string.tins_cant_modify_password2), Toast.LENGTH_LONG).show();
			} else {
				//密码为空时，必须先自主创建一个密码。
				if (StringUnit.isNull(CacheData.user.getPassword())) {
					Intent editpassword = new Intent(AccountActivity.this, ModifyUserActivity.class);
					// Type 3 opens the same ModifyUserActivity that edits names, here to set the
					// first password.
					editpassword.putExtra("type", 3);
					startActivityForResult(editpassword, 1);
				} else {
					//当手机没有绑定的时候，不能进行密码修改操作。
					if (StringUnit.isNull(CacheData.user.getTel())) {
						Toast.makeText(AccountActivity.this, getResources().getString(R.string.tins_cant_modify_password), Toast.LENGTH_LONG).show();
					} else {
						Intent editpassword = new Intent(AccountActivity.this, ModifyPasswordActivity.class);
						editpassword.putExtra("type", "editpassowrd");
						startActivityForResult(editpassword, 1);
					}
				}
			}
			break;
		//手机变更
		case R.id.account_tel_button:
			// The phone button always opens the same flow, whether the user is binding a number or
			// changing one.
			Intent intent = new Intent(AccountActivity.this, ModifyPasswordActivity.class);
			intent.putExtra("type", "editTel");
			startActivityForResult(intent, 1);
			break;
		case R.id.account_weixin_button:
			// An empty Weixin id starts authorization. A set id counts as bound, and unbinding is
			// refused with a toast while the user has no password.
			if (StringUnit.isNull(CacheData.user.getWeixin_id())) {
				wenxinLogin();
			} else {
				if (StringUnit.isNull(CacheData.user.getPassword())) {
					Toast.makeText(AccountActivity.this, getResources().getString(R.string.tins_cant_binding), Toast.LENGTH_LONG).show();
				} else {
					// The unbind type codes match the chnlid values used when binding: "1" Weixin,
					// "2" Weibo, "3" QQ.
					unBindingUser("1",  CacheData.user.getWeixin_id());
				}
			}
			break;
		//新浪微博
		case R.id.account_weibo_button:
			if (StringUnit.isNull(CacheData.user.getWeibo_id())) {
				// The handler is created only on this path, so onActivityResult forwards results
				// to the Weibo SDK only after this button has been used.
				mSsoHandler = new SsoHandler(AccountActivity.this, mAuthInfo);
				mSsoHandler.authorize(AccountActivity.this);
			} else {
				if (StringUnit.isNull(CacheData.user.getPassword())) {
					Toast.makeText(AccountActivity.this, getResources().getString(R.string.tins_cant_binding), Toast.LENGTH_LONG).show();
				} else {
					unBindingUser("2", CacheData.user.getWeibo_id());
				}
			}
			break;
		case R.id.account_qq_button:
			if (StringUnit.isNull(CacheData.user.getQq_id())) {
				QQLogin();
			} else {
				if (StringUnit.isNull(CacheData.user.getPassword())) {
					Toast.makeText(AccountActivity.this, getResources().getString(R.string.tins_cant_binding), Toast.LENGTH_LONG).show();
				} else {
					unBindingUser("3", CacheData.user.getQq_id());
				}
			}
			break;

		default:
			break;
		}

	}

/********************************** 微信登录相关 start **************************************/
	@Override
	public void success(short requestType, Object extraInfos) {
		// Code 51 continues Weixin login by reading the open ID, and 52 sends the Weixin binding.
		// Codes 79 and 80 show the binding and unbinding success messages and redraw. Any other
		// code is ignored.
		switch (requestType) {
		case 51:
			weixinRequestLogin();// 获取用户 信息
			break;
		case 52:
			requestData.doBindingUser(BindingWeixinParams());
			setOtherUserStatus();
			break;
		case 79:
			Toast.makeText(AccountActivity.this, getResources().getString(R.string.tins_binding_success), Toast.LENGTH_SHORT).show();
			setOtherUserStatus();
			CalculationStar();
			break;
		case 80:
			Toast.makeText(AccountActivity.this, getResources().getString(R.string.tins_unbinding_success), Toast.LENGTH_LONG).show();
			setOtherUserStatus();
			CalculationStar();
			// After an unbind, both the Weibo token read from AccessTokenKeeper and the QQ session
			// are logged out, whichever account was unbound. The Weibo logout callbacks ignore the
			// outcome.
			new LogoutAPI(this, "YOUR_WEIBO_APP_KEY", AccessTokenKeeper.readAccessToken(this)).logout(new RequestListener() {
				
				@Override
				public void onWeiboException(WeiboException arg0) {
				}
				
				@Override
				public void onComplete(String arg0) {
				}
			});
			// This local shadows the mTencent field, so the field keeps its own instance.
			// Resetting QQOpertionType to 1 makes the next QQ onComplete be read as a login again.
			Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			mTencent.logout(this);
			QQOpertionType = 1;
			break;

		default:
			break;
		}
	}

	/**
	 * Handles only codes 80 and 79 and ignores every other failure.
	 */
	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 80:
			Toast.makeText(AccountActivity.this, getResources().getString(R.string.tins_unbinding_error), Toast.LENGTH_LONG).show();
			setOtherUserStatus();
			CalculationStar();
			new LogoutAPI(this, "YOUR_WEIBO_APP_KEY", AccessTokenKeeper.readAccessToken(this)).logout(new RequestListener() {
				
				@Override
				public void onWeiboException(WeiboException arg0) {
				}
				
				@Override
				public void onComplete(String arg0) {
				}
			});
			// Declared directly in the switch block, so this local is still in scope under case 79
			// below. The mTencent assignments there go to it, not to the field.
			Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			mTencent.logout(this);
			QQOpertionType =1;
			break;
		case 79:
			// 40006：当前第三方账号已被绑定
			String tins = (String) extraInfos;
			// For any result other than "already bound", there is no toast and only the QQ session
			// is logged out; the stored Weibo token is kept. extraInfos must be a String here,
			// because of the cast.
			if (!tins.equals("40006")) {
				setOtherUserStatus();
				CalculationStar();
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
				mTencent.logout(this);
				QQOpertionType = 1;
			} else {
				Toast.makeText(AccountActivity.this, getResources().getString(R.string.tins_openid_Bindinged), Toast.LENGTH_LONG).show();
				setOtherUserStatus();
				CalculationStar();
				new LogoutAPI(this, "YOUR_WEIBO_APP_KEY", AccessTokenKeeper.readAccessToken(this)).logout(new RequestListener() {
					
					@Override
					public void onWeiboException(WeiboException arg0) {
					}
					
					@Override
					public void onComplete(String arg0) {
					}
				});
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
				mTencent.logout(this);
				QQOpertionType =1;
			}

			break;

		default:
			break;
		}
	}
	
	/**
	 * Forwards results to the QQ and Weibo SDKs so their callbacks in this class can fire. It then
	 * redraws, since any screen started from here may have changed the user.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}

		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		setOtherUserStatus();
		CalculationStar();
		
	}

	/********************************** 微博相关 start **************************************/

	/** 微博 Web 授权类，提供登陆等功能 */
	private SsoHandler mSsoHandler;
	/** 微博的配置信息 */
	private AuthInfo mAuthInfo;
	/**
	 * 微博授权的scope，依次为:"邮箱"、"读取私信"、"写私信"、"读取分组"、"设置分组"、"获取当前登录用户
	 * 与其对应的提及微博内容"、"关注官方应用"、"创建邀请"
	 **/
	public static final String SCOPE = "email," + "direct_messages_read," + "direct_messages_write," + "friendships_groups_read,"
			+ "friendships_groups_write," + "statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write";
	/** 微博 授权的对象 */
	private Oauth2AccessToken accessToken;

	/** 微博初始化 */
	private void initWeiBo() {
		// Only stores configuration; the SsoHandler that uses it is created when the Weibo button
		// is clicked.
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", SCOPE);
	}

	/** 授权成功后的回调 */
	@Override
	public void onComplete(Bundle arg0) {
		// The token is stored through AccessTokenKeeper so LogoutAPI can read it back later during
		// unbind handling. Its uid becomes the Weibo id before the profile request.
		Oauth2AccessToken newToken;
		newToken = Oauth2AccessToken.parseAccessToken(arg0);
		AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
		accessToken = Oauth2AccessToken.parseAccessToken(arg0);
		CacheData.user.setWeibo_id(accessToken.getUid());
		getWeiboUserInfo();
	}

	/** 授权取消的回调 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
	}

	/** 根据accessToken 获取用户信息 */
	private void getWeiboUserInfo() {
		// The id is parsed into a long for UsersAPI.show. An empty, non-numeric or zero id leaves
		// temp at 0, so no request is made and the id stays as it was set.
		UsersAPI mUsersAPI = new UsersAPI(this, "YOUR_WEIBO_APP_KEY", accessToken);
		long temp = 0;
		try {
			temp = Long.parseLong(CacheData.user.getWeibo_id());
		} catch (NumberFormatException e)
		{
		} catch (Exception e) {
		}
		if (temp != 0) {
			mUsersAPI.show(temp, new RequestListener() {

				@Override
				public void onWeiboException(WeiboException arg0) {
					arg0.toString();
					// On a failed lookup, the id set in onComplete is cleared, so the Weibo button
					// returns to its unbound state.
					CacheData.user.setWeibo_id("");
					setOtherUserStatus();
				}

				@Override
				public void onComplete(String arg0) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(arg0);
						try {
							// The nickname is stored before binding because BindingWeiboParams
							// reads it from CacheData.user. A reply without "name" stops the chain
							// with no binding sent.
							CacheData.user.setWeibo_nickname(jsonObject.getString("name"));
							requestData.doBindingUser(BindingWeiboParams());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Builds, for example, {"chnlid":"2","chnlmid":weibo id,"chnlnickname":nickname} from
	 * CacheData.user. On a JSONException, the partly filled object is still returned as a string.
	 */
	private String BindingWeiboParams() {
		JSONObject sharejson = new JSONObject();
		try {
			sharejson.put("chnlid", "2");

			sharejson.put("chnlmid", CacheData.user.getWeibo_id());

			sharejson.put("chnlnickname", CacheData.user.getWeibo_nickname());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sharejson.toString();
	}

	/********************************** 微博相关 end **************************************/
	/********************************** 微信相关 start **************************************/
	private IWXAPI weixin_Api;

	/** 微信初始化 */
	private void initWeixin() {
		// Registration follows creation right away, so later installation checks and sendReq use
		// the registered app id.
		weixin_Api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		weixin_Api.registerApp("YOUR_WEIXIN_APP_ID");
	}

	/** 微信登陆 */
	private void wenxinLogin() {
		// If the Weixin app is not installed or does not support the API, no request is sent and
		// only a toast appears.
		if (weixin_Api.isWXAppInstalled() && weixin_Api.isWXAppSupportAPI()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			weixin_Api.sendReq(req);
		} else {
			Toast.makeText(this, R.string.tins_no_install_weixin, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Holds the latest QQ open ID, which is also copied into CacheData.user.
	 */
	private String openID;

	/** 微信登录的回调获取用户OpenID */
	private void weixinRequestLogin() {
		// Any exception here, for example a null CacheData.weixinObject, is printed and ends the
		// flow, so no nickname request is made.
		try {
			CacheData.user.setWeixin_id(CacheData.weixinObject.getOpenid());// 获取 openID
			getWeixinUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only starts the nickname request through RequestData; nothing is read or stored here.
	 */
	private void getWeixinUserInfo() {
		requestData.getWeixinNickName();
	}

	/**
	 * Same shape as the Weibo payload, but with chnlid "1" and an extra unionid taken from the
	 * main user.
	 */
	private String BindingWeixinParams() {
		JSONObject sharejson = new JSONObject();
		try {
			sharejson.put("chnlid", "1");

			sharejson.put("chnlmid", CacheData.user.getWeixin_id());
			
			sharejson.put("chnlnickname", CacheData.user.getWeixin_nickname());
			
			sharejson.put("unionid", CacheData.user.getMainUser().getUnionid());
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sharejson.toString();

	}

	/********************************** 微信相关 end **************************************/
	/********************************** QQ相关 start **************************************/

	private Tencent mTencent;

	/**
	 * Created with the application context, unlike the short-lived instances built in success and
	 * fail for logging out.
	 */
	private void initQQ() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

	}

	//当前授权操作类型，分为：QQ授权、QQ基本信息获取。如果为2，则在获取信息成功之后，就会执行绑定动作。
	private int QQOpertionType = 1;

	/**
	 * While the QQ session is still valid nothing starts, so the button has no effect until that
	 * session ends.
	 */
	private void QQLogin() {
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", this);
		}
	}

	private void getQQUserInfo() {
		// Uses the token from the login that just finished. The type switches to 2 so the profile
		// reply goes to the binding branch of onComplete.
		UserInfo info = new UserInfo(this, mTencent.getQQToken());
		info.getUserInfo(this);
		QQOpertionType = 2;
	}

	@Override
	public void onComplete(Object arg0) {
		// The same callback serves two steps. Type 1 means arg0 is the login result carrying
		// "openid". Type 2 means arg0 is the profile carrying "nickname", and that step sends the
		// binding. The value stays 2 until an unbind result, a binding failure or a QQ error sets
		// it back to 1.
		if (QQOpertionType == 1) {
			try {
				// The result is cast to JSONObject. A missing "openid" throws JSONException, which
				// leaves the type at 1 and skips the profile request.
				openID = ((JSONObject) arg0).getString("openid");
				CacheData.user.setQq_id(openID);
				/** 百度账号SDK初始化接口 */
				BaiduMap.initBaiduSDK(getApplicationContext());
				getQQUserInfo();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else if (QQOpertionType == 2) {
			JSONObject jsonObject = ((JSONObject) arg0);
			try {
				// Stored before binding because BindingQQParams reads the nickname from
				// CacheData.user.
				CacheData.user.setQq_nickname(jsonObject.getString("nickname"));
				requestData.doBindingUser(BindingQQParams());
				setOtherUserStatus();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onError(UiError arg0) {
		// Any QQ error clears both fields, ends the session and resets the type to 1, so the next
		// tap starts a full login again.
		CacheData.user.setQq_id("");
		CacheData.user.setQq_nickname("");
		mTencent.logout(this);
		QQOpertionType = 1;
		Toast.makeText(AccountActivity.this, getResources().getString(R.string.tins_qq_login_error), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Payload with chnlid "3" plus the QQ open ID and nickname from CacheData.user. It is returned
	 * even if a put fails.
	 */
	private String BindingQQParams() {
		JSONObject sharejson = new JSONObject();
		try {
			sharejson.put("chnlid", "3");

			sharejson.put("chnlmid", CacheData.user.getQq_id());
			
			sharejson.put("chnlnickname", CacheData.user.getQq_nickname());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sharejson.toString();

	}

	/********************************** QQ相关 end **************************************/
}
