/*
 * Mutable holder that pairs an id string with display text and an image address, plus a selected
 * flag; nothing is derived, so each field stays null or false until its setter runs.
 */
package com.elsania.friday.objectclass;

/**
 * id 与文字的通用条目（话题类型、探店分类等）。
 */
public class TempObject {
	private String id;
	private String text;
	private String img_url;
	private boolean isSelected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
