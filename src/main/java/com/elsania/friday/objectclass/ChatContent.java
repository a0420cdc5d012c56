/*
 * Holds one message of a private conversation as four strings: its id, m_id, the text and the send
 * time, all stored as given without parsing.
 */
package com.elsania.friday.objectclass;

/**
 * 私信会话中的一条消息。
 */
public class ChatContent {
	private String id;
	private String m_id;
	private String content;
	private String sendTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
