/*
 * Edits account credentials in one of three modes chosen by the "type" extra: 1 changes the user
 * name, 2 changes the password (old one in user, new one in password), and 3 sets a password with
 * an empty old value. Input is checked with CheckDataValidity, and passwords are MD5-hashed before
 * RequestData sends them, from either the title button or the keyboard's Done action. On success
 * of request 77 or 78, the new name or hashed password is written into the cached user and the
 * screen closes; on failure, server codes are mapped to toasts.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckDataValidity;
import com.elsania.friday.tool.MD5Utility;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyUserActivity extends BaseActivity {

	@ViewInject(id = R.id.user_back)
	private ImageView back;
	@ViewInject(id = R.id.user_title_next)
	private TextView title_next;
	@ViewInject(id = R.id.user_str_count)
	private TextView str_count;
	@ViewInject(id = R.id.user_user)
	private EditText user;
	@ViewInject(id = R.id.user_password)
	private EditText password;
	@ViewInject(id = R.id.user_title_text)
	private TextView title_text;
	@ViewInject(id = R.id.user_password_layout)
	private LinearLayout password_layout;
	/**
	 * Obtained in onCreate and obtained again on every onResume.
	 */
	private RequestData requestData;

	/**
	 * Whether the password fields currently show plain text; flipped by tapping str_count.
	 */
	private boolean isShowPassword;

	private int type;
	
	/**
	 * Mode values carried in the "type" extra; a missing extra defaults to modifyUserName.
	 */
	private static final int modifyUserName = 1;
	private static final int modifyPassword = 2;
	private static final int setPassword = 3;

	@Override
	public void onResume() {
		super.onResume();
		requestData = RequestData.getRequestData(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.Tag = "ModifyUser";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user);
		FinalActivity.initInjectedView(this);
		// Read before initView, which sets up the fields for the chosen mode.
		type = getIntent().getIntExtra("type", modifyUserName);
		initView();
		initListener();
		requestData = RequestData.getRequestData(this, this);
	}

	private void initListener() {
		back.setOnClickListener(this);
		title_next.setOnClickListener(this);
		str_count.setOnClickListener(this);
		// Done on the new-password field always runs modifyPassword and returns false, so the
		// IME's default Done handling still runs; this field is visible only in mode 2.
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					modifyPassword();
				}
				return false;
			}
		});

		user.addTextChangedListener(new TextWatcher() {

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
				// Counts trimmed text, e.g. "  abc " shows "3/16"; in the other modes str_count
				// holds the eye glyph and is left alone.
				if(type == modifyUserName){
					str_count.setText(user.getText().toString().trim().length()
							+ "/16");
				}
			}
		});
		user.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Done on the first field submits in modes 1 and 3 and does nothing in mode 2, but
				// every Done is consumed by returning true.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (type == modifyUserName) {
						String userName = user.getText().toString().trim();
						if (!CheckDataValidity.isUserName(userName,ModifyUserActivity.this)) {
							user.setText("");
							user.setFocusable(true);
						} else {
							requestData.doModifyUserName(userName);
						}
					} else if (type == setPassword) {
						String myPassword = user.getText().toString().trim();
						if (CheckDataValidity.isPassword(myPassword,ModifyUserActivity.this)) {
							// Only the hash is sent, together with an empty old password.
							myPassword = new MD5Utility().getMD5(myPassword);
							requestData.doModifyPassword("", myPassword);
						} else {
							user.setText("");
							user.setFocusable(true);
							Toast.makeText(ModifyUserActivity.this,getResources().getString(R.string.tins_old_password_error),Toast.LENGTH_SHORT).show();
						}
					}
					return true;
				}
				return false;
			}
		});
	}

	private void initView() {
		// Mode 1 hides the second field and turns str_count into a character counter starting at
		// "0/16".
		if (type == modifyUserName) {
			password_layout.setVisibility(View.GONE);
			str_count.setText("0/16");
			user.setHint(getResources().getString(R.string.login_username_hint2));
			title_text.setText(getResources().getString(R.string.edit_user));
			user.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (type == modifyPassword) {
			password_layout.setVisibility(View.VISIBLE);
			user.setHint(getResources().getString(R.string.input_old_password));
			password.setHint(getResources().getString(R.string.input_new_password));
			title_text.setText(getResources().getString(R.string.account_edit_password));
			user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Editable etable=user.getText();
			// Puts the cursor at the end of any existing text after the input type change.
			Selection.setSelection(etable, etable.length());
			// In the password modes str_count becomes an eye icon, and tapping it toggles
			// visibility.
			FontICO.setIcoFontToText(this, str_count, "\uf06e");
		} else if (type == setPassword) {
			password_layout.setVisibility(View.GONE);
			user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			user.setHint(getResources().getString(R.string.friday_char));
			title_text.setText(getResources().getString(R.string.account_set_password));
			FontICO.setIcoFontToText(this, str_count, "\uf06e");
		}
	}

	/**
	 * Checks the new password first, then the old one, and clears only the first field that fails,
	 * so one submit rejects at most one field. Both values are hashed before they are sent.
	 */
	private void modifyPassword() {
		String myPassword = password.getText().toString().trim();
		String oldPassword = user.getText().toString().trim();
		if (!CheckDataValidity.isPassword(myPassword, this)) {
			password.setText("");
			password.setFocusable(true);
		} else if (!CheckDataValidity.isPassword(oldPassword,this)) {
			user.setText("");
			user.setFocusable(true);
		} else {
			myPassword = new MD5Utility().getMD5(myPassword);
			oldPassword = new MD5Utility().getMD5(oldPassword);
			requestData.doModifyPassword(oldPassword, myPassword);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_back:
			finish();
			break;
		// The title button repeats the keyboard submit; unlike the Done path, mode 3 shows no
		// toast here on invalid input.
		case R.id.user_title_next:
			if (type == modifyUserName) {
				String userName = user.getText().toString().trim();
				if (!CheckDataValidity.isUserName(userName, this)) {
					user.setText("");
					user.setFocusable(true);
				} else {
					requestData.doModifyUserName(userName);
				}
			} else if (type == modifyPassword) {
				modifyPassword();
			} else if (type == setPassword) {
				String myPassword = user.getText().toString().trim();
				if (!CheckDataValidity.isPassword(myPassword, this)) {
					user.setText("");
					user.setFocusable(true);
				} else {
					myPassword = new MD5Utility().getMD5(myPassword);
					requestData.doModifyPassword("", myPassword);
				}
			}
			break;
		case R.id.user_str_count:
			// Switches both fields together between visible and masked input, keeps each cursor at
			// the end, and colors the icon focus_color while the text is visible.
			if (type != modifyUserName) {
				if (!isShowPassword) {
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable=password.getText();
					Selection.setSelection(etable, etable.length());
					user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable2=user.getText();
					Selection.setSelection(etable2, etable2.length());
					str_count.setTextColor(getResources().getColor(R.color.focus_color));
					isShowPassword = true;
				} else {
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable=password.getText();
					Selection.setSelection(etable, etable.length());
					user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable2=user.getText();
					Selection.setSelection(etable2, etable2.length());
					str_count.setTextColor(getResources().getColor(R.color.button_text_color));
					isShowPassword = false;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 77:
			Toast.makeText(
					this,
					getResources().getString(
							R.string.tins_modify_username_success),
					Toast.LENGTH_SHORT).show();
			// Caches the same trimmed text that was sent as the new user name.
			CacheData.user.setUserName(this.user.getText().toString().trim());
			finish();
			break;
		case 78:
			Toast.makeText(
					this,
					getResources().getString(
							R.string.tins_modify_password_success),
					Toast.LENGTH_SHORT).show();
			// A visible password layout means mode 2, so the new password is in password;
			// otherwise it is mode 3's single field. Only the MD5 hash is cached.
			if(password_layout.getVisibility() == View.VISIBLE){
				CacheData.user.setPassword(new MD5Utility().getMD5(password.getText().toString().trim()));
			}else{
				CacheData.user.setPassword(new MD5Utility().getMD5(user.getText().toString().trim()));
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 77:
			// extraInfos is cast to String and compared as a server error code; "40006" gets its
			// own message and anything else gets the generic one.
			if (((String) extraInfos).equals("40006")) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.tins_modify_username_error1),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.tins_modify_username_error),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 78:
			String errorStr = "";
			
			String result = (String) extraInfos;
			
			// Two known codes get specific messages and any other code gets the generic password
			// error.
			if(result.equals("40016")){
				errorStr = getResources().getString(R.string.tins_old_password_error);
			}else if(result.equals("40005")){
				errorStr = getResources().getString(R.string.tins_fill_password_error1);
			}else{
				errorStr = getResources().getString(R.string.tins_modify_password_error);
			}
			
			Toast.makeText(this,errorStr,Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
