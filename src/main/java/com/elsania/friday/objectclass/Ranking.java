/*
 * Holds one ranking entry as four strings: id, title, second title and image address.
 */
package com.elsania.friday.objectclass;

/**
 * 榜单。
 */
public class Ranking {
	private String t_id;
	private String t_title;
	/**
	 * Follows the same _f pattern as Findshop's c_title_f, kept beside the main title. It is set
	 * independently, so it may be null while t_title is filled.
	 */
	private String t_title_f;
	private String t_imgurl;

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getT_title() {
		return t_title;
	}

	public void setT_title(String t_title) {
		this.t_title = t_title;
	}

	public String getT_title_f() {
		return t_title_f;
	}

	public void setT_title_f(String t_title_f) {
		this.t_title_f = t_title_f;
	}

	public String getT_imgurl() {
		return t_imgurl;
	}

	public void setT_imgurl(String t_imgurl) {
		this.t_imgurl = t_imgurl;
	}
}
