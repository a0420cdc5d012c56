/*
 * Holds one image from the device album: file name, path and an int rotation, all stored without
 * checks.
 */
package com.elsania.friday.objectclass;

/**
 * 本机相册中的一张图片。
 */
public class LocalPhoto {
	private String fileName;
	private String path;
	/**
	 * Rotation is a raw int with no unit or range enforced. It defaults to 0 when never set.
	 */
	private int rotate;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getRotate() {
		return rotate;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}
}
