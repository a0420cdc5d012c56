/*
 * Holds the server-provided app configuration as plain fields with getters and setters and no
 * logic of its own. Every field starts at its Java default (null, false or 0) until a setter runs.
 * The one exception is pptList, which is created empty with the object. Update fields, share and
 * upload addresses, the four huati text variants, the open-city string, the cover and the invite
 * rule are independent of one another, and nothing here checks that they agree.
 */
package com.elsania.friday.objectclass;

import java.util.ArrayList;

/**
 * 服务器下发的应用配置：版本更新、分享地址、上传地址、话题申请文字、封面。
 */
public class AppInfo {
	private String service_version;
	private String my_version;
	/**
	 * Update flag. Because the accessors are named isUpdate and setUpdate, JavaBean-style
	 * introspection sees a boolean property called update, not isUpdate.
	 */
	private boolean isUpdate;
	/**
	 * Kept as a raw int and not interpreted here. It stays 0 when the server value never reaches
	 * setUpdate_type, so callers cannot tell 0 from unset.
	 */
	private int update_type;
	private String update_remark;
	private String file_size;
	private String app_update_url;
	private String app_update_text;
	/**
	 * Share address kept as given, with no URL check.
	 */
	private String shareURL;
	private String accessKeySecret;
	private String OSSAppid;
	/**
	 * Upload address kept as the same kind of plain string. Nothing here verifies its format.
	 */
	private String sendPhoto_url;
	private String user_createhuati_text;
	/**
	 * The user_ and shop_ huati texts come in create and auditing pairs. Each of the four is set
	 * separately, so one may be filled while its partner is still null.
	 */
	private String user_Auditinghuati_text;
	private String shop_createhuati_text;
	private String shop_Auditinghuati_text;
	/**
	 * Kept as one string. Any splitting into separate cities is left to the caller.
	 */
	private String openCity;
	/**
	 * Stays null until setCover is called. getCover does not create one, so callers must check
	 * before reading the cover's fields.
	 */
	private Cover cover;
	private String inviteRule;
	/**
	 * Created once with the object and never replaced, since there is no setter. getPptList
	 * therefore never returns null. Callers fill the list by adding to the returned reference,
	 * which is this live list, not a copy.
	 */
	private ArrayList<PPT> pptList = new ArrayList<PPT>();

	public String getService_version() {
		return service_version;
	}

	public void setService_version(String service_version) {
		this.service_version = service_version;
	}

	public String getMy_version() {
		return my_version;
	}

	public void setMy_version(String my_version) {
		this.my_version = my_version;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getUpdate_type() {
		return update_type;
	}

	public void setUpdate_type(int update_type) {
		this.update_type = update_type;
	}

	public void setUpdate_remark(String update_remark) {
		this.update_remark = update_remark;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getApp_update_url() {
		return app_update_url;
	}

	public void setApp_update_url(String app_update_url) {
		this.app_update_url = app_update_url;
	}

	public String getApp_update_text() {
		return app_update_text;
	}

	public void setApp_update_text(String app_update_text) {
		this.app_update_text = app_update_text;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public void setAccessKeySecret(String accessKeySecret) {
		this.accessKeySecret = accessKeySecret;
	}

	public void setOSSAppid(String OSSAppid) {
		this.OSSAppid = OSSAppid;
	}

	public String getSendPhoto_url() {
		return sendPhoto_url;
	}

	public void setSendPhoto_url(String sendPhoto_url) {
		this.sendPhoto_url = sendPhoto_url;
	}

	public String getUser_createhuati_text() {
		return user_createhuati_text;
	}

	public void setUser_createhuati_text(String user_createhuati_text) {
		this.user_createhuati_text = user_createhuati_text;
	}

	public String getUser_Auditinghuati_text() {
		return user_Auditinghuati_text;
	}

	public void setUser_Auditinghuati_text(String user_Auditinghuati_text) {
		this.user_Auditinghuati_text = user_Auditinghuati_text;
	}

	public String getShop_createhuati_text() {
		return shop_createhuati_text;
	}

	public void setShop_createhuati_text(String shop_createhuati_text) {
		this.shop_createhuati_text = shop_createhuati_text;
	}

	public String getShop_Auditinghuati_text() {
		return shop_Auditinghuati_text;
	}

	public void setShop_Auditinghuati_text(String shop_Auditinghuati_text) {
		this.shop_Auditinghuati_text = shop_Auditinghuati_text;
	}

	public String getOpenCity() {
		return openCity;
	}

	public void setOpenCity(String openCity) {
		this.openCity = openCity;
	}

	public Cover getCover() {
		return cover;
	}

	public void setCover(Cover cover) {
		this.cover = cover;
	}

	public String getInviteRule() {
		return inviteRule;
	}

	public void setInviteRule(String inviteRule) {
		this.inviteRule = inviteRule;
	}

	public ArrayList<PPT> getPptList() {
		return pptList;
	}
}
