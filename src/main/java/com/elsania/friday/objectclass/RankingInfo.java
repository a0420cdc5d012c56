package com.elsania.friday.objectclass;

import java.util.ArrayList;

/**
 * Ranking entry with author fields, a praise flag and count, and attached find-shop and praise
 * lists.
 */
public class RankingInfo extends Ranking {
	private String a_nickname;
	private String a_id;
	private boolean isPraise;
	private String a_headimgurl;
	/**
	 * Both lists start empty, so getters return a non-null list until a setter replaces it.
	 */
	private ArrayList<FindshopInfo> findshpList = new ArrayList<FindshopInfo>();
	private ArrayList<Praise> praiseList=new ArrayList<Praise>();
	private String Description;
	private int praisenum;

	public String getA_nickname() {
		return a_nickname;
	}

	public void setA_nickname(String a_nickname) {
		this.a_nickname = a_nickname;
	}

	/**
	 * @return the a_id
	 */
	public String getA_id() {
		return a_id;
	}

	/**
	 * @param a_id
	 *            the a_id to set
	 */
	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	/**
	 * @return the isPraise
	 */
	public boolean isPraise() {
		return isPraise;
	}

	/**
	 * @param isPraise
	 *            the isPraise to set
	 */
	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	/**
	 * @return the a_headimgurl
	 */
	public String getA_headimgurl() {
		return a_headimgurl;
	}

	/**
	 * @param a_headimgurl
	 *            the a_headimgurl to set
	 */
	public void setA_headimgurl(String a_headimgurl) {
		this.a_headimgurl = a_headimgurl;
	}

	public ArrayList<FindshopInfo> getFindshpList() {
		return findshpList;
	}

	/**
	 * Keeps the caller's list object, so later changes by the caller show through here.
	 */
	public void setFindshpList(ArrayList<FindshopInfo> findshpList) {
		this.findshpList = findshpList;
	}

	public ArrayList<Praise> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(ArrayList<Praise> praiseList) {
		this.praiseList = praiseList;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * @return the praisenum
	 */
	public int getPraisenum() {
		return praisenum;
	}

	/**
	 * @param praisenum
	 *            the praisenum to set
	 */
	public void setPraisenum(int praisenum) {
		// Stored as given. Nothing here ties it to praiseList.size().
		this.praisenum = praisenum;
	}

	
	
}
