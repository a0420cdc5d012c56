/*
 * Carries one entry's display data: cover image, title, counts, three numbered photo slots, timing
 * text, state flags, sponsor shops and a user. Every method is a getter or setter with no logic.
 * The two reference fields, sponsorShop and user, start as new objects, so their getters return
 * non-null values until a setter passes null.
 */
package com.elsania.friday.objectclass;

import java.util.ArrayList;

public class HuaTi {
	private int id;
	//背景图片
	private String cover_image;
	//图片数量
	private int photo_num = 0;
	//标题
	private String title;
	//参与人数
	private int person_num;
	/**
	 * The photos sit in three fixed slots rather than a list; photo1 to photo3, photo_id1 to
	 * photo_id3 and photo_num1 to photo_num3 are each set on their own, and nothing here links one
	 * slot across the groups.
	 */
	private String photo1;
	private String photo2;
	private String photo3;
	//赞助店铺列表
	private ArrayList<Shop> sponsorShop = new ArrayList<Shop>();

	/**
	 * Begin and end times are plain strings; nothing parses them or checks that begintime comes
	 * before endtime.
	 */
	private String begintime;
	private String endtime;
	private String text;
	/**
	 * Stored as given, with no range check.
	 */
	private int state;
	/**
	 * A boolean read through isType_text, and separate from the String typeText read through
	 * getTypeText; the similar names belong to two unrelated fields.
	 */
	private boolean type_text;
	/**
	 * Kept apart from person_num; nothing here keeps the two counts in step.
	 */
	private int join_num;
	/**
	 * An int stored as given; no allowed values are enforced.
	 */
	private int show_newOrPraise;

	private String photo_id1;
	private String photo_id2;
	private String photo_id3;
	private int photo_num1;
	private int photo_num2;
	private int photo_num3;
	/**
	 * Kept as a String even though id is an int.
	 */
	private String type_id;
	private boolean isAttention;
	//是否有NEW标志
	private boolean isNotRead;
	private String tag;
	/**
	 * Created up front so getUser is non-null until setUser(null) is called.
	 */
	private My user = new My();
	private String typeText;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCover_image() {
		return cover_image;
	}

	public void setCover_image(String cover_image) {
		this.cover_image = cover_image;
	}

	public int getPhoto_num() {
		return photo_num;
	}

	public void setPhoto_num(int photo_num) {
		this.photo_num = photo_num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPerson_num() {
		return person_num;
	}

	public void setPerson_num(int person_num) {
		this.person_num = person_num;
	}

	public String getPhoto1() {
		return photo1;
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public String getPhoto2() {
		return photo2;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public String getPhoto3() {
		return photo3;
	}

	public void setPhoto3(String photo3) {
		this.photo3 = photo3;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public ArrayList<Shop> getSponsorShop() {
		return sponsorShop;
	}

	public void setSponsorShop(ArrayList<Shop> sponsorShop) {
		this.sponsorShop = sponsorShop;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Returns the boolean type_text, not the string returned by getTypeText.
	 */
	public boolean isType_text() {
		return type_text;
	}

	public void setType_text(boolean type_text) {
		this.type_text = type_text;
	}

	public int getJoin_num() {
		return join_num;
	}

	public void setJoin_num(int join_num) {
		this.join_num = join_num;
	}

	public int getShow_newOrPraise() {
		return show_newOrPraise;
	}

	public void setShow_newOrPraise(int show_newOrPraise) {
		this.show_newOrPraise = show_newOrPraise;
	}

	public String getPhoto_id1() {
		return photo_id1;
	}

	public void setPhoto_id1(String photo_id1) {
		this.photo_id1 = photo_id1;
	}

	public String getPhoto_id2() {
		return photo_id2;
	}

	public void setPhoto_id2(String photo_id2) {
		this.photo_id2 = photo_id2;
	}

	public String getPhoto_id3() {
		return photo_id3;
	}

	public void setPhoto_id3(String photo_id3) {
		this.photo_id3 = photo_id3;
	}

	public int getPhoto_num1() {
		return photo_num1;
	}

	public void setPhoto_num1(int photo_num1) {
		this.photo_num1 = photo_num1;
	}

	public int getPhoto_num2() {
		return photo_num2;
	}

	public void setPhoto_num2(int photo_num2) {
		this.photo_num2 = photo_num2;
	}

	public int getPhoto_num3() {
		return photo_num3;
	}

	public void setPhoto_num3(int photo_num3) {
		this.photo_num3 = photo_num3;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public boolean isAttention() {
		return isAttention;
	}

	/**
	 * Boolean setters drop the "is" prefix, so setAttention pairs with isAttention and setNotRead
	 * with isNotRead.
	 */
	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	public boolean isNotRead() {
		return isNotRead;
	}

	public void setNotRead(boolean isNotRead) {
		this.isNotRead = isNotRead;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public My getUser() {
		return user;
	}

	/**
	 * Replaces the reference; getUser returns the same object the caller passed in.
	 */
	public void setUser(My user) {
		this.user = user;
	}

	public String getTypeText() {
		return typeText;
	}

	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}
}
