/*
 * Decodes local image files into bitmaps, sized down and optionally rotated, and keeps them in one
 * name-keyed map. loadBitmapByPath decodes on a new thread and posts the result to the main
 * thread. getBitmapFromCache decodes on the calling thread when the entry is missing, and
 * putBitmapToCache replaces an entry with an edited bitmap. All three share decodeBitmap and the
 * synchronized map.
 */
package com.elsania.friday.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地图片加载：在后台线程读出图片文件，按名称缓存在内存里，结果在主线程回调.
 * 缓存以名称为键（如选中照片的文件名、"headimg"），编辑后的图片也以同一名称放回缓存.
 */
public class AsyncImageLoaderByPath {

	/** 读出的图片长边不超过这个像素数，大图按 2 的倍数缩小读取 */
	private static final int MAX_SIDE = 1280;

	/**
	 * Synchronized because worker threads write while other threads read; getImageCache returns
	 * this live map, and iterating it still needs a lock on the map.
	 */
	private Map<String, Bitmap> imageCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 图片读好后的回调，在主线程执行.
	 */
	public interface ImageCallback {
		/**
		 * @param imageBitmap 读出的图片，读取失败时为 null
		 * @param imagePath 读取的文件路径
		 */
		void imageLoaded(Bitmap imageBitmap, String imagePath);
	}

	public Map<String, Bitmap> getImageCache() {
		return imageCache;
	}

	/**
	 * 在后台线程读取 path 的图片，顺时针旋转 rotate 度后以 name 放入缓存（替换原有的），
	 * 再在主线程回调 callback（可为 null）.
	 */
	public void loadBitmapByPath(final String path, final String name, final ImageCallback callback, final int rotate) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeBitmap(path, rotate);
				// A failed decode keeps any older entry under the name, yet the callback still
				// runs, with null.
				if (bitmap != null) {
					imageCache.put(name, bitmap);
				}
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(bitmap, path);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 取缓存中名为 name 的图片；没有时当场读取 path 的图片放入缓存. 都没有时返回 null.
	 */
	public Bitmap getBitmapFromCache(String path, String name) {
		Bitmap bitmap = imageCache.get(name);
		// A recycled bitmap counts as missing and is decoded again on the calling thread, with no
		// rotation applied.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = decodeBitmap(path, 0);
			if (bitmap != null) {
				imageCache.put(name, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 以 name 放入（替换）缓存中的图片，如裁剪或滤镜后的结果. path 是这张图对应的文件位置.
	 */
	public void putBitmapToCache(String path, String name, Bitmap bitmap) {
		if (bitmap != null) {
			imageCache.put(name, bitmap);
		}
	}

	/**
	 * 读取 path 的图片（长边超过 MAX_SIDE 时缩小读取），顺时针旋转 rotate 度. 读不出时返回 null.
	 */
	static Bitmap decodeBitmap(String path, int rotate) {
		if (StringUnit.isNull(path) || !new File(path).isFile()) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sampleSize = 1;
			// Doubles until both sides fit: for a 4000 x 3000 file the long side goes 4000, 2000,
			// 1000, so sampleSize ends at 4 and about 1000 x 750 is decoded.
			while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
				sampleSize *= 2;
			}
			// Fresh options are needed because inJustDecodeBounds left set would return no bitmap.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			// A rotate of 0 or 360 skips the matrix; -90 leaves a remainder of -90 and is rotated.
			if (bitmap != null && rotate % 360 != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotate);
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// createBitmap may return the same object when nothing changes, and recycling it
				// then would destroy the result.
				if (rotated != bitmap) {
					bitmap.recycle();
				}
				bitmap = rotated;
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
