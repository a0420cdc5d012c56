/*
 * Holds one shared photo's data: numeric ids for the photo, member, city, label, shop and huati,
 * the text, a time string, and praise and comment counters. Every value has its own setter, so
 * related counts and flags only move together when the caller updates each one.
 */
package com.elsania.friday.objectclass;

/**
 * 一条分享的照片数据。
 */
public class PhotoData {
	/**
	 * All ids here are ints that default to 0, so 0 cannot be told apart from unset.
	 */
	private int p_id;
	private int m_id;
	private int city_id;
	/**
	 * praisePersonNum and myPraiseNum are separate counters. Changing isPraise does not touch
	 * either, so code that records a new praise must update the flag and the counts itself.
	 */
	private int praisePersonNum;
	private int myPraiseNum;
	private String content;
	/**
	 * label_id/label_text and huati_id/huati_name are stored as separate id-name pairs. Nothing
	 * keeps each name in step with its id.
	 */
	private int label_id;
	private String label_text;
	private int shop_id;
	private int huati_id;
	private String huati_name;
	/**
	 * The time is kept as the string received, with no parsing.
	 */
	private String time;
	/**
	 * A plain int. It is not tied to any comment list, so adding a comment elsewhere does not
	 * change it.
	 */
	private int comment_num;
	/**
	 * Accessors isPraise and setPraise give bean introspection a property named praise.
	 */
	private boolean isPraise;

	public int getP_id() {
		return p_id;
	}

	public void setP_id(int p_id) {
		this.p_id = p_id;
	}

	public int getM_id() {
		return m_id;
	}

	public void setM_id(int m_id) {
		this.m_id = m_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public int getPraisePersonNum() {
		return praisePersonNum;
	}

	public void setPraisePersonNum(int praisePersonNum) {
		this.praisePersonNum = praisePersonNum;
	}

	public int getMyPraiseNum() {
		return myPraiseNum;
	}

	public void setMyPraiseNum(int myPraiseNum) {
		this.myPraiseNum = myPraiseNum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getLabel_id() {
		return label_id;
	}

	public void setLabel_id(int label_id) {
		this.label_id = label_id;
	}

	public String getLabel_text() {
		return label_text;
	}

	public void setLabel_text(String label_text) {
		this.label_text = label_text;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public int getHuati_id() {
		return huati_id;
	}

	public void setHuati_id(int huati_id) {
		this.huati_id = huati_id;
	}

	public String getHuati_name() {
		return huati_name;
	}

	public void setHuati_name(String huati_name) {
		this.huati_name = huati_name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}
}
