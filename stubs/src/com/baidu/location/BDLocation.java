// Stand-in for the Baidu location SDK's BDLocation: one fix made by the stand-in LocationClient.
package com.baidu.location;

public class BDLocation {

	/** A fix from the network (the kind the stand-in makes). */
	public static final int TypeNetWorkLocation = 161;

	private double latitude;
	private double longitude;
	private float radius;
	private String province;
	private String city;
	private String addrStr;

	BDLocation(double latitude, double longitude, float radius, String province, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.province = province;
		this.city = city;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return TypeNetWorkLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDirection() {
		return 0f;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
