/*
 * Holds one sticker's data: ids, names, image and download URLs, label and type ids, a decoded
 * Android Bitmap, download state and progress, and count and price fields. Every member is a plain
 * getter or setter, so nothing checks or links the values and callers must keep them consistent.
 */
package com.elsania.friday.objectclass;

import android.graphics.Bitmap;

public class Stickers {
	private String Id;
	private String name;
	private String img_url;
	private String small_img_url;
	private String label_id;
	private String label_name;
	private String download_url;
	private String stickersType_id;
	/**
	 * Starts at 0, like downloadprogress; no state values are defined here, so what each number
	 * means comes from the code that sets it.
	 */
	private int downloadState;
	/**
	 * Keeps the reference passed to the setter; nothing in this class loads, scales or recycles
	 * the bitmap.
	 */
	private Bitmap img_bitmap;
	/**
	 * Stays -1 until setCanUserNum is called, as leaveNum does, so a test for 0 will not match an
	 * unset value; useredNum and price start at 0 instead.
	 */
	private int CanUserNum = -1;
	private int useredNum = 0;
	private int downloadprogress;
	private int leaveNum = -1;
	private double price = 0;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getSmall_img_url() {
		return small_img_url;
	}
	public void setSmall_img_url(String small_img_url) {
		this.small_img_url = small_img_url;
	}
	public String getLabel_id() {
		return label_id;
	}
	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}
	public String getLabel_name() {
		return label_name;
	}
	public void setLabel_name(String label_name) {
		this.label_name = label_name;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public String getStickersType_id() {
		return stickersType_id;
	}
	public void setStickersType_id(String stickersType_id) {
		this.stickersType_id = stickersType_id;
	}
	public Bitmap getImg_bitmap() {
		return img_bitmap;
	}
	public void setImg_bitmap(Bitmap img_bitmap) {
		this.img_bitmap = img_bitmap;
	}

	public int getCanUserNum() {
		return CanUserNum;
	}

	public void setCanUserNum(int canUserNum) {
		CanUserNum = canUserNum;
	}

	public int getUseredNum() {
		return useredNum;
	}

	public void setUseredNum(int useredNum) {
		this.useredNum = useredNum;
	}

	public int getDownloadprogress() {
		return downloadprogress;
	}

	public void setDownloadprogress(int downloadprogress) {
		this.downloadprogress = downloadprogress;
	}

	public int getLeaveNum() {
		return leaveNum;
	}

	public void setLeaveNum(int leaveNum) {
		this.leaveNum = leaveNum;
	}

	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

}
