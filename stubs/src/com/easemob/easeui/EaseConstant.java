// Working replacement for EaseUI's EaseConstant: the argument keys of the chat screen.
// EXTRA_USER_ID is "userId", the extra that the app's chat intents carry.
package com.easemob.easeui;

public class EaseConstant {

	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_CHAT_TYPE = "chatType";
	public static final int CHATTYPE_SINGLE = 1;
}
