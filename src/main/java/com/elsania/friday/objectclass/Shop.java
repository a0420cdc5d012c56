/*
 * Holds one shop's details: ids, images, names, boss-related text, contact and Wi-Fi fields,
 * price, labels, location, opening hours and counters, plus its Findshop entries and PhotoInfo
 * items. Apart from the two Parcelable overrides, every method is a plain getter or setter with no
 * checks. PhotoInfo and ShareData each keep a reference to a Shop.
 */
package com.elsania.friday.objectclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Shop implements Parcelable{
	private int id=0;
	private String BossId;
	private String bgimg;
	private String headimg;
	private String nickName;
	private String position;
	private int signIn_num;
	private int wantto_num;//想去
	private String bossheadimg;
	private String Interview;
	private String BossName;
	private String BossNickName;
	private String bossintroduction;
	private String createTime;
	/**
	 * Separate from wantto_num; toggling this flag does not change the count, so both must be
	 * updated together.
	 */
	private boolean isWantTo;
	private String Tel;
	private String price;
	private String WIFI_password;
	/**
	 * No default array, so getLabellist returns null until it is set. The getter returns the array
	 * itself, so changing one of its elements changes this shop.
	 */
	private String[] labellist;
	private String remark;
	/**
	 * An int here, while PhotoInfo and My keep city ids as strings, so matching a shop to a
	 * photo's or user's city needs a conversion.
	 */
	private int city_id;
	/**
	 * Coordinates are strings, so they must be parsed before any numeric use, and a malformed
	 * value only fails at that parse.
	 */
	private String Latitude;
	private String longitude;
	/**
	 * Opening hours are two free-form strings; no format and no start-before-end order is checked
	 * here.
	 */
	private String businessTime_start;
	private String businessTime_end;
	private String area_name;
	/**
	 * Both lists start empty, and their getters return the live list, so adding to a returned list
	 * changes this shop. A setter can still replace a list with null.
	 */
	private ArrayList<Findshop> findshoplist=new ArrayList<>();
	private ArrayList<PhotoInfo> photoinfoList=new ArrayList<>();
	public String getBgimg() {
		return bgimg;
	}
	public void setBgimg(String bgimg) {
		this.bgimg = bgimg;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public int getSignIn_num() {
		return signIn_num;
	}
	public void setSignIn_num(int signIn_num) {
		this.signIn_num = signIn_num;
	}
	public int getWantto_num() {
		return wantto_num;
	}
	public void setWantto_num(int wantto_num) {
		this.wantto_num = wantto_num;
	}
	public String getBossheadimg() {
		return bossheadimg;
	}
	public void setBossheadimg(String bossheadimg) {
		this.bossheadimg = bossheadimg;
	}
	public String getInterview() {
		return Interview;
	}
	public void setInterview(String interview) {
		Interview = interview;
	}
	public String getBossintroduction() {
		return bossintroduction;
	}
	public void setBossintroduction(String bossintroduction) {
		this.bossintroduction = bossintroduction;
	}

	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getBossName() {
		return BossName;
	}
	public void setBossName(String bossName) {
		BossName = bossName;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getWIFI_password() {
		return WIFI_password;
	}
	public void setWIFI_password(String wIFI_password) {
		WIFI_password = wIFI_password;
	}
	public String[] getLabellist() {
		return labellist;
	}
	public void setLabellist(String[] labellist) {
		this.labellist = labellist;
	}
	public ArrayList<Findshop> getFindshoplist() {
		return findshoplist;
	}
	public void setFindshoplist(ArrayList<Findshop> findshoplist) {
		this.findshoplist = findshoplist;
	}

	public ArrayList<PhotoInfo> getPhotoinfoList() {
		return photoinfoList;
	}
	public void setPhotoinfoList(ArrayList<PhotoInfo> photoinfoList) {
		this.photoinfoList = photoinfoList;
	}
	@Override
	public int describeContents() {
		// Returning 0 tells Android that the parceled content holds no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	public String getBossId() {
		return BossId;
	}
	public void setBossId(String bossId) {
		BossId = bossId;
	}
	public String getLatitude() {
		return Latitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getBusinessTime_end() {
		return businessTime_end;
	}
	public void setBusinessTime_end(String businessTime_end) {
		this.businessTime_end = businessTime_end;
	}
	public String getBusinessTime_start() {
		return businessTime_start;
	}
	public void setBusinessTime_start(String businessTime_start) {
		this.businessTime_start = businessTime_start;
	}
	public boolean isWantTo() {
		return isWantTo;
	}
	public void setWantTo(boolean isWantTo) {
		this.isWantTo = isWantTo;
	}
	public String getArea_name() {
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public String getBossNickName() {
		return BossNickName;
	}
	public void setBossNickName(String bossNickName) {
		BossNickName = bossNickName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getCity_id() {
		return city_id;
	}
	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
	
	
}
