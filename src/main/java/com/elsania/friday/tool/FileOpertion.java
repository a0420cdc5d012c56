/*
 * Deletes a file or a whole folder tree, depth first.
 */
package com.elsania.friday.tool;

import java.io.File;

/**
 * 文件操作.
 */
public class FileOpertion {

	/**
	 * 删除文件；是文件夹时先删其中所有内容再删它自己. 不存在时什么也不做.
	 */
	public static void RecursionDeleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// listFiles returns null on an I/O error; the folder itself is still tried.
			if (childFiles != null) {
				for (File child : childFiles) {
					RecursionDeleteFile(child);
				}
			}
		}
		// Runs after the children because a non-empty folder cannot be deleted.
		file.delete();
	}
}
