/*
 * Keeps one process-wide helper that signs the current user in and out of the Easemob chat service
 * and tracks which chat-aware screens are in the foreground. init must run first: it stores the
 * application context and creates the Notifier, and getNotifier returns null until then. Screens
 * call pushActivity and popActivity as they gain and lose the foreground. The Notifier reads that
 * shared list and posts a status-bar notice for a new message only while the list is empty.
 */
package com.elsania.friday;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.elsania.friday.activity.ShowMessageActivity;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.StringUnit;

import java.util.ArrayList;

/**
 * 私信（环信）帮助类：私信账号的登录与退出、前台界面栈、新消息提醒.
 * 私信账号就是用户的 m_id.
 */
public class DemoHelper {

	private static DemoHelper instance;

	private Context appContext;
	/** 在前台显示、需要私信事件的界面 */
	private ArrayList<Activity> activityList = new ArrayList<Activity>();
	private Notifier notifier;

	/**
	 * Built lazily on the first call; synchronized so two threads cannot create two instances.
	 */
	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context is kept instead of the one passed in, so this long-lived
		// singleton holds no activity.
		appContext = context.getApplicationContext();
		notifier = new Notifier();
	}

	/**
	 * 以当前用户的 m_id 登录私信. 没有登录用户时什么也不做.
	 */
	public void loginToEase() {
		String m_id = CacheData.user.getMainUser().getM_id();
		if (StringUnit.isNull(m_id)) {
			return;
		}
		// The account token is sent as the password, and the callback methods are empty, so the
		// outcome of the login is not reported to callers.
		EMChatManager.getInstance().login(m_id, CacheData.user.getMainUser().getToken(), new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 退出私信账号，完成后回调 callback（可为 null）.
	 */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		EMChatManager.getInstance().logout(unbindDeviceToken, callback);
	}

	/**
	 * 界面到前台时加入栈顶.
	 */
	public void pushActivity(Activity activity) {
		// The contains check keeps each activity in the list at most once. Inserting at index 0
		// keeps the most recently shown screen first, and an activity that is already present is
		// not moved.
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	/**
	 * 界面离开前台时移出.
	 */
	public void popActivity(Activity activity) {
		// Removing an activity that is not in the list does nothing.
		activityList.remove(activity);
	}

	public Notifier getNotifier() {
		return notifier;
	}

	/**
	 * 新私信提醒：应用没有界面在前台时在通知栏提示，点击打开消息页.
	 */
	public class Notifier {

		private static final String CHANNEL_ID = "chat_message";
		private static final int NOTIFY_ID = 341;

		public void onNewMsg(EMMessage message) {
			// Any screen in the list means the user is inside the app, so no notice is posted.
			// This also returns early when init was never called.
			if (appContext == null || message == null || !activityList.isEmpty()) {
				return;
			}
			NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			if (manager == null) {
				return;
			}
			Notification.Builder builder;
			// From API 26 a notification needs a channel, so the channel is registered on every
			// call. Registering an id that already exists does not create a duplicate channel.
			if (Build.VERSION.SDK_INT >= 26) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "私信", NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(appContext, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(appContext);
			}
			Intent intent = new Intent(appContext, ShowMessageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// NOTIFY_ID is both the request code and the notification id, so each new message
			// replaces the previous notice and its intent instead of stacking. FLAG_UPDATE_CURRENT
			// refreshes the existing intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder.setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle("午逅")
					.setContentText(message.getFrom() + " 给你发来一条私信")
					.setAutoCancel(true)
					.setContentIntent(pendingIntent);
			manager.notify(NOTIFY_ID, builder.build());
		}
	}
}
