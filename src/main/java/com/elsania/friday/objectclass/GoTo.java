/*
 * Holds five string fields with a getter and setter each; dates, ids and URLs are all kept as
 * plain text.
 */
package com.elsania.friday.objectclass;

public class GoTo {
	/**
	 * Kept as a String; no date parsing or format check happens here.
	 */
	private String gone_date;
	/**
	 * Ids are strings here, so comparing them needs equals rather than ==.
	 */
	private String shop_id;
	private String map_id;
	private String gone_text;
	private String label_imgurl;
	
	public String getGone_date() {
		return gone_date;
	}
	public void setGone_date(String gone_date) {
		this.gone_date = gone_date;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getMap_id() {
		return map_id;
	}
	public void setMap_id(String map_id) {
		this.map_id = map_id;
	}
	public String getGone_text() {
		return gone_text;
	}
	public void setGone_text(String gone_text) {
		this.gone_text = gone_text;
	}
	public String getLabel_imgurl() {
		return label_imgurl;
	}
	public void setLabel_imgurl(String label_imgurl) {
		this.label_imgurl = label_imgurl;
	}
}
