/*
 * Holds the launch cover's data as plain fields: image address, place details, display time, and a
 * type with its parameter. The class has no logic; each value is only stored and returned.
 */
package com.elsania.friday.objectclass;

/**
 * 启动封面。
 */
public class Cover {
	/**
	 * The id and path_url are plain strings with no check.
	 */
	private String id;
	private String path_url;
	private String address;
	private String dept;
	private String name;
	/**
	 * Raw int with no unit recorded here. It is 0 when never set, and nothing stops a negative
	 * value.
	 */
	private int show_time;
	/**
	 * type and parameter are stored side by side, as in PPT, but are not interpreted here. How
	 * parameter is read depends on type in the caller.
	 */
	private int type;
	private String parameter;
	private String cove_title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath_url() {
		return path_url;
	}

	public void setPath_url(String path_url) {
		this.path_url = path_url;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getShow_time() {
		return show_time;
	}

	public void setShow_time(int show_time) {
		this.show_time = show_time;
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

	public String getCove_title() {
		return cove_title;
	}

	public void setCove_title(String cove_title) {
		this.cove_title = cove_title;
	}
}
