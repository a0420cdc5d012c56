/*
 * Runs a phone-number sign-up in stages. An 11-character number that passes the phone check is
 * sent for an account check; if it succeeds, the number is kept in userName and the get-code
 * button becomes clickable. Pressing that button sends a code request and starts a countdown,
 * driven by a Timer whose ticks are handed to a main-thread Handler. A six-character code, typed
 * or filled in from an incoming SMS, is checked against userName; if it passes, the name and code
 * fields are locked and the next button is enabled. register() then stores the hashed password in
 * CacheData.user and opens FillInformation; a result of 1 from it closes this screen with result
 * 1.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.receiver.SMSBroadcastReceiver;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckDataValidity;
import com.elsania.friday.tool.InitSystem;
import com.elsania.friday.tool.MD5Utility;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity {
	@ViewInject(id = R.id.register_back)
	private ImageView back;
	@ViewInject(id = R.id.register_title_next)
	private TextView title_next;// 下一步

	@ViewInject(id = R.id.register_user_name)
	private EditText user_name;// 账号
	@ViewInject(id = R.id.register_area_code)
	private TextView area_code;// 区号
	@ViewInject(id = R.id.register_code)
	private EditText code;// 验证码
	@ViewInject(id = R.id.register_get_code)
	private TextView get_code;// 获取验证码
	@ViewInject(id = R.id.register_clause_to)
	private TextView clause_to;// 注册条款
	@ViewInject(id = R.id.register_password)
	private EditText password;// 密码
	@ViewInject(id = R.id.register_eye)
	private TextView eye;// 眼睛
	/**
	 * Flipped by each eye click; false means the next click switches the field to visible text.
	 */
	private boolean isShowPassword;// 是否显示密码

	/**
	 * Set only when the account check succeeds (request type 76), in the same branch that first
	 * gives get_code its click listener, so the code request and the code check both use the
	 * verified number.
	 */
	private String userName;// 账号验证成功，暂时存储
	/**
	 * The value 31 doubles as the "no countdown running" marker that the get-code click tests
	 * before sending a request.
	 */
	private int downTime = 31;
	/**
	 * Holds the Timer of the running countdown; the Handler drops any tick whose timer is not this
	 * one, and the field is nulled when the countdown ends.
	 */
	private Timer countdownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while BaseActivity.onCreate
		// runs.
		Tag = "Register";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Injection must come before initListener and initView, which dereference the injected
		// fields.
		FinalActivity.initInjectedView(this);
		new InitSystem(RegisterActivity.this).initPermissionReadSMS(this, null);
		initListener();
		initView();
	}

	private void initListener() {
		back.setOnClickListener(this);
		clause_to.setOnClickListener(this);
		eye.setOnClickListener(this);
		area_code.setOnClickListener(this);
		// The receiver is a static owned by MainActivity, so this screen only swaps in its own
		// listener; onDestroy sets it back to null.
		if (MainActivity.mSMSBroadcastReceiver != null) {
			MainActivity.mSMSBroadcastReceiver
					.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

						@Override
						public void onReceived(String message) {
							// 从短信中截取验证码
							try {
								// Takes the text between the first "码" and the first "，", e.g.
								// "验证码123456，请勿泄露" gives "123456". If either mark is missing, or
								// the comma comes first, substring throws and the message is
								// ignored. Setting the text fires the code TextWatcher, so six
								// digits start the check at once.
								String code2 = message.substring(
										message.indexOf("码") + 1,
										message.indexOf("，"));
								code.setText(code2);
							} catch (StringIndexOutOfBoundsException e) {

							}
						}
					});
		}
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// code is disabled only after a successful code check (type 98), so the keyboard
				// action registers only once verification is done. Returning false leaves the
				// default editor handling in place.
				if (!code.isEnabled()) {
					register();
				}
				return false;
			}
		});
		code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every edit that brings the trimmed text to exactly six characters, so
				// deleting a digit and retyping it sends the check again.
				if (code.getText().toString().trim().length() == 6) {
					RequestData.getRequestData(RegisterActivity.this,
							RegisterActivity.this).checkRegisterCode(userName,
							s.toString().trim(), 91001);
				}
			}
		});
		user_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a trimmed length of exactly 11 triggers validation; the lowercased text is
				// what gets checked and sent, and success case 76 reads the field again the same
				// way.
				if (user_name.getText().toString().trim().length() == 11) {
					// 检查手机号码的正确性
					String phone = user_name.getText().toString().trim()
							.toLowerCase();
					if (CheckDataValidity.isPhone(phone)) {
						RequestData.getRequestData(RegisterActivity.this,
								RegisterActivity.this).doCheckAccount(phone);
					}
				}
			}
		});
	}

	private void initView() {
		FontICO.setIcoFontToText(this, eye, "\uf06e");
	}

	/**
	 * 提交注册信息
	 */
	private void register() {
		// isPassword gates the step; only the MD5 hash, never the plain text, is written to
		// CacheData.user, and request code 1 pairs with onActivityResult.
		String myPassword = password.getText().toString().trim();
		if (CheckDataValidity.isPassword(myPassword, RegisterActivity.this)) {
			myPassword = new MD5Utility().getMD5(myPassword);
			CacheData.user.setUserName(userName);
			CacheData.user.setPassword(myPassword);
			Intent intent = new Intent(RegisterActivity.this,
					FillInformation.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:// 返回
			finish();
			break;
		case R.id.register_title_next:// 下一步
			register();
			break;
		case R.id.register_clause_to:// 注册条款
			Intent intentMyHome = new Intent(RegisterActivity.this,
					AdvertActivity.class);
			intentMyHome.putExtra("url",
					"http://www.appmaker.example/yinsi.html ");
			intentMyHome.putExtra("title_text",
					getResources().getString(R.string.clause_title));
			startActivity(intentMyHome);
			break;
		case R.id.register_get_code:// 获取验证码
			// Clicks while a countdown runs are ignored; if the stored number fails the phone
			// check, the field is cleared and refocused instead.
			if (downTime == 31) {
				if (!CheckDataValidity.isPhone(userName)) {
					user_name.setText("");
					user_name.requestFocus();
					break;
				}
				RequestData.getRequestData(RegisterActivity.this,
						RegisterActivity.this).SendRegisterCode(userName,
						91001);
				// The countdown starts right after the request is issued, without waiting for its
				// result.
				Countdown();// 验证码倒计时
			}
			break;
		case R.id.register_eye:
			if (isShowPassword) {
				password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Editable etable = password.getText();
				// Changing the input type resets the cursor, so the selection is moved back to the
				// end of the text; the same is done in the other branch.
				Selection.setSelection(etable, etable.length());
				eye.setTextColor(getResources().getColor(R.color.button_text_color));
				isShowPassword = false;
			} else {
				password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Editable etable = password.getText();
				Selection.setSelection(etable, etable.length());
				eye.setTextColor(getResources()
						.getColor(R.color.focus_color));
				isShowPassword = true;
			}
			break;
		default:
			break;
		}
	}

	/*
	 * REQUEST_CODE: 1 RESULT 1: 注册成功
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child result of 1 closes this screen, whatever the requestCode, and passes 1 on to
		// the caller.
		if (resultCode == 1) {
			// 注册成功，结束页面
			setResult(1);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 97:
			Toast.makeText(
					RegisterActivity.this,
					getResources().getString(R.string.tins_sms_success),
					Toast.LENGTH_SHORT).show();
			break;
		case 76:
			// 验证用户名成功
			userName = user_name.getText().toString().trim().toLowerCase();
			get_code.setBackgroundResource(R.drawable.get_tel_code_selecctor);
			get_code.setOnClickListener(this);
			break;
		// Disabling code here is what lets the password field's keyboard action call register().
		case 98:
			// 验证验证码
			title_next.setBackgroundResource(R.color.focus_color);
			title_next.setOnClickListener(this);
			user_name.setEnabled(false);
			code.setEnabled(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 76:// 检测用户名
			// Clearing the field fires its watcher with length 0, so no new account check is sent.
			user_name.setText("");
			user_name.requestFocus();
			Toast.makeText(
					RegisterActivity.this,
					getResources().getString(
							R.string.tins_modify_username_error_2),
					Toast.LENGTH_SHORT).show();
			break;
		case 98:// 检测验证码
			Toast.makeText(RegisterActivity.this,
					getResources().getString(R.string.tins_code_fail),
					Toast.LENGTH_SHORT).show();
			// An empty code is under six characters, so clearing it sends no new check.
			code.setText("");
			code.requestFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证码倒计时
	 */
	private void Countdown() {
		// The listener is removed so taps do nothing until the Handler restores it at zero.
		get_code.setBackgroundResource(R.drawable.get_tel_code_unable_shape);
		get_code.setOnClickListener(null);
		// Ticks start after 1000 ms and repeat every 1000 ms on the Timer's own thread; each
		// message carries its timer so stale ticks can be recognised on the main thread.
		final Timer timer = new Timer();
		countdownTimer = timer;
		timer.schedule(new TimerTask() {
			/**
			 * 重写run方法
			 */
			@Override
			public void run() {
				myHandler.obtainMessage(0, timer).sendToTarget();
			}
		}, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		// Detaches the SMS listener, stops the timer and drops queued what=0 messages, so no
		// callback touches this activity's views after it is destroyed.
		if (MainActivity.mSMSBroadcastReceiver != null) {
			MainActivity.mSMSBroadcastReceiver.setOnReceivedMessageListener(null);
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		myHandler.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * 自定义handler
	 */
	private Handler myHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Identity comparison: ticks queued from a timer that was already cancelled or
			// replaced are dropped.
			if (msg.obj != countdownTimer) {
				return false;
			}
			// The count is decremented before display: the first tick shows 30 and the thirtieth
			// reaches 0, which restores the button and its text, resets downTime to 31 and cancels
			// the timer.
			downTime--;
			get_code.setText(downTime + "秒后重新发送");
			if (downTime == 0) {
				get_code.setBackgroundResource(R.drawable.get_tel_code_selecctor);
				get_code.setOnClickListener(RegisterActivity.this);
				get_code.setText(getResources().getString(
						R.string.register_get_oode));
				downTime = 31;
				countdownTimer.cancel();
				countdownTimer = null;
			}
			return false;
		}
	});

}
