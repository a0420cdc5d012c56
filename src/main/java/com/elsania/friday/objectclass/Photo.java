/*
 * Holds one image in one of two roles. A server image carries its id and three size addresses. An
 * image chosen on the device for publishing carries a file name, local path, rotation, the crop,
 * filter and camera flags, and an in-memory thumbnail. Which fields are filled depends on the
 * role, and nothing here enforces it.
 */
package com.elsania.friday.objectclass;

import android.graphics.Bitmap;

/**
 * 一张图片：服务器上的三种尺寸地址，或发布时本机选中的文件及其编辑状态。
 */
public class Photo {
	private String p_id;
	/**
	 * photo_url, photo_smurl and photo_bgurl are three independent strings. Setting one does not
	 * derive the others.
	 */
	private String photo_url;
	private String photo_smurl;
	private String photo_bgurl;
	private String fileName;
	/**
	 * localPath and fileName are set separately, so the path need not end in the file name.
	 */
	private String localPath;
	private int rotate;
	/**
	 * isCutPhoto and isFilter are edit-state flags for the local role. Both start false and change
	 * only through their setters.
	 */
	private boolean isCutPhoto;
	private boolean isFilter;
	private boolean isComeraPhoto;
	/**
	 * A Bitmap held by reference. While this Photo is reachable the bitmap cannot be
	 * garbage-collected, so long-lived lists of Photo keep every thumbnail's memory in use.
	 */
	private Bitmap smallBitmap;

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getPhoto_smurl() {
		return photo_smurl;
	}

	public void setPhoto_smurl(String photo_smurl) {
		this.photo_smurl = photo_smurl;
	}

	public String getPhoto_bgurl() {
		return photo_bgurl;
	}

	public void setPhoto_bgurl(String photo_bgurl) {
		this.photo_bgurl = photo_bgurl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getRotate() {
		return rotate;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	public boolean isCutPhoto() {
		return isCutPhoto;
	}

	public void setCutPhoto(boolean isCutPhoto) {
		this.isCutPhoto = isCutPhoto;
	}

	public boolean isFilter() {
		return isFilter;
	}

	public void setFilter(boolean isFilter) {
		this.isFilter = isFilter;
	}

	public void setComeraPhoto(boolean isComeraPhoto) {
		this.isComeraPhoto = isComeraPhoto;
	}

	public Bitmap getSmallBitmap() {
		return smallBitmap;
	}

	public void setSmallBitmap(Bitmap smallBitmap) {
		this.smallBitmap = smallBitmap;
	}
}
