/*
 * Holds a delivery address for a gift: recipient name, phone, a province id-name pair, a city
 * id-name pair and a street address. All are free strings with no validation of phone or address
 * format.
 */
package com.elsania.friday.objectclass;

/**
 * 礼品收货地址。
 */
public class DeliveryInfo {
	private String name;
	private String tel;
	/**
	 * Each id and its name have separate setters. Nothing keeps them matched, so a caller that
	 * changes a province must also update the id and the name, and clear or reset the city itself.
	 */
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
