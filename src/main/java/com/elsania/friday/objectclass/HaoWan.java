/*
 * Holds one feed item as a type code, a tag and an untyped data object. Readers must cast data
 * according to type, and a mismatched cast throws ClassCastException at the caller.
 */
package com.elsania.friday.objectclass;

/**
 * 信息流的一项，data 按 type 为 ShareData、HuaTi、PPT、InterestedPerson 等。
 */
public class HaoWan {
	private int type;
	private String tag;
	private Object data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
