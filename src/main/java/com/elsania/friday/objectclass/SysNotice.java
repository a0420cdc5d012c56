/*
 * Extends Notice with notice-list data. It inherits content, time, photo, read flag and the My
 * instance, and adds its own id, p_id, a message_type, plus msg_ fields for system notices. Those
 * fields are set and read independently of the inherited ones.
 */
package com.elsania.friday.objectclass;

/**
 * 通知列表中的一条，系统通知另带 msg_ 信息。
 */
public class SysNotice extends Notice {
	private String id;
	private String p_id;
	/**
	 * message_type is a raw int not interpreted here, and it defaults to 0 when never set.
	 */
	private int message_type;
	/**
	 * The msg_ group (id, type, title, parameter, image) carries the system-notice details.
	 * msg_type and msg_parameter are stored as a pair, read together by callers.
	 */
	private int msg_id;
	private int msg_type;
	private String msg_title;
	private String msg_parameter;
	private String msg_image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public int getMessage_type() {
		return message_type;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}

	public int getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getMsg_parameter() {
		return msg_parameter;
	}

	public void setMsg_parameter(String msg_parameter) {
		this.msg_parameter = msg_parameter;
	}

	public String getMsg_image() {
		return msg_image;
	}
}
