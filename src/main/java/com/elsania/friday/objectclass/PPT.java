/*
 * Holds one ad entry: id, name, image address, a type code with its parameter, a tag, and an
 * embedded My instance.
 */
package com.elsania.friday.objectclass;

/**
 * 广告。
 */
public class PPT {
	private int id;
	private String name;
	private String photoUrl;
	/**
	 * type and parameter are stored side by side without interpretation, the same pairing Cover
	 * uses.
	 */
	private int type;
	private String parameter;
	private String tag;
	/**
	 * Created eagerly and never replaced, so getUser always returns a usable instance to fill in
	 * place.
	 */
	private My user = new My();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public My getUser() {
		return user;
	}
}
