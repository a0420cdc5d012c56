/*
 * Holds two PhotoInfo references with a getter and setter for each.
 */
package com.elsania.friday.objectclass;

public class LabelPhotoInfo {
	private PhotoInfo photoOne;
	/**
	 * The capitalised field name lets the setter assign it without a this. prefix.
	 */
	private PhotoInfo PhotoTwo;
	
	public PhotoInfo getPhotoOne() {
		return photoOne;
	}
	public void setPhotoOne(PhotoInfo photoOne) {
		this.photoOne = photoOne;
	}
	public PhotoInfo getPhotoTwo() {
		return PhotoTwo;
	}
	public void setPhotoTwo(PhotoInfo photoTwo) {
		PhotoTwo = photoTwo;
	}
}
