/*
 * Builds a dialog from the dialog_show_message layout with a message, an OK label and an optional
 * title, and cannot be closed with back. Tapping OK or cancel calls the matching method on the
 * supplied DialogCallBack, then dismisses the dialog.
 */
package com.elsania.friday.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsania.friday.R;

public class ShowMessageDialog extends Dialog{
	private TextView title, content, cancel, ok;
	private com.elsania.friday.interfacer.DialogCallBack DialogCallBack;
	private Context myContext;
	public ShowMessageDialog(Context context, final int theme,String outputText,String okButtonText,com.elsania.friday.interfacer.DialogCallBack _DialogCallBack, String _titleStr) {
		super(context, theme);
		this.myContext = context;
		this.DialogCallBack = _DialogCallBack;
		View view = View.inflate(myContext, R.layout.dialog_show_message, null);
		
		setContentView(view);
		title = (TextView) view.findViewById(R.id.show_message_title);
		content = (TextView) view.findViewById(R.id.show_message_content);
		ok = (TextView) view.findViewById(R.id.show_message_ok);
		cancel = (TextView) view.findViewById(R.id.show_message_cancel);
		// The title must not be null; an empty string hides the title view instead of showing
		// blank space.
		if (_titleStr.length() == 0) {
			title.setVisibility(View.GONE);
		}else {
			title.setVisibility(View.VISIBLE);
			title.setText(_titleStr);
		}
		
		// Because the dialog is not cancelable, back presses and outside taps do not close it, so
		// closing is left to the two buttons and their callbacks.
		this.setCancelable(false);
		ok.setText(okButtonText);
		content.setText(outputText);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so it is called while the dialog is still
				// showing.
				DialogCallBack.Ok();
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogCallBack.Cancel();
				dismiss();
			}
		});
	}
	
}
