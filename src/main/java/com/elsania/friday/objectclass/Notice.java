/*
 * Holds one notification: the notice text, comment text, time, related photo address, a read flag,
 * and a My instance for who triggered it. Subclasses such as SysNotice build on these fields.
 */
package com.elsania.friday.objectclass;

/**
 * 一条通知：发起人、内容、时间、相关照片、是否已读。
 */
public class Notice {
	private String content;
	private String comment_content;
	private String dateTime;
	private String photo_url;
	/**
	 * Accessors isReaded and setReaded give bean introspection a property named readed.
	 */
	private boolean isReaded;
	/**
	 * Created with the notice and never replaced, so getUser never returns null. Callers fill it
	 * in place through the returned reference.
	 */
	private My user = new My();

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	public My getUser() {
		return user;
	}
}
