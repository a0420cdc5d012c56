/*
 * Base class for screens with a shared title bar: onCreate sets the common layout, prepares
 * FinalBitmap, RequestData and a LayoutInflater, and then calls initView, which finds the
 * title-bar and container views. Subclasses that override initView must call super first so these
 * fields are set before they use them. success and fail are empty defaults for request callbacks.
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.requestdata.RequestData;

import net.tsz.afinal.FinalBitmap;

public class BaseTitleActivity extends BaseActivity {

	protected FinalBitmap finalBitmap;
	protected ImageView back;
	protected TextView title_text;
	protected TextView title_do;
	protected Context context;
	protected RelativeLayout title_main_layout;

	protected RequestData requestData;
	protected RelativeLayout other_layout;
	protected RelativeLayout title_layout;
	protected LinearLayout main_layout;
	protected LayoutInflater inflater;

	@Override
	protected void onResume() {
		super.onResume();
		// RequestData is fetched again on each resume, with this activity passed as both arguments
		// as in onCreate.
		requestData = RequestData.getRequestData(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		context = this;
		finalBitmap = FinalBitmap.create(this);
		requestData = RequestData.getRequestData(this, this);
		inflater = LayoutInflater.from(this);
		// This runs last so that an overriding initView can already use context, finalBitmap,
		// requestData and inflater.
		initView();
	}

	protected void initView() {
		main_layout = (LinearLayout) findViewById(R.id.base_main_layout);
		title_text = (TextView) findViewById(R.id.base_title_text);
		title_do = (TextView) findViewById(R.id.base_title_do);
		back = (ImageView) findViewById(R.id.base_back);
		title_layout = (RelativeLayout) findViewById(R.id.base_title_layout);
		other_layout = (RelativeLayout) findViewById(R.id.base_other_layout);
		title_main_layout = (RelativeLayout) findViewById(R.id.base_title_main_layout);
		// The back icon just finishes the activity.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void success(short requestType, Object extraInfos) {
	}

	@Override
	public void fail(short requestType, Object extraInfos) {

	}
}
