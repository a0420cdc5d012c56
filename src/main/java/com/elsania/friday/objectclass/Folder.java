/*
 * Groups photos under a folder name, with a count and a cover path held in separate fields; every
 * method only gets or sets one field.
 */
package com.elsania.friday.objectclass;

import java.util.ArrayList;
import java.util.List;

public class Folder {

	//文件夹名字
	private String folderName;
	//该文件夹下照片信息
	private List<LocalPhoto> photoInfo = new ArrayList<LocalPhoto>();
	//文件夹中照片数量
	private int photoNum;
	//封面照片文件路径
	private String coverPhotoPath;

	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public List<LocalPhoto> getPhotoInfo() {
		return photoInfo;
	}
	/**
	 * Replaces the list reference; passing null makes getPhotoInfo return null instead of the
	 * initial empty list.
	 */
	public void setPhotoInfo(List<LocalPhoto> photoInfo) {
		this.photoInfo = photoInfo;
	}
	public int getPhotoNum() {
		return photoNum;
	}
	/**
	 * Not derived from photoInfo.size(), so the two can disagree unless the caller updates both.
	 */
	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}
	public String getCoverPhotoPath() {
		return coverPhotoPath;
	}
	public void setCoverPhotoPath(String coverPhotoPath) {
		this.coverPhotoPath = coverPhotoPath;
	}

}
