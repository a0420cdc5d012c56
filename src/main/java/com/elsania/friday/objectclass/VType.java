/*
 * Mutable record of one category: an int id, a name, a condition text, a logo address and a
 * selected flag, all set and read through plain accessors.
 */
package com.elsania.friday.objectclass;

/**
 * 达人（V）类型。
 */
public class VType {
	/**
	 * Numeric id, 0 until set, unlike TempObject whose id is a string.
	 */
	private int id;
	private String name;
	private String condition;
	private String dr_logo;
	private boolean isSelected;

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

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getDr_logo() {
		return dr_logo;
	}

	public void setDr_logo(String dr_logo) {
		this.dr_logo = dr_logo;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
