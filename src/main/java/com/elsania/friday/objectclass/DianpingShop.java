/*
 * Holds one nearby shop offered when publishing a photo: its numeric business id, name, address,
 * area name and distance.
 */
package com.elsania.friday.objectclass;

/**
 * 发布照片时可选的附近店铺。
 */
public class DianpingShop {
	/**
	 * An int id that defaults to 0, so an unset shop cannot be told apart from one whose id is 0.
	 */
	private int business_id;
	private String name;
	private String address;
	private String area_name;
	/**
	 * Raw int with no unit recorded here. It is 0 both when the shop is at distance 0 and when the
	 * value was never set.
	 */
	private int distance;

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public String getArea_name() {
		return area_name;
	}

	public int getDistance() {
		return distance;
	}
}
