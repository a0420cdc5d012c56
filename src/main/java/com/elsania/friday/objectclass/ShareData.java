/*
 * Bundles one shared item's shop, HuaTi, PhotoData, praises, photos, comments and user into a
 * single holder with plain accessors.
 */
package com.elsania.friday.objectclass;

import java.util.ArrayList;

public class ShareData {
	/**
	 * signShop and signHuaTi start null. photoData, the three lists and user are created up front,
	 * so their getters return non-null until a setter stores null.
	 */
	private Shop signShop;
	private HuaTi signHuaTi;
	private PhotoData photoData = new PhotoData();
	private ArrayList<Praise> praiseList = new ArrayList<>();
	private ArrayList<Photo> PhotoList = new ArrayList<>();
	private ArrayList<Comment> commentList = new ArrayList<>();
	private My user=new My();
	public Shop getSignShop() {
		return signShop;
	}

	public void setSignShop(Shop signShop) {
		this.signShop = signShop;
	}

	public HuaTi getSignHuaTi() {
		return signHuaTi;
	}

	public void setSignHuaTi(HuaTi signHuaTi) {
		this.signHuaTi = signHuaTi;
	}

	public PhotoData getPhotoData() {
		return photoData;
	}

	public void setPhotoData(PhotoData photoData) {
		this.photoData = photoData;
	}

	public ArrayList<Praise> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(ArrayList<Praise> praiseList) {
		this.praiseList = praiseList;
	}

	public ArrayList<Photo> getPhotoList() {
		return PhotoList;
	}

	public void setPhotoList(ArrayList<Photo> photoList) {
		// Assigns the capitalised field PhotoList, which differs from the parameter only by case,
		// so no this. prefix is needed.
		PhotoList = photoList;
	}

	public ArrayList<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<Comment> commentList) {
		this.commentList = commentList;
	}

	public My getUser() {
		return user;
	}

	public void setUser(My user) {
		this.user = user;
	}
}
