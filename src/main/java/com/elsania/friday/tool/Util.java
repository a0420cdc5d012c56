/*
 * Reads the device's images from the media store into folder groups for the album screen, and
 * loads downsampled thumbnails off the main thread. LocalImgFileList walks one query newest first,
 * adding each photo both to the all-photos folder and to a folder keyed by its parent path, then
 * rebuilds CacheData.FolderList at the end. imgExcute decodes each path with getPathBitmap on a
 * background thread and posts every result, even null, to the main thread in path order.
 */
package com.elsania.friday.tool;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.elsania.friday.interfacer.ImgCallBack;
import com.elsania.friday.objectclass.Folder;
import com.elsania.friday.objectclass.LocalPhoto;
import com.elsania.friday.requestdata.CacheData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * 本地相册工具.
 */
public class Util {

	private Context context;

	public Util(Context context) {
		this.context = context;
	}

	/**
	 * 查询手机里的图片，按所在文件夹分组写入 CacheData.FolderList，新拍的在前.
	 * 第 0 个文件夹是"所有照片"，总会存在. 每个文件夹的照片列表第 0 项是空的占位项，
	 * 相册网格在这个位置显示拍照按钮；photoNum 是不含占位项的照片数.
	 */
	public void LocalImgFileList() {
		Folder allFolder = new Folder();
		allFolder.setFolderName("所有照片");
		// The empty LocalPhoto at index 0 is the camera button slot; addPhoto counts only real
		// photos.
		allFolder.getPhotoInfo().add(new LocalPhoto());
		// A linked map keeps folders in the order of their newest photo, since rows arrive newest
		// first.
		LinkedHashMap<String, Folder> folderMap = new LinkedHashMap<String, Folder>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION },
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					if (StringUnit.isNull(path)) {
						continue;
					}
					File file = new File(path);
					// Rows whose file is gone or is not a regular file are skipped.
					if (!file.isFile()) {
						continue;
					}
					LocalPhoto photo = new LocalPhoto();
					photo.setPath(path);
					photo.setFileName(file.getName());
					// A null orientation column counts as 0 degrees.
					photo.setRotate(cursor.isNull(1) ? 0 : cursor.getInt(1));
					addPhoto(allFolder, photo);

					File parent = file.getParentFile();
					// Folders are keyed by absolute path, so two folders with the same name in
					// different places stay separate even though they show the same name.
					String folderPath = parent == null ? "" : parent.getAbsolutePath();
					Folder folder = folderMap.get(folderPath);
					if (folder == null) {
						folder = new Folder();
						folder.setFolderName(parent == null ? "" : parent.getName());
						folder.getPhotoInfo().add(new LocalPhoto());
						folderMap.put(folderPath, folder);
					}
					addPhoto(folder, photo);
				}
			}
		} catch (RuntimeException e) {
			// A failing query keeps what was read so far; the list is still rebuilt and always
			// holds at least the all-photos folder.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		CacheData.FolderList.clear();
		CacheData.FolderList.add(allFolder);
		CacheData.FolderList.addAll(folderMap.values());
	}

	// 第一张照片（最新的）作封面
	private void addPhoto(Folder folder, LocalPhoto photo) {
		// photoNum leaves out the placeholder, so 0 means this is the first real photo, which is
		// the newest.
		if (folder.getPhotoNum() == 0) {
			folder.setCoverPhotoPath(photo.getPath());
		}
		folder.getPhotoInfo().add(photo);
		folder.setPhotoNum(folder.getPhotoNum() + 1);
	}

	/**
	 * 在后台线程为每个路径读一张约 200x200 的缩略图，逐张在主线程回调 callBack.
	 * 读不出的图片回调 null.
	 */
	public void imgExcute(final ImageView imageView, final ImgCallBack callBack, final String... paths) {
		// Results are posted to the main thread so callBack can update imageView.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String path : paths) {
					Bitmap bitmap = null;
					try {
						// Asks for at least 200x200; getPathBitmap picks the sample size.
						bitmap = getPathBitmap(Uri.fromFile(new File(path)), 200, 200);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					final Bitmap result = bitmap;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.resultImgCall(imageView, result);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 按要求的宽高缩小读取文件图片：缩小倍数取 2 的幂，读出的图不小于 width x height
	 * （原图本身更小时按原图）. uri 须是 file:// 地址.
	 */
	public static Bitmap getPathBitmap(Uri uri, int width, int height) throws FileNotFoundException {
		String path = uri.getPath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		FileInputStream in = new FileInputStream(path);
		try {
			// This first pass reads only the image size into options; no pixels are allocated.
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			closeQuietly(in);
		}
		int sampleSize = 1;
		// Doubles while the next halving still meets the target on both sides: a 4000x3000 image
		// for 200x200 stops at 8 (500x375), since 16 would give 187 rows. An unreadable file
		// reports no size and keeps 1.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		// A fresh Options object drops inJustDecodeBounds so the second pass decodes pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		in = new FileInputStream(path);
		try {
			// The file is opened again because the first stream was already read and closed;
			// decodeStream returns null for data it cannot decode.
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			closeQuietly(in);
		}
	}

	private static void closeQuietly(FileInputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
