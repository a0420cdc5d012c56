/*
 * Lets the user pick a gender with three radio buttons, preselected from the cached main user's
 * sex code: 0 is women, 1 is men and anything else is secret. A click writes code 1, 0 or 2 to the
 * cache, shows 男, 女 or 秘密 in the caller's TextView and closes. Nothing is sent to a server here.
 */
package com.elsania.friday.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

public class RadioDialog extends Dialog {
	private Context myContext;
	private TextView textView;
	private RadioButton men;
	private RadioButton women;
	private RadioButton Secret;

	public RadioDialog(Context context, int theme, TextView _textView) {
		super(context, theme);
		this.myContext = context;
		this.textView = _textView;
		View view = View.inflate(myContext, R.layout.dialog_single_select, null);
		setContentView(view);
		men = (RadioButton) view.findViewById(R.id.single_select_men);
		women = (RadioButton) view.findViewById(R.id.single_select_women);
		Secret = (RadioButton) view.findViewById(R.id.single_select_Secret);
			if (CacheData.user.getMainUser().getM_sex().equals("0")) {
			women.setChecked(true);
		} else if (CacheData.user.getMainUser().getM_sex().equals("1")) {
			men.setChecked(true);
		} else {
			Secret.setChecked(true);
		}
		// Click listeners rather than a checked-change listener mean that tapping the option
		// already checked still saves and closes.
		men.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CacheData.user.getMainUser().setM_sex("1");
				textView.setText("男");
				RadioDialog.this.dismiss();
			}
		});
		women.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CacheData.user.getMainUser().setM_sex("0");
				textView.setText("女");
				RadioDialog.this.dismiss();
			}
		});
		Secret.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CacheData.user.getMainUser().setM_sex("2");
				textView.setText("秘密");
				RadioDialog.this.dismiss();
			}
		});
	}
}
