/*
 * A clickable text span, drawn in the focus color without underline, that starts a given Intent
 * when tapped.
 */
package com.elsania.friday.tool;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elsania.friday.R;

/**
 * 文字中可点的一段（如"【阅读全文】"），点击后打开给定的页面.
 */
public class MyClickableSpan extends ClickableSpan {

	private Context context;
	private Intent intent;

	public MyClickableSpan(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Overriding without calling super drops the default link color and underline.
		ds.setColor(context.getResources().getColor(R.color.focus_color));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// The Intent is started from the context given at construction, not from the tapped view.
		context.startActivity(intent);
	}
}
