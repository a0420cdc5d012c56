package com.elsania.friday.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.DemoHelper;
import com.elsania.friday.R;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ShowMessageActivity extends EaseBaseActivity implements EMEventListener, View.OnClickListener, UICallback {
	private final String mPageName = "showMessagge";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 同Activity的统计
		MobclickAgent.onResume(this);
		CacheData.appMessage.setNew_Char_num(getUnreadMsgCountTotal());
		DemoHelper.getInstance().pushActivity(this);
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {
				EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
				EMNotifierEvent.Event.EventConversationListChanged });
		RequestData.getRequestData(this, this).getNoticeDetailNum();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBroadcastReceiver();
	}

	private static final int result_openChat = 1;
	private static final int result_openNotice = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_message);
		FinalActivity.initInjectedView(this);
		registerBroadcastReceiver();
		initData();
		initListener();
	}

	@ViewInject(id = R.id.showmessage_title_setting)
	private TextView setting;

	private ConversationListFragment conversationListFragment;

	private void initData() {
		conversationListFragment = new ConversationListFragment();
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.add(R.id.fragment_container, conversationListFragment);
		trans.show(conversationListFragment);
		trans.commit();
	}

	@ViewInject(id = R.id.showmessage_back)
	private ImageView back;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showmessage_back:
			finish();
			break;
		case R.id.showmessage_title_setting:
			Intent setting = new Intent(ShowMessageActivity.this, NoticeSetting.class);
			startActivityForResult(setting, result_openNotice);
			break;
		case R.id.showmessage_notice_layout:
			Intent intent = new Intent(ShowMessageActivity.this, ShowNoticeActivity.class);
			intent.putExtra("noticeType", "0");
			startActivityForResult(intent, result_openNotice);
			break;
		case R.id.showmessage_newFriend_layout:
			Intent newFriend = new Intent(ShowMessageActivity.this, NoticeNewFriendActivity.class);
			startActivityForResult(newFriend, result_openNotice);
			break;
		case R.id.showmessage_NewComment_layout:
			Intent NewComment = new Intent(ShowMessageActivity.this, ShowNoticeActivity.class);
			NewComment.putExtra("noticeType", "3");
			startActivityForResult(NewComment, result_openNotice);
			break;
		case R.id.showmessage_newPraise_layout:
			Intent newPraise = new Intent(ShowMessageActivity.this, ShowNoticeActivity.class);
			newPraise.putExtra("noticeType", "2");
			startActivityForResult(newPraise, result_openNotice);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("account_removed", false)) {
		}
	}

	private void initListener() {
		setting.setOnClickListener(this);
		back.setOnClickListener(this);
		conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {

			@Override
			public void onListItemClicked(EMConversation conversation, HashMap<String, Bitmap> headMap) {
				if (conversation != null) {
					String nickname = conversation.getUserName();
					EMMessage message = conversation.getMessage(conversation.getMsgCount() - 1);
					String to = message.getStringAttribute("to", conversation.getUserName());
					String from = message.getStringAttribute("from", conversation.getUserName());
					String dr_state_to = message.getStringAttribute("dr_state_to", "0");
					String dr_state_from = message.getStringAttribute("dr_state_from", "0");
					boolean dr_state = false;
					if (CacheData.user.getM_id().equals(message.getTo())) {
						nickname = from;
						dr_state = dr_state_from.equals("1") ? true : false;
					} else if (CacheData.user.getM_id().equals(message.getFrom())) {
						nickname = to;
						dr_state = dr_state_to.equals("1") ? true : false;
					}
					Intent chat = new Intent(ShowMessageActivity.this, ChatActivity.class);
					chat.putExtra("userId", conversation.getUserName());
					chat.putExtra("nickname", nickname);
					chat.putExtra("Bitmap", headMap.get(conversation.getUserName()));
					chat.putExtra("dr_state", dr_state);
					startActivity(chat);
				}
			}
		});
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		// 获取通知成功
		case 86:
			conversationListFragment.FillHeadData();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case result_openChat:
			if (requestCode == result_openNotice) {
				CacheData.appMessage.setNew_Notice_num(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取未读消息数（不含聊天室）
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		int chatroomUnreadMsgCount = 0;
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
				chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
		}
		return unreadMsgCountTotal - chatroomUnreadMsgCount;
	}

	/**
	 * refresh ui
	 */
	private void refreshUIWithMessage() {
		runOnUiThread(new Runnable() {
			public void run() {
				// 刷新消息未读数
				CacheData.appMessage.setNew_Char_num(getUnreadMsgCountTotal());
				if (conversationListFragment != null) {
					// 刷新conversation list
					conversationListFragment.refresh();
				}
			}
		});
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: {
			EMMessage message = (EMMessage) event.getData();

			// 提示新消息
			DemoHelper.getInstance().getNotifier().onNewMsg(message);
			refreshUIWithMessage();
			break;
		}
		case EventOfflineMessage: {
			refreshUIWithMessage();
			break;
		}
		case EventConversationListChanged: {
			refreshUIWithMessage();
			break;
		}
		default:
			break;
		}
	}

	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver broadcastReceiver;

	private void registerBroadcastReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_contact_changed");
		intentFilter.addAction("action_group_changed");
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				CacheData.appMessage.setNew_Char_num(getUnreadMsgCountTotal());
				if (conversationListFragment != null) {
					conversationListFragment.refresh();
				}
			}
		};
		broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	private void unregisterBroadcastReceiver() {
		broadcastManager.unregisterReceiver(broadcastReceiver);
	}
}
