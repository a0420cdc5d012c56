/*
 * Carries an operation's outcome as a numeric code, a text, a hint and a tag, each read and set
 * through plain accessors.
 */
package com.elsania.friday.objectclass;

public class ResultObject {
	/**
	 * Starts at -1, so an object whose code was never set reads -1, not 0.
	 */
	private int result_code=-1;
	private String result_text;
	private String result_hint;
	private String tag;
	public int getResult_code() {
		return result_code;
	}
	public void setResult_code(int result_code) {
		this.result_code = result_code;
	}
	public String getResult_text() {
		return result_text;
	}
	public void setResult_text(String result_text) {
		this.result_text = result_text;
	}
	public String getResult_hint() {
		return result_hint;
	}
	public void setResult_hint(String result_hint) {
		this.result_hint = result_hint;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	
}
