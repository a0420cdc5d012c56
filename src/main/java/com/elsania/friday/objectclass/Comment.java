/*
 * Holds one photo comment: the photo id, text, time, and two My instances for the comment's user
 * and reply_user.
 */
package com.elsania.friday.objectclass;

/**
 * 照片评论。user 为评论者，reply_user 为被回复的人。
 */
public class Comment {
	private String p_id;
	private String c_content;
	private String c_datetime;
	/**
	 * Both My instances are created with the comment and have no setters. getM_nickName and
	 * getReply_nickname therefore never dereference null here, though the nickname they return may
	 * still be null until the instance is filled.
	 */
	private My user = new My();
	private My reply_user = new My();

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getC_content() {
		return c_content;
	}

	public void setC_content(String c_content) {
		this.c_content = c_content;
	}

	public String getC_datetime() {
		return c_datetime;
	}

	public void setC_datetime(String c_datetime) {
		this.c_datetime = c_datetime;
	}

	public My getUser() {
		return user;
	}

	public My getReply_user() {
		return reply_user;
	}

	public String getM_nickName() {
		return user.getM_nickname();
	}

	public String getReply_nickname() {
		return reply_user.getM_nickname();
	}
}
