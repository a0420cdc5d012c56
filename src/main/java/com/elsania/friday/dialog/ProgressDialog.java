/*
 * Keeps one app-wide instance that owns at most one non-cancelable wait dialog. Show builds and
 * displays it only when none is open. Close dismisses it and clears the reference so the next show
 * builds a fresh one.
 */
package com.elsania.friday.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.friday.R;

public class ProgressDialog {

	private static ProgressDialog _progressDialog = null;
	private Dialog _Dialog = null;

	public static ProgressDialog getInstance() {
		if (_progressDialog == null) {
			_progressDialog = new ProgressDialog();
		}
		return _progressDialog;
	}

	/**
	 * 显示等待框
	 * 
	 * @param context 上下文
	 * @param DialogText 提示文字
	 * */
	public void showProgressDialog(Context context, String DialogText) {
			// While a dialog is open, further calls are ignored, including any new text.
			if (_Dialog == null) {
				View view = View.inflate(context, R.layout.dialog_pragress, null);
				LinearLayout linearLayout=(LinearLayout) view.findViewById(R.id.Dialog_pragress_layout);
				TextView pragress_text=(TextView) view.findViewById(R.id.pragress_text);
				// Empty text keeps whatever the layout defines.
				if (pragress_text != null&&!"".equals(DialogText)) {
					pragress_text.setText(DialogText);
				}
				_Dialog = new Dialog(context, R.style.progressdialog);
				_Dialog.setContentView(view);
				_Dialog.setCancelable(false);
				 linearLayout.setFocusable(true);
				 linearLayout.setFocusableInTouchMode(true);
				 linearLayout.requestFocus();
		         _Dialog.show();
		         _Dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        		@Override
		        		public boolean onKey(DialogInterface Dialog, int keyCode,
		        				KeyEvent event) {
		        			if (event.getAction()==KeyEvent.ACTION_DOWN) {// 按下
		        				if (keyCode == KeyEvent.KEYCODE_BACK) // 覆盖默认的后退功能
		        					closeProgressDialog();
		        			}
		        			// Returning false lets the dialog's own key handling continue after
		        			// the close.
		        			return false;
		        		}
		        	});
			}
	}

	/**
	 * 关闭等待框
	 * */
	public void closeProgressDialog() {
		try {
			if (_Dialog != null) {
				_Dialog.dismiss();
				_Dialog = null;
			}
		} catch (Exception e) {
			// The reference is cleared even if dismissing throws, so a later show is not blocked.
			_Dialog = null;
		}
	}
	
}
