/*
 * Holds unread counts for several kinds of messages together with a notice list and a chat list.
 * The counts default to zero and are plain fields; nothing here sums them or ties them to the list
 * sizes.
 */
package com.elsania.friday.objectclass;

import java.util.ArrayList;

public class Message {
	//新私信数量
	private int	new_Char_num = 0;
	//新通知数量
	private int	new_Notice_num = 0;
	//总数量
	private int	All_num = 0;
	//黑名单状态码
	private int blackstate;
	/**
	 * Defaults to zero like the other counts.
	 */
	private int sysnotice_num = 0;
	//好友申请数量
	private int friend_num = 0;
	//评论数量
	private int commend_num = 0;
	//点赞数量
	private int praise_num = 0;

	/**
	 * Defaults to zero; set and read only through its own getter and setter.
	 */
	private int acc_photo = 0;

	/**
	 * Starts empty and can be replaced through setNoticeList.
	 */
	private ArrayList<Notice> noticeList = new ArrayList<Notice>();
	/**
	 * Has a getter but no setter, so it can only be filled by adding to the list returned by
	 * getCharList.
	 */
	private ArrayList<Chat> charList = new ArrayList<Chat>();

	/**
	 * Returns the stored list itself, so items a caller adds become part of this object.
	 */
	public ArrayList<Chat> getCharList() {
		return charList;
	}

	public ArrayList<Notice> getNoticeList() {
		return noticeList;
	}
	public void setNoticeList(ArrayList<Notice> noticeList) {
		this.noticeList = noticeList;
	}
	public int getNew_Char_num() {
		return new_Char_num;
	}
	public void setNew_Char_num(int new_Char_num) {
		this.new_Char_num = new_Char_num;
	}
	public int getNew_Notice_num() {
		return new_Notice_num;
	}
	public void setNew_Notice_num(int new_Notice_num) {
		this.new_Notice_num = new_Notice_num;
	}
	public int getAll_num() {
		return All_num;
	}
	/**
	 * Stored as given rather than summed from new_Char_num, new_Notice_num and the other counts.
	 */
	public void setAll_num(int all_num) {
		All_num = all_num;
	}
	public int getBlackstate() {
		return blackstate;
	}
	/**
	 * Stored without checks; only the caller gives the code a meaning.
	 */
	public void setBlackstate(int blackstate) {
		this.blackstate = blackstate;
	}
	public int getSysnotice_num() {
		return sysnotice_num;
	}
	public void setSysnotice_num(int sysnotice_num) {
		this.sysnotice_num = sysnotice_num;
	}
	public int getFriend_num() {
		return friend_num;
	}
	public void setFriend_num(int friend_num) {
		this.friend_num = friend_num;
	}
	public int getCommend_num() {
		return commend_num;
	}
	public void setCommend_num(int commend_num) {
		this.commend_num = commend_num;
	}
	public int getPraise_num() {
		return praise_num;
	}
	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}
	public int getAcc_photo() {
		return acc_photo;
	}
	public void setAcc_photo(int acc_photo) {
		this.acc_photo = acc_photo;
	}
	
	
}
