/*
 * Holds one gift-exchange record as given by its setters: order number, currency spent, creation
 * time, state code, gift name and count, with no checks between them.
 */
package com.elsania.friday.objectclass;

/**
 * 礼品兑换记录。
 */
public class BuyRecords {
	private int id;
	private String order_no;
	private int gift_currency;
	private String creattime;
	/**
	 * The state code is a raw int with no meaning assigned here. It is 0 until setState runs.
	 */
	private int state;
	private String giftname;
	private int giftnum;

	public void setId(int id) {
		this.id = id;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public int getGift_currency() {
		return gift_currency;
	}

	public void setGift_currency(int gift_currency) {
		this.gift_currency = gift_currency;
	}

	public String getCreattime() {
		return creattime;
	}

	/**
	 * The creation time is kept as the string received. No parsing or format check happens here.
	 */
	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getGiftname() {
		return giftname;
	}

	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}

	public void setGiftnum(int giftnum) {
		this.giftnum = giftnum;
	}
}
