/*
 * Shows what is needed to create a huati and lets the user apply, in one of two modes chosen by
 * the isShop extra: user mode shows the result text passed in plus a shop link, while shop mode
 * hides them and uses the shop texts. Applying goes on to EditHuatiActivity only when the cached
 * CacheData.createHuatiCan result code is nonzero. The shop link sends check request 2, and on
 * request 105 success the result code decides whether this screen reopens in shop mode or
 * CreateHuatiResultActivity opens; the current screen is finished either way.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CreateHuatiActivity extends BaseActivity {
	/**
	 * Most recently created instance, kept static so later steps of the flow can finish this
	 * screen; each onCreate overwrites it.
	 */
	public static CreateHuatiActivity instance;

	private String result_text = "";

	@ViewInject(id = R.id.create_huati_back)
	private ImageView back;
	@ViewInject(id = R.id.create_huati_apply_button)
	private LinearLayout apply_button;
	@ViewInject(id = R.id.find_huati_apply_button_ico)
	private TextView apply_button_ico;
	@ViewInject(id = R.id.create_huati_apply)
	private TextView apply;
	@ViewInject(id = R.id.create_huati_result)
	private TextView result;
	@ViewInject(id = R.id.create_huati_toshop)
	private LinearLayout toshop;
	@ViewInject(id = R.id.create_huati_result_title)
	private TextView result_title;
	@ViewInject(id = R.id.create_huati_title)
	private TextView title;
	private boolean isShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tag is set before super.onCreate, so it already holds this value while the base class
		// runs.
		this.Tag = "CreateHuati";
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_create_huati);
		// Fills the @ViewInject fields, so it must follow setContentView and come before initData
		// and initListener.
		FinalActivity.initInjectedView(this);

		// result is null when the extra is absent; it is only displayed in user mode.
		result_text = getIntent().getStringExtra("result");
		isShop = getIntent().getBooleanExtra("isShop", false);

		initData();
		initListener();
	}

	private void initListener() {
		toshop.setOnClickListener(this);
		apply_button.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void initData() {
		FontICO.setIcoFontToText(CreateHuatiActivity.this, apply_button_ico,
				"\uf086");
		if (!isShop) {
			apply.setText(CacheData.appInfo.getUser_createhuati_text());
			result.setText(result_text);
		} else {
			apply.setText(CacheData.appInfo.getShop_createhuati_text());
			result_title.setVisibility(View.GONE);
			result.setVisibility(View.GONE);
			toshop.setVisibility(View.GONE);
			title.setText(getResources().getString(R.string.apply_create_huati_shop));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_huati_back:
			finish();
			break;
		case R.id.create_huati_apply_button:
			int result = CacheData.createHuatiCan.getResult_code();
			// Code 0 stops the apply step and shows the cached result text instead; any other code
			// lets it continue.
			if (result == 0) {
				Toast.makeText(CreateHuatiActivity.this, CacheData.createHuatiCan.getResult_text(), Toast.LENGTH_SHORT).show();;
				return;
			}
			Intent intent = new Intent(CreateHuatiActivity.this,
					EditHuatiActivity.class);
			intent.putExtra("isShop", isShop);
			startActivity(intent);
			break;
		case R.id.create_huati_toshop:

			RequestData.getRequestData(this, this).doCheckCreateHuati(2);

			break;
		default:
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		
		switch (requestType) {
		case 105:
			int result = CacheData.createHuatiCan.getResult_code();
			// Codes 0 and 1 open a new shop-mode copy of this screen with the new result text, and
			// 2 and 3 open the result screen. Any other code opens nothing, but this screen is
			// finished in every case.
			if (result == 1 || result == 0) {
				Intent intent = new Intent(CreateHuatiActivity.this, CreateHuatiActivity.class);
				intent.putExtra("result", CacheData.createHuatiCan.getResult_text());
				intent.putExtra("isShop", true);
				startActivity(intent);
			} else if (CacheData.createHuatiCan.getResult_code() == 2) {
				Intent intent = new Intent(CreateHuatiActivity.this,
						CreateHuatiResultActivity.class);
				startActivity(intent);
			} else if (CacheData.createHuatiCan.getResult_code() == 3) {
				Intent intent = new Intent(CreateHuatiActivity.this,
						CreateHuatiResultActivity.class);
				startActivity(intent);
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
		default:
			break;
		}
	}
}
