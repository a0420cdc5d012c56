/*
 * Opens a chat with one user by hosting a ChatFragment and giving it the partner's id, nickname,
 * photo url, state flag and a map from user id to head image. These values come from intent
 * extras. The nickname and flag fall back to attributes of the first stored message, and the head
 * images come from an intent bitmap or the image caches. Back presses and the camera permission
 * result are passed on to the fragment.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

public class ChatActivity extends EaseBaseActivity {
	/**
	 * Points at the most recently created chat screen until that screen is destroyed.
	 */
	public static ChatActivity activityInstance;
	private ChatFragment chatFragment;
	private String photo_url, nickname = "";
	private boolean dr_state;
	private FinalBitmap finalBitmap;
	private Bitmap headBitmap;
	private String toChatUsername;
	private HashMap<String, Bitmap> headBitmapmap;
	private String Tag;

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is paired: it starts here and ends in onPause under the same Tag.
		MobclickAgent.onPageStart(Tag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Tag);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "Chat";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		activityInstance = this;
		finalBitmap = FinalBitmap.create(this);

		if (getIntent().hasExtra("userId"))
			toChatUsername = getIntent().getStringExtra("userId");
		if (getIntent().hasExtra("nickname"))
			nickname = getIntent().getStringExtra("nickname");
		if (getIntent().hasExtra("photo_url"))
			photo_url = getIntent().getStringExtra("photo_url");
		if (getIntent().hasExtra("dr_state"))
			dr_state = getIntent().getBooleanExtra("dr_state", false);

		// Without a nickname, take it from the first message of the conversation
		if (nickname == null) {
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(toChatUsername);
			EMMessage emMessage[] = conversation
					.getAllMessages().toArray(
							new EMMessage[conversation.getAllMessages().size()]);
			nickname = emMessage[0].getStringAttribute("from", "");
			dr_state = emMessage[0].getStringAttribute("dr_state_from", "0")
					.equals("1");
		}
		// A Bitmap extra is used as is; otherwise a "headBitmap" URL is looked up in the memory
		// cache, which can leave headBitmap null.
		if (getIntent().hasExtra("Bitmap")) {
			headBitmap = (Bitmap) getIntent().getExtras().get("Bitmap");
		} else if (getIntent().hasExtra("headBitmap")) {
			String headurl = getIntent().getExtras().getString(
					"headBitmap");
			// For this one partner id, a fixed image URL replaces the one given.
			if (toChatUsername.equals("10000000"))
				headurl = "http://wx.qlogo.cn/mmopen/ofTaLm63ibicuLEIT2aibcY7mCmibwaeaYVPgGRibgt53sSObAic25Uq07wyajwLQibQJ54ZMEfElIYwXicjsunFAic51IHjDMfxGf6Qv/0";

			if (headurl != null)
				headBitmap = FinalBitmap.create(this)
						.getBitmapFromCache(headurl);
		}
		// Keyed by user id: the partner's image, plus the user's own image when the disk cache has
		// it.
		headBitmapmap = new HashMap<String, Bitmap>();
		headBitmapmap.put(toChatUsername, headBitmap);
		if (CacheData.user.getMainUser().getM_headimg_url() != null
				&& finalBitmap != null) {
			Bitmap myHeadImg = finalBitmap.getBitmapFromDiskCache(CacheData.user
					.getMainUser().getM_headimg_url());
			if (myHeadImg != null)
				headBitmapmap.put(CacheData.user.getM_id(), myHeadImg);
		}
		chatFragment = new ChatFragment();
		chatFragment.setPhotoUrl(photo_url, nickname, toChatUsername,
				headBitmapmap, dr_state);
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, chatFragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer chat screen may already have replaced the static reference, so it is cleared
		// only while it still points here.
		if (activityInstance == this)
			activityInstance = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String username = intent.getStringExtra("userId");
		// The same partner keeps this screen; a different partner finishes it and starts a fresh
		// screen with the new intent.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the fragment decides whether the screen closes.
		chatFragment.onBackPressed();
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 100:
			// An empty grantResults, as when the request is interrupted, counts as denied and
			// leads to the toast.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				chatFragment.selectPicFromCamera();
			} else {
				Toast.makeText(
						this,
						"无法访问相机:请在设置->应用程序->权限管理->相机,选择允许",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
