/*
 * Holds one shop-visit article. The c_ fields describe the article, the s_ fields the shop, and
 * the a_ getters read the author from the embedded My instance. Distance, date and shop counters
 * are plain strings, so no arithmetic or ordering happens here. The only derived values are the
 * four a_ getters, which forward to user.
 */
package com.elsania.friday.objectclass;

/**
 * 探店文章：c_ 为文章，s_ 为店铺，a_ 为作者（即 user）。
 */
public class Findshop {
	/**
	 * The article's id, titles and image address are plain strings, set independently.
	 */
	private String c_id;
	private String c_title;
	/**
	 * A second title string kept alongside c_title. Ranking uses the same _f pattern for its
	 * titles.
	 */
	private String c_title_f;
	private String c_imgurl;
	/**
	 * Shop identity and display fields, filled separately from the article fields above.
	 */
	private String s_id;
	private String s_name;
	private String s_headimg_url;
	private String s_address;
	private String s_area_name;
	/**
	 * Coordinates are kept as strings, so callers must parse them before any distance math. A
	 * malformed value only fails at that parse, not here.
	 */
	private String s_position_x;
	private String s_position_y;
	/**
	 * Counts arrive as strings, for example "12". Adding to them requires parsing first, because
	 * string concatenation would turn "12" plus 1 into "121".
	 */
	private String s_signin_num;
	private String s_wantto_num;
	private String distance;
	private String date;
	/**
	 * Created with the article and never replaced, since there is no setter. The a_ getters can
	 * therefore always forward to it, and callers fill the author by mutating getUser() in place.
	 */
	private My user = new My();

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_title() {
		return c_title;
	}

	public void setC_title(String c_title) {
		this.c_title = c_title;
	}

	public String getC_title_f() {
		return c_title_f;
	}

	public void setC_title_f(String c_title_f) {
		this.c_title_f = c_title_f;
	}

	public String getC_imgurl() {
		return c_imgurl;
	}

	public void setC_imgurl(String c_imgurl) {
		this.c_imgurl = c_imgurl;
	}

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public String getS_headimg_url() {
		return s_headimg_url;
	}

	public void setS_headimg_url(String s_headimg_url) {
		this.s_headimg_url = s_headimg_url;
	}

	public String getS_address() {
		return s_address;
	}

	public void setS_address(String s_address) {
		this.s_address = s_address;
	}

	public String getS_area_name() {
		return s_area_name;
	}

	public void setS_area_name(String s_area_name) {
		this.s_area_name = s_area_name;
	}

	public String getS_position_x() {
		return s_position_x;
	}

	public void setS_position_x(String s_position_x) {
		this.s_position_x = s_position_x;
	}

	public String getS_position_y() {
		return s_position_y;
	}

	public void setS_position_y(String s_position_y) {
		this.s_position_y = s_position_y;
	}

	public String getS_signin_num() {
		return s_signin_num;
	}

	public void setS_signin_num(String s_signin_num) {
		this.s_signin_num = s_signin_num;
	}

	public String getS_wantto_num() {
		return s_wantto_num;
	}

	public void setS_wantto_num(String s_wantto_num) {
		this.s_wantto_num = s_wantto_num;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public My getUser() {
		return user;
	}

	/**
	 * getA_id, getA_nickname, getA_headimg_url and getA_sex are views over user, not stored
	 * copies. A change made through getUser() shows up here at once.
	 */
	public String getA_id() {
		return user.getM_id();
	}

	public String getA_nickname() {
		return user.getM_nickname();
	}

	public String getA_headimg_url() {
		return user.getM_headimg_url();
	}

	public String getA_sex() {
		return user.getM_sex();
	}
}
