/*
 * Shows a full-screen cover page built from the cached app info's cover record and an image file
 * on external storage, then closes itself after 2.5 seconds unless the user taps first. Tapping
 * the background may first open a target screen chosen by the cover's type, and both the
 * background and the next button finish the activity. The name, address and dept fields each
 * appear after a fixed label prefix, or are hidden when null or empty.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.objectclass.Cover;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.ImageFunction;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CoverActivity extends BaseActivity {

	@ViewInject(id = R.id.cover_bg_image)
	private ImageView bg_image;

	@ViewInject(id = R.id.cover_next)
	private ImageView next;

	@ViewInject(id = R.id.cover_name)
	private TextView name;

	@ViewInject(id = R.id.cover_address)
	private TextView address;

	@ViewInject(id = R.id.cover_dept)
	private TextView dept;

	private Cover cover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs, so the tag is already set for anything the base
		// class does there.
		Tag = "Cover";
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_cover);
		// Must follow setContentView, since the @ViewInject ids are looked up in the inflated
		// layout; before this call every annotated view field is still null.
		FinalActivity.initInjectedView(this);
		cover = CacheData.appInfo.getCover();
		// When the file is missing or cannot be decoded and null comes back, the background keeps
		// whatever the layout gives it.
		Bitmap coverImage = ImageFunction.getBitmapFromLocation(Environment
				.getExternalStorageDirectory() + "/Elsania/Cover/Cover.jpg");
		if (coverImage != null) {
			bg_image.setImageBitmap(coverImage);
		}
		// Empty fields are set to GONE rather than left blank, so they take no space and show no
		// dangling prefix.
		if (cover.getName() != null && cover.getName().length() > 0) {
			name.setText("封面人物：" +cover.getName());
		}else {
			name.setVisibility(View.GONE);
		}
		if (cover.getAddress() != null && cover.getAddress().length() > 0) {
			address.setText("拍摄地点：" + cover.getAddress());
		}else {
			address.setVisibility(View.GONE);
		}
		if (cover.getDept() != null && cover.getDept().length() > 0) {
			dept.setText("摄影机构：" + cover.getDept());
		}else {
			dept.setVisibility(View.GONE);
		}
		next.setOnClickListener(this);
		bg_image.setOnClickListener(this);
		// Starts the auto-close countdown only after all views and listeners are ready.
		WaitOpenMain();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Intent adr;
		switch (v.getId()) {
		case R.id.cover_bg_image:
			// Types 1, 2, 4 and 5 open a target screen keyed by cover.getParameter() under the extra name
			// that screen reads; any other type only closes the cover.
			switch (cover.getType()) {
			case 1:
				adr = new Intent(CoverActivity.this,
						AdvertActivity.class);
				adr.putExtra("url", cover.getParameter());
				adr.putExtra("title_text", "通知");
				startActivity(adr);
				break;
			case 2:
				intent = new Intent(CoverActivity.this,
						HuaTiActivity.class);
				intent.putExtra("key", cover.getParameter());
				startActivity(intent);
				break;
			case 4:
				Intent shop = new Intent(CoverActivity.this,
						ShopDetailInfoActivity.class);
				shop.putExtra("shop_id", cover.getParameter());
				startActivity(shop);
				break;
			case 5:
				Intent my = new Intent(CoverActivity.this,
						MyHomeActivity.class);
				my.putExtra("m_id", cover.getParameter());
				startActivity(my);
				break;
			default:
				break;
			}
			// Runs after any startActivity above, so the cover is closed whether or not a target
			// was opened and is not returned to with Back.
			finish();
			break;
		case R.id.cover_next:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Schedules a one-shot task that finishes the cover 2500 ms later; the task runs on the
	 * Timer's own thread, and cancelling the timer afterwards lets that thread end.
	 */
	private void WaitOpenMain() {
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				finish();
				timer.cancel();
			}
		};
		// No period is given, so the task runs exactly once.
		timer.schedule(timerTask, 2500);
	}
}
