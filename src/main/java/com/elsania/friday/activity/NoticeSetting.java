/*
 * Lets the user switch four kinds of notice on or off: system, new friend, comment and praise.
 * Each switch writes its state to the main user cached in CacheData and sends it with
 * doModifyNoticeSwitch. The first argument is 1 for on and 0 for off, and the second picks the
 * kind, 1 to 4 in the order above. When the screen opens the switches are filled from the cached
 * user, and a failed request of type 90 shows a toast.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appscumen.example.MySwitch;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class NoticeSetting extends BaseActivity {
	@ViewInject(id = R.id.notice_setting_back)
	private ImageView back;
	@ViewInject(id = R.id.Notice_setting_switch1)
	private MySwitch notice_ico;
	@ViewInject(id = R.id.Notice_setting_switch2)
	private MySwitch newfriend_ico;
	@ViewInject(id=R.id.Notice_setting_switch3)
	private MySwitch comment_ico;
	@ViewInject(id=R.id.Notice_setting_switch4)
	private MySwitch praise_ico;
	@ViewInject(id=R.id.Notice_setting_commend_layout)
	private RelativeLayout comment_layout;
	@ViewInject(id=R.id.Notice_setting_notice_layout)
	private RelativeLayout notice_layout;
	@ViewInject(id=R.id.Notice_setting_newfriend_layout)
	private RelativeLayout newfriend_layout;
	@ViewInject(id=R.id.Notice_setting_praise_layout)
	private RelativeLayout praise_layout;
	/**
	 * Set in onCreate and fetched again in each onResume. The switch listeners use whichever
	 * instance was set last.
	 */
	private RequestData requestData;

	@Override
	public void onResume() {
		super.onResume();
		requestData = RequestData.getRequestData(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "NoticeSetting";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_setting);
		FinalActivity.initInjectedView(this);
		requestData = RequestData.getRequestData(this, this);
		initListener();
		fillSwitch();
	}

	private void initListener() {
		back.setOnClickListener(this);
		notice_ico.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The cache is updated before the request is sent, so it keeps the new value even
				// if the request fails.
				CacheData.user.getMainUser().setShowSysMessage(isChecked);
				// For example, turning the system switch on sends (1, 1), and turning praise off
				// sends (0, 4).
				requestData.doModifyNoticeSwitch(
						isChecked ? 1 : 0, 1);
			}
		});
		newfriend_ico.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				CacheData.user.getMainUser().setShowfriendMessage(isChecked);
				requestData.doModifyNoticeSwitch(
						isChecked ? 1 : 0, 2);
			}
		});
		comment_ico.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				CacheData.user.getMainUser().setShowCommentMessage(isChecked);
				requestData.doModifyNoticeSwitch(
						isChecked ? 1 : 0, 3);
			}
		});
		praise_ico.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				CacheData.user.getMainUser().setShowPraiseMessage(isChecked);
				requestData.doModifyNoticeSwitch(
						isChecked ? 1 : 0, 4);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_setting_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void fillSwitch() {
		// Each switch reflects the cached main user's flag for its kind; the comment switch is set
		// before the new-friend switch, unlike the listener order.
		notice_ico.setChecked(CacheData.user.getMainUser().isShowSysMessage());
		comment_ico.setChecked(CacheData.user.getMainUser()
				.isShowCommentMessage());
		newfriend_ico.setChecked(CacheData.user.getMainUser()
				.isShowfriendMessage());
		praise_ico.setChecked(CacheData.user.getMainUser()
				.isShowPraiseMessage());
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		// No request type is handled on success; a saved change needs no screen update.
		switch (requestType) {
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		// Only type 90 failures are reported. The switch and the cached flag keep the new state.
		case 90:
			 Toast.makeText(this,"修改失败！", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
