// Working replacement for Easemob's EMChat: set up once with the application context (EaseUI.init
// does it); the chat store lives in that context's files folder (see EMChatManager).
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static EMChat instance;

	private Context appContext;

	public static synchronized EMChat getInstance() {
		if (instance == null) {
			instance = new EMChat();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** Nothing is logged by the replacement, so the setting changes nothing. */
	public void setDebugMode(boolean debugMode) {
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	Context getAppContext() {
		return appContext;
	}
}
