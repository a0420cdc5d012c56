/*
 * Describes one private conversation tied to a photo. It pairs the local side (my_ fields) with
 * the other side (she_ fields) and records the photo's id, parent id and address. The
 * conversation's messages live in charContentlist. Every field is set on its own, so consistency
 * between the ids, names and images is up to the code that fills them.
 */
package com.elsania.friday.objectclass;

import java.util.ArrayList;

/**
 * 围绕一张照片的私信会话。
 */
public class Chat {
	/**
	 * Identifier of this conversation, kept as a string like all ids in this class.
	 */
	private String chat_id;
	/**
	 * my_id and my_headimg_url describe the local side. The three she_ fields describe the other
	 * participant.
	 */
	private String my_id;
	private String my_headimg_url;
	private String she_id;
	private String she_nickname;
	private String she_headimg_url;
	/**
	 * photo_id and photo_parent_id are stored separately. Nothing here derives one from the other.
	 */
	private String photo_id;
	private String photo_parent_id;
	private String photo_url;
	private String last_chatContent;
	private String last_chatContent_time;
	/**
	 * isNew and the last_chatContent fields have getters only, so in this class they keep their
	 * defaults (false and null).
	 */
	private boolean isNew;
	/**
	 * The accessor names isIsprivateChatMe and setIsprivateChatMe make bean introspection see a
	 * property called isprivateChatMe.
	 */
	private boolean isprivateChatMe;
	/**
	 * Created empty with the object and never replaced. The getter hands back this live list, so
	 * messages are appended through it and it is never null.
	 */
	private ArrayList<ChatContent> charContentlist = new ArrayList<ChatContent>();

	public String getChat_id() {
		return chat_id;
	}

	public void setChat_id(String chat_id) {
		this.chat_id = chat_id;
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getMy_headimg_url() {
		return my_headimg_url;
	}

	public void setMy_headimg_url(String my_headimg_url) {
		this.my_headimg_url = my_headimg_url;
	}

	public String getShe_id() {
		return she_id;
	}

	public void setShe_id(String she_id) {
		this.she_id = she_id;
	}

	public String getShe_nickname() {
		return she_nickname;
	}

	public void setShe_nickname(String she_nickname) {
		this.she_nickname = she_nickname;
	}

	public String getShe_headimg_url() {
		return she_headimg_url;
	}

	public void setShe_headimg_url(String she_headimg_url) {
		this.she_headimg_url = she_headimg_url;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	public String getPhoto_parent_id() {
		return photo_parent_id;
	}

	public void setPhoto_parent_id(String photo_parent_id) {
		this.photo_parent_id = photo_parent_id;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getLast_chatContent() {
		return last_chatContent;
	}

	public String getLast_chatContent_time() {
		return last_chatContent_time;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isIsprivateChatMe() {
		return isprivateChatMe;
	}

	public void setIsprivateChatMe(boolean isprivateChatMe) {
		this.isprivateChatMe = isprivateChatMe;
	}

	public ArrayList<ChatContent> getCharContentlist() {
		return charContentlist;
	}
}
