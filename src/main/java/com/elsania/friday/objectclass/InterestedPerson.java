/*
 * Holds three numbered photo slots, each split into id, URI and count fields, plus a distance, an
 * id, a photo type and a user. Most methods get or set one field. getM_id and setAttention_status
 * instead pass through to the held user object, so they depend on user staying non-null.
 */
package com.elsania.friday.objectclass;

public class InterestedPerson {
	private String photo1_id;
	private String photo2_id;
	private String photo3_id;
	private String photo_uri1;
	private String photo_uri2;
	private String photo_uri3;
	private int photo_num1;
	private int photo_num2;
	private int photo_num3;
	/**
	 * Distance is kept as a String, so any arithmetic needs parsing by the caller.
	 */
	private String distance;
	private String id;
	private String photo_type;
	/**
	 * Created up front so the pass-through methods below work before setUser; after setUser(null)
	 * they throw NullPointerException.
	 */
	private My user = new My();

	public String getPhoto_type() {
		return photo_type;
	}

	public void setPhoto_type(String photo_type) {
		this.photo_type = photo_type;
	}

	public String getPhoto_uri1() {
		return photo_uri1;
	}

	public void setPhoto_uri1(String photo_uri1) {
		this.photo_uri1 = photo_uri1;
	}

	public String getPhoto_uri2() {
		return photo_uri2;
	}

	public void setPhoto_uri2(String photo_uri2) {
		this.photo_uri2 = photo_uri2;
	}

	public String getPhoto_uri3() {
		return photo_uri3;
	}

	public void setPhoto_uri3(String photo_uri3) {
		this.photo_uri3 = photo_uri3;
	}

	public String getPhoto1_id() {
		return photo1_id;
	}

	public void setPhoto1_id(String photo1_id) {
		this.photo1_id = photo1_id;
	}

	public String getPhoto2_id() {
		return photo2_id;
	}

	public void setPhoto2_id(String photo2_id) {
		this.photo2_id = photo2_id;
	}

	public String getPhoto3_id() {
		return photo3_id;
	}

	public void setPhoto3_id(String photo3_id) {
		this.photo3_id = photo3_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}

	public My getUser() {
		return user;
	}

	/**
	 * The pass-through methods act on whatever object is set here, so a user object shared with
	 * other holders sees their changes.
	 */
	public void setUser(My user) {
		this.user = user;
	}
	/**
	 * Reads the id from user instead of from a field here; it is unrelated to getId, which returns
	 * this object's own id.
	 */
	public String getM_id() {
		return user.getM_id();
	}
	/**
	 * Writes only into user, and there is no matching getter on this class, so the value is read
	 * back through getUser.
	 */
	public void setAttention_status(int attention_status) {
		user.setAttentionStatus(attention_status);
	}
}
