/*
 * Holds one user's profile: ids and tokens, display text and image URLs, location, relationship
 * flags, message toggles, counters, and lists of PhotoInfo, GoTo and nested My objects. Every
 * member is a plain getter or setter without checks, so values, null included, are stored and
 * returned exactly as given. PhotoInfo and ShareData each embed an instance, and PhotoInfo's
 * poster getters and its setAttention read and write through that instance. Being Serializable,
 * the object carries every non-transient field when serialized, and leaves out its two Bitmap
 * fields.
 */
package com.elsania.friday.objectclass;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MyLocationData;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Id;

public class My implements Serializable{
	/**
	 * Fixed at 1, so Java serialization accepts older serialized copies as long as field changes
	 * stay compatible; changing the number makes those copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	@Id(column = "m_id")
	private String m_id;
	private String m_nickname;
	private String m_headimg_url;
	/**
	 * Position, position2 and content start as empty strings, so a fresh object returns "" for
	 * them, while nickname, image URLs and most ids have no default and return null until set.
	 */
	private String m_position="";
	private String m_position2="";
	private String m_content="";
	private String m_backgroud_img;
	private String m_sex="2";
	private String m_age="";
	/**
	 * Province and city are each a name plus a separate id string. The defaults fill both halves,
	 * but each setter changes only one half, so moving a user means calling the name and id
	 * setters together to keep each pair matching.
	 */
	private String m_province="江西";
	private String m_province_id="136";
	private String m_city="南昌";
	private String m_city_id="2001";
	private String openId;
	private String token;
	private String userType;
	private String V_Type_Id;
	private String V_Type_Name;
	private boolean isV;
	private String V_hint;
	private int m_praise_num=0;
	private boolean isPrivateChat;
	private boolean isPostMessage;
	private MyLocationData locData;
	private boolean isAttention;
	private boolean isAttentionMe;
	/**
	 * Both bitmaps are transient, so Java serialization skips them and a deserialized copy has
	 * them null until they are set again.
	 */
	private transient Bitmap Head_bitmap;
	private transient Bitmap background_bitmap;
	/**
	 * The Weibo SDK token is not transient, so it is written out with the rest of the profile
	 * whenever this object is serialized.
	 */
	private Oauth2AccessToken accessToken;
	private String recommend_type;
	/**
	 * The three lists start empty, so their getters return a non-null list unless a setter stores
	 * null. Getters hand back the live list, so adding to the result changes this user.
	 */
	private ArrayList<PhotoInfo> photoList=new ArrayList<>();
	private ArrayList<GoTo> goToList=new ArrayList<>();
	/**
	 * Holds further My objects, so serializing one user also writes every user in this list, and
	 * their own lists in turn.
	 */
	private ArrayList<My> fansList=new ArrayList<>();
	private String circle_headimg_url;
	/**
	 * The counters are standalone ints that no code here derives from the lists. For example, fans
	 * stays 0 after ten entries are added to fansList, until setFans runs.
	 */
	private int goto_num=0;
	private int fans=0;
	private boolean isOpenCity=true;
	private int photo_num=0;//他的照片数量
	/**
	 * All four message toggles start true, so a fresh object allows every message type until a
	 * setter turns one off.
	 */
	private boolean isShowSysMessage=true;
	private boolean isShowfriendMessage=true;
	private boolean isShowCommentMessage=true;
	private boolean isShowPraiseMessage=true;
	/**
	 * Kept apart from isAttention and isAttentionMe; setting any one of the three leaves the
	 * others unchanged.
	 */
	private int attentionStatus;//关注状态
	private String unionid;
	public String getM_id() {
		return m_id;
	}
	public void setM_id(String m_id) {
		this.m_id = m_id;
	}
	public String getM_nickname() {
		return m_nickname;
	}
	public void setM_nickname(String m_nickname) {
		this.m_nickname = m_nickname;
	}
	public String getM_headimg_url() {
		return m_headimg_url;
	}
	public void setM_headimg_url(String m_headimg_url) {
		this.m_headimg_url = m_headimg_url;
	}
	public String getM_backgroud_img() {
		return m_backgroud_img;
	}
	public void setM_backgroud_img(String m_backgroud_img) {
		this.m_backgroud_img = m_backgroud_img;
	}
	public String getM_position() {
		return m_position;
	}
	public void setM_position(String m_position) {
		this.m_position = m_position;
	}
	/**
	 * PhotoInfo.getSignature returns this value, so the content field also serves as the poster's
	 * signature there.
	 */
	public String getM_content() {
		return m_content;
	}
	public void setM_content(String m_content) {
		this.m_content = m_content;
	}

	public ArrayList<PhotoInfo> getPhotoList() {
		return photoList;
	}
	public void setPhotoList(ArrayList<PhotoInfo> photoList) {
		this.photoList = photoList;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public MyLocationData getLocData() {
		return locData;
	}
	public void setLocData(MyLocationData locData) {
		this.locData = locData;
	}
	public String getM_sex() {
		return m_sex;
	}
	public void setM_sex(String m_sex) {
		this.m_sex = m_sex;
	}
	public String getM_province() {
		return m_province;
	}
	public void setM_province(String m_province) {
		this.m_province = m_province;
	}

	public String getM_age() {
		return m_age;
	}
	public void setM_age(String m_age) {
		this.m_age = m_age;
	}
	public String getM_city() {
		return m_city;
	}
	public void setM_city(String m_city) {
		this.m_city = m_city;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public boolean isPrivateChat() {
		return isPrivateChat;
	}
	public void setPrivateChat(boolean isPrivateChat) {
		this.isPrivateChat = isPrivateChat;
	}
	public boolean isPostMessage() {
		return isPostMessage;
	}
	public void setPostMessage(boolean isPostMessage) {
		this.isPostMessage = isPostMessage;
	}
	public String getM_city_id() {
		return m_city_id;
	}
	public void setM_city_id(String m_city_id) {
		this.m_city_id = m_city_id;
	}
	public boolean isAttention() {
		return isAttention;
	}
	/**
	 * PhotoInfo.setAttention writes through to this method, so the change shows on every PhotoInfo
	 * holding this same My instance.
	 */
	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}
	public boolean isAttentionMe() {
		return isAttentionMe;
	}
	public void setAttentionMe(boolean isAttentionMe) {
		this.isAttentionMe = isAttentionMe;
	}
	public Oauth2AccessToken getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}
	public String getRecommend_type() {
		return recommend_type;
	}
	public void setRecommend_type(String recommend_type) {
		this.recommend_type = recommend_type;
	}
	public ArrayList<GoTo> getGoToList() {
		return goToList;
	}
	public void setGoToList(ArrayList<GoTo> goToList) {
		this.goToList = goToList;
	}
	public ArrayList<My> getFansList() {
		return fansList;
	}
	public void setFansList(ArrayList<My> fansList) {
		this.fansList = fansList;
	}
	public String getM_position2() {
		return m_position2;
	}
	public void setM_position2(String m_position2) {
		this.m_position2 = m_position2;
	}
	public int getPhoto_num() {
		return photo_num;
	}
	public void setPhoto_num(int photo_num) {
		this.photo_num = photo_num;
	}
	public int getGoto_num() {
		return goto_num;
	}
	public void setGoto_num(int goto_num) {
		this.goto_num = goto_num;
	}
	public int getFans() {
		return fans;
	}
	public void setFans(int fans) {
		this.fans = fans;
	}
	public int getM_praise_num() {
		return m_praise_num;
	}
	public void setM_praise_num(int m_praise_num) {
		this.m_praise_num = m_praise_num;
	}
	public boolean isShowSysMessage() {
		return isShowSysMessage;
	}
	public void setShowSysMessage(boolean isShowSysMessage) {
		this.isShowSysMessage = isShowSysMessage;
	}
	public boolean isShowfriendMessage() {
		return isShowfriendMessage;
	}
	public void setShowfriendMessage(boolean isShowfriendMessage) {
		this.isShowfriendMessage = isShowfriendMessage;
	}
	public boolean isShowCommentMessage() {
		return isShowCommentMessage;
	}
	public void setShowCommentMessage(boolean isShowCommentMessage) {
		this.isShowCommentMessage = isShowCommentMessage;
	}
	public boolean isShowPraiseMessage() {
		return isShowPraiseMessage;
	}
	public void setShowPraiseMessage(boolean isShowPraiseMessage) {
		this.isShowPraiseMessage = isShowPraiseMessage;
	}
	public String getCircle_headimg_url() {
		return circle_headimg_url;
	}
	public void setCircle_headimg_url(String circle_headimg_url) {
		this.circle_headimg_url = circle_headimg_url;
	}
	public Bitmap getHead_bitmap() {
		return Head_bitmap;
	}
	public void setHead_bitmap(Bitmap head_bitmap) {
		Head_bitmap = head_bitmap;
	}

	public boolean isOpenCity() {
		return isOpenCity;
	}
	public void setOpenCity(boolean isOpenCity) {
		this.isOpenCity = isOpenCity;
	}
	public String getM_province_id() {
		return m_province_id;
	}
	public void setM_province_id(String m_province_id) {
		this.m_province_id = m_province_id;
	}
	public int getAttentionStatus() {
		return attentionStatus;
	}
	public void setAttentionStatus(int attentionStatus) {
		this.attentionStatus = attentionStatus;
	}
	public boolean isV() {
		return isV;
	}
	public void setV(boolean isV) {
		this.isV = isV;
	}
	public String getV_hint() {
		return V_hint;
	}
	public void setV_hint(String v_hint) {
		V_hint = v_hint;
	}
	public String getUnionid() {
		return unionid;
	}
	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
	public String getV_Type_Id() {
		return V_Type_Id;
	}
	public void setV_Type_Id(String v_Type_Id) {
		V_Type_Id = v_Type_Id;
	}
	public String getV_Type_Name() {
		return V_Type_Name;
	}
	public void setV_Type_Name(String v_Type_Name) {
		V_Type_Name = v_Type_Name;
	}
	public Bitmap getBackground_bitmap() {
		return background_bitmap;
	}
	public void setBackground_bitmap(Bitmap background_bitmap) {
		this.background_bitmap = background_bitmap;
	}
	
}
