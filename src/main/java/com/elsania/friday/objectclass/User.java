/*
 * Mutable account record whose getters and setters only store and return values, with no checks or
 * links between fields. The embedded mainUser profile is what other code reads for login state and
 * location. The id and nickname strings for the main profile and for each bound platform are
 * separate fields, and nothing here keeps them in step with mainUser.
 */
package com.elsania.friday.objectclass;

/**
 * 登录账号：账号、密码、绑定的第三方账号，mainUser 为当前使用的用户资料。
 */
public class User {
	private String m_id;
	/**
	 * Created eagerly so a fresh User already has a non-null profile; only setMainUser(null) can
	 * make getMainUser return null, which is why callers elsewhere still check it.
	 */
	private My mainUser = new My();
	private String userName;
	private String password;
	private String tel;
	/**
	 * Stored independently; setting mainUser does not fill this or mainUser_nickname, and setting
	 * these does not change mainUser.
	 */
	private String mainUser_id;
	private String mainUser_nickname;
	private String qq_id;
	private String qq_nickname;
	private String weixin_id;
	private String weixin_nickname;
	private String weibo_id;
	private String weibo_nickname;
	/**
	 * Plain int, 0 on a new object; no bounds are kept here.
	 */
	private int BBTNum;
	private String invite_Code;
	/**
	 * Defaults to false and is independent of invite_Code, which may be set while this flag stays
	 * false.
	 */
	private boolean isInvited;

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public My getMainUser() {
		return mainUser;
	}

	public void setMainUser(My mainUser) {
		this.mainUser = mainUser;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMainUser_id() {
		return mainUser_id;
	}

	public void setMainUser_id(String mainUser_id) {
		this.mainUser_id = mainUser_id;
	}

	public String getMainUser_nickname() {
		return mainUser_nickname;
	}

	public void setMainUser_nickname(String mainUser_nickname) {
		this.mainUser_nickname = mainUser_nickname;
	}

	public String getQq_id() {
		return qq_id;
	}

	public void setQq_id(String qq_id) {
		this.qq_id = qq_id;
	}

	public String getQq_nickname() {
		return qq_nickname;
	}

	public void setQq_nickname(String qq_nickname) {
		this.qq_nickname = qq_nickname;
	}

	public String getWeixin_id() {
		return weixin_id;
	}

	public void setWeixin_id(String weixin_id) {
		this.weixin_id = weixin_id;
	}

	public String getWeixin_nickname() {
		return weixin_nickname;
	}

	public void setWeixin_nickname(String weixin_nickname) {
		this.weixin_nickname = weixin_nickname;
	}

	public String getWeibo_id() {
		return weibo_id;
	}

	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}

	public String getWeibo_nickname() {
		return weibo_nickname;
	}

	public void setWeibo_nickname(String weibo_nickname) {
		this.weibo_nickname = weibo_nickname;
	}

	public int getBBTNum() {
		return BBTNum;
	}

	public void setBBTNum(int BBTNum) {
		this.BBTNum = BBTNum;
	}

	public String getInvite_Code() {
		return invite_Code;
	}

	public void setInvite_Code(String invite_Code) {
		this.invite_Code = invite_Code;
	}

	public boolean isInvited() {
		return isInvited;
	}

	public void setInvited(boolean isInvited) {
		this.isInvited = isInvited;
	}
}
