// Working replacement for EaseUI's EaseUI: init sets up the chat (EMChat) with the application
// context; an optional user profile provider gives the conversation list its users' nicknames.
package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.easeui.domain.EaseUser;

public class EaseUI {

	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}

	private static EaseUI instance;

	private EaseUserProfileProvider userProvider;

	public static synchronized EaseUI getInstance() {
		if (instance == null) {
			instance = new EaseUI();
		}
		return instance;
	}

	public synchronized boolean init(Context context) {
		EMChat.getInstance().init(context);
		return true;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}
}
