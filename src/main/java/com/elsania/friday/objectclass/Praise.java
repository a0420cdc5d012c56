/*
 * Holds one person who praised, with their id, nickname, avatar address, their praise count and a
 * V flag.
 */
package com.elsania.friday.objectclass;

/**
 * 点赞的人及其点赞次数。
 */
public class Praise {
	private String m_id;
	private String m_nickname;
	private String m_headimg_url;
	/**
	 * How many times this person praised. It is a plain int set by the caller, not a count of
	 * records.
	 */
	private int num;
	/**
	 * Accessors isV and setV give bean introspection a property named v.
	 */
	private boolean isV;
	private String V_hint;

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_nickname() {
		return m_nickname;
	}

	public void setM_nickname(String m_nickname) {
		this.m_nickname = m_nickname;
	}

	public String getM_headimg_url() {
		return m_headimg_url;
	}

	public void setM_headimg_url(String m_headimg_url) {
		this.m_headimg_url = m_headimg_url;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isV() {
		return isV;
	}

	public void setV(boolean isV) {
		this.isV = isV;
	}

	public void setV_hint(String V_hint) {
		this.V_hint = V_hint;
	}
}
