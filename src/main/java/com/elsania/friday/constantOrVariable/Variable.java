/*
 * Builds file paths on external storage under an "Elsania" folder. All of them are computed once,
 * when the class loads, from Environment.getExternalStorageDirectory(). camera_tempPhoto_path is
 * the only one that names a file rather than a folder.
 */
package com.elsania.friday.constantOrVariable;

import android.os.Environment;

/**
 * 应用在存储卡上的文件夹，都在 /Elsania/ 下。以 "/" 结尾的是文件夹，使用处在后面接文件名。
 */
public class Variable {
	private static final String base_path = Environment.getExternalStorageDirectory() + "/Elsania/";
	// 待发布照片的缩放图
	public static String photo_path = base_path + "Photo/";
	// 相册列表用的缩略图（文件名 + ".wh"）
	public static String my_small_path = base_path + "Small/";
	// 裁剪后的头像、背景图
	public static String my_head_path = base_path + "Head/";
	// 下载的贴纸
	public static String stickers_path = base_path + "Stickers/";
	// 拍照时相机写入的临时文件
	public static String camera_tempPhoto_path = base_path + "Camera/temp.jpg";
}
