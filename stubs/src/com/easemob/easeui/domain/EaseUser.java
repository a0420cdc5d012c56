// Working replacement for EaseUI's EaseUser: a chat user (name = id) with a nickname, as a
// EaseUI.EaseUserProfileProvider hands it to the conversation list.
package com.easemob.easeui.domain;

public class EaseUser {

	private final String username;
	private String nick;

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
