// Working replacement for Easemob's EMConversation: the messages exchanged with one other user, in
// time order, with their unread count. Only one-to-one chats exist here.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username) {
		this.username = username;
	}

	/** The other user's name (id). */
	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return false;
	}

	public EMConversationType getType() {
		return EMConversationType.Chat;
	}

	public int getMsgCount() {
		return messages.size();
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.isUnread()) {
				count++;
			}
		}
		return count;
	}

	public void markAllMessagesAsRead() {
		boolean changed = false;
		for (EMMessage message : messages) {
			if (message.isUnread()) {
				message.setUnread(false);
				changed = true;
			}
		}
		if (changed) {
			EMChatManager.getInstance().saveConversations();
		}
	}

	void addMessage(EMMessage message) {
		messages.add(message);
	}
}
