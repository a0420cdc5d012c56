/*
 * Models one photo entry: its ids, image URL, text, time, labels and counts, together with the
 * posting user, a HuaTi, a shop, praises, comments and an inner photo list. The constructor
 * creates the comment, photo and praise lists, a blank HuaTi and a blank My, so those getters
 * return usable objects at once. The shop, labelList and most string fields stay null until set.
 * The pass-through methods at the end read the poster's fields from the embedded My, and
 * SendPhotoObject extends this class.
 */
package com.elsania.friday.objectclass;

import com.example.nicelistviewdemo.Label;

import java.util.ArrayList;

public class PhotoInfo {
	/**
	 * Set to a fresh My by the constructor. The pass-through getters below dereference it, so
	 * after setUser(null) they throw NullPointerException.
	 */
	private My user;
	private String p_id;
	private String photo_url;
	private String creattime;
	private float upload_success_num;
	private String type_name;
	private String photo_text;
	private ArrayList<Praise> praiseList;
	private boolean isPraise;
	private String p_labelText="";
	private HuaTi huaTi;
	private String p_p_id;
	private String p_dzdp_id="0";
	private String city_id;
	private Shop shop;
	private ArrayList<Comment> commentList;
	private int p_shop_id;
	private String sticker_id="0";
	private int photo_praiseNum;
	private int eventid;
	private String event_name;
	/**
	 * Index into photoList that starts at 0. Nothing here bounds it, so it must stay below
	 * photoList.size() before it is used with get.
	 */
	private int foucsPhotoIndex=0;//获得焦点照片位置
	private ArrayList<Photo> photoList;
	/**
	 * photo_praiseNum, MyPraiseNum and praiseList are independent, and so are photo_num and
	 * photoList. None is computed from another, so each must be set on its own.
	 */
	private int MyPraiseNum;
	private int photo_num;
	/**
	 * The constructor does not create this list, so getLabelList returns null until setLabelList
	 * runs.
	 */
	private ArrayList<Label> labelList;
	/**
	 * Each PhotoInfo gets its own new My here; two entries share one user only after setUser
	 * passes them the same object.
	 */
	public PhotoInfo() {
		commentList=new ArrayList<>();
		photoList=new ArrayList<>();
		praiseList=new ArrayList<>();
		huaTi=new HuaTi();
		user=new My();
	}
	public String getCreattime() {
		return creattime;
	}
	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}
	
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public String getPhoto_text() {
		return photo_text;
	}
	public void setPhoto_text(String photo_text) {
		this.photo_text = photo_text;
	}
	public ArrayList<Praise> getPraiseList() {
		return praiseList;
	}
	public void setPraiseList(ArrayList<Praise> praiseList) {
		this.praiseList = praiseList;
	}
	public boolean isPraise() {
		return isPraise;
	}
	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}
	public String getP_labelText() {
		return p_labelText;
	}
	public void setP_labelText(String p_labelText) {
		this.p_labelText = p_labelText;
	}
	public String getP_p_id() {
		return p_p_id;
	}
	public void setP_p_id(String p_p_id) {
		this.p_p_id = p_p_id;
	}
	public String getP_dzdp_id() {
		return p_dzdp_id;
	}
	public void setP_dzdp_id(String p_dzdp_id) {
		this.p_dzdp_id = p_dzdp_id;
	}
	public ArrayList<Comment> getCommentList() {
		return commentList;
	}
	public void setCommentList(ArrayList<Comment> commentList) {
		this.commentList = commentList;
	}
	public String getSticker_id() {
		return sticker_id;
	}
	public void setSticker_id(String sticker_id) {
		this.sticker_id = sticker_id;
	}
	public int getP_shop_id() {
		return p_shop_id;
	}
	public void setP_shop_id(int p_shop_id) {
		this.p_shop_id = p_shop_id;
	}
	public int getPhoto_praiseNum() {
		return photo_praiseNum;
	}
	public void setPhoto_praiseNum(int photo_praiseNum) {
		this.photo_praiseNum = photo_praiseNum;
	}
	public int getEventid() {
		return eventid;
	}
	public void setEventid(int eventid) {
		this.eventid = eventid;
	}
	public String getEvent_name() {
		return event_name;
	}
	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
	public HuaTi getHuaTi() {
		return huaTi;
	}
	public void setHuaTi(HuaTi huaTi) {
		this.huaTi = huaTi;
	}
	public ArrayList<Photo> getPhotoList() {
		return photoList;
	}
	public void setPhotoList(ArrayList<Photo> photoList) {
		this.photoList = photoList;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public int getFoucsPhotoIndex() {
		return foucsPhotoIndex;
	}
	public void setFoucsPhotoIndex(int foucsPhotoIndex) {
		this.foucsPhotoIndex = foucsPhotoIndex;
	}
	public int getPhoto_num() {
		return photo_num;
	}
	public void setPhoto_num(int photo_num) {
		this.photo_num = photo_num;
	}
	public String getP_id() {
		return p_id;
	}
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getPhoto_url() {
		return photo_url;
	}
	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}
	public float getUpload_success_num() {
		return upload_success_num;
	}
	public void setUpload_success_num(float upload_success_num) {
		this.upload_success_num = upload_success_num;
	}
	public Shop getShop() {
		return shop;
	}
	public void setShop(Shop shop) {
		this.shop = shop;
	}
	public int getMyPraiseNum() {
		return MyPraiseNum;
	}
	public void setMyPraiseNum(int myPraiseNum) {
		MyPraiseNum = myPraiseNum;
	}
	public My getUser() {
		return user;
	}
	public void setUser(My user) {
		// Stores the reference itself, so entries given the same My share nickname, attention and
		// the other poster fields.
		this.user = user;
	}
	public ArrayList<Label> getLabelList() {
		return labelList;
	}
	public void setLabelList(ArrayList<Label> labelList) {
		this.labelList = labelList;
	}
	// 以下取自发布者 user
	public String getM_id() {
		return user.getM_id();
	}
	public String getM_nickname() {
		return user.getM_nickname();
	}
	public String getM_headimg_url() {
		return user.getM_headimg_url();
	}
	public String getM_sex() {
		return user.getM_sex();
	}
	/**
	 * Returns the poster's m_content; this class has no signature field of its own.
	 */
	public String getSignature() {
		return user.getM_content();
	}
	public boolean isAttention() {
		return user.isAttention();
	}
	/**
	 * Stores no flag on this entry. If two entries share one My, calling this on either flips
	 * isAttention() for both.
	 */
	public void setAttention(boolean isAttention) {
		user.setAttention(isAttention);
	}
	
}
