/*
 * A text-entry dialog that edits a caller's TextView, prefilled with its current text and limited
 * to maxLen by a watcher that counts non-ASCII characters as two. OK with non-blank input copies
 * the text back to the TextView. For the nickname title it also updates the cached user and posts
 * the new nickname through RequestData. For any other title it stores the text as the cached
 * user's m_content.
 */
package com.elsania.friday.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定EditText例类
 * 
 * */
public class EditTextDialog extends Dialog {

	private Context myContext;
	private TextView textView;
	private String titleText;
	private UICallback UICallback;
	private TextView title;
	private int maxLen;
	private EditText edittext;
	private TextView ok;
	private TextView cancel;

	public EditTextDialog(Context context, int theme, String _titleText,
			TextView _textView, UICallback _UICallback, int _maxLen) {
		super(context, theme);
		this.myContext = context;
		this.textView = _textView;
		this.titleText = _titleText;
		this.UICallback = _UICallback;
		this.maxLen = _maxLen;
		View view = View.inflate(myContext, R.layout.dialog_edittext, null);
		setContentView(view);
		title = (TextView) view.findViewById(R.id.edittext_title);
		edittext = (EditText) view.findViewById(R.id.edittext_edittext);
		ok = (TextView) view.findViewById(R.id.edittext_ok);
		cancel = (TextView) view.findViewById(R.id.edittext_cancel);
		title.setText(titleText);
		edittext.setText(_textView.getText().toString());
		// Back presses and outside touches do not close it; only the OK and cancel buttons
		// dismiss.
		setCancelable(false);
		edittext.requestFocus();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edittext, 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input is refused with a toast, but accepted text is stored
				// untrimmed.
				if (edittext.getText().toString().trim().length() > 0) {
					textView.setText(edittext.getText().toString());
					if (titleText.equals("昵称")) {
						// Without a network connection a nickname edit still changes the TextView,
						// but neither the cache nor the server is updated.
						if (Global.isNetworkConnect) {
							CacheData.user.getMainUser().setM_nickname(
									edittext.getText().toString());
							JSONObject sharejson = new JSONObject();
							try {
								sharejson.put("nickname", edittext.getText()
										.toString());

							} catch (JSONException e) {
								e.printStackTrace();
							}
							RequestData requestData = RequestData
									.getRequestData(myContext, UICallback);
							requestData
									.doModifyMyNickName(sharejson.toString());
						}
					} else {
						CacheData.user.getMainUser().setM_content(
								edittext.getText().toString());
					}
					EditTextDialog.this.dismiss();
				} else {
					Toast.makeText(myContext, "没有输入任何内容，修改无效",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditTextDialog.this.dismiss();
			}
		});
		// The watcher is attached after the prefill, so the initial text is not checked against
		// maxLen until the next edit. The field is already set here because field initializers run
		// before this constructor code.
		edittext.addTextChangedListener(textWatcher);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = edittext.getSelectionStart();
			editEnd = edittext.getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			edittext.removeTextChangedListener(textWatcher);
			if (!TextUtils.isEmpty(edittext.getText())) {
				edittext.getText().toString().trim();
				// 超出最大长度时从光标处往前删除
				while (calculateLength(s.toString()) > maxLen) {
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
				}
			}
			// Writing the shortened text back and restoring the cursor happen while the listener
			// is detached, so they do not trigger this method again.
			edittext.setText(s);
			edittext.setSelection(editStart);
			edittext.addTextChangedListener(textWatcher);
		}

		/** 计算输入内容的长度 */
		private int calculateLength(String etstring) {
			char[] ch = etstring.toCharArray();
			int varlength = 0;
			for (int i = 0; i < ch.length; i++) {
				// 中文及非ASCII字符按2个长度计算
				if ((ch[i] >= 0x2e80 && ch[i] <= 0xFE4F)
						|| (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x80) {
					varlength = varlength + 2;
				} else {
					varlength++;
				}
			}
			return varlength;
		}
	};

}
