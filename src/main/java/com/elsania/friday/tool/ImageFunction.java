/*
 * Static helpers that read a local image at full size, write a bitmap to a file, download an image
 * over HTTP and turn a gallery Uri into a file path. Failures show up as a null result or as no
 * action, with I/O errors caught inside.
 */
package com.elsania.friday.tool;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片读写.
 */
public class ImageFunction {

	/**
	 * 读取本地图片文件，文件不存在、不是图片或内存不足时返回 null.
	 */
	public static Bitmap getBitmapFromLocation(String path) {
		if (StringUnit.isNull(path) || !new File(path).isFile()) {
			return null;
		}
		try {
			// Decodes at full size with no sampling, so large photos can run out of memory, which
			// is caught below.
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 把位图按给定格式和质量写入文件，所在文件夹不存在时先建好. 位图为 null 时不写.
	 */
	public static void saveBitmapToPath(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		if (bitmap == null || path == null) {
			return;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		// Missing parent folders are created first so the stream can open.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, quality, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 下载网络图片，失败时返回 null. 会阻塞，只能在后台线程调用.
	 */
	public static Bitmap getBitmapByUrl(String url) {
		if (StringUnit.isNull(url)) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each wait at most 8 seconds.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			conn.setDoInput(true);
			// Any status other than 200 yields null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			// Returns null when the body is not a decodable image.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed before the connection is released, on every path including the
			// early return.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 把相册返回的 content:// 地址换成文件路径，查不到时返回 null.
	 */
	public static String getPath(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// An empty result leaves path null.
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}
}
