/*
 * Starts image uploads through RequestData and routes their results. Each upload registers this
 * object as the callback, and the static name set decides whether a finished upload belongs to the
 * photo-posting flow. Names registered as standalone uploads are consumed by their own result;
 * every other result of the upload request type goes to MyApplication.sendPhoto when one exists.
 */
package com.elsania.friday.openPlatform.alibaba;

import android.content.Context;

import com.elsania.friday.MyApplication;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.RequestData;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片上传：通过 RequestData.sendPhotoToMyServer 把图片文件传到应用的服务器，
 * 服务器按文件名保存，之后的地址是 CacheData.appInfo.getSendPhoto_url() + 文件名.
 * 发布照片（SendPhoto）的上传结果转给 MyApplication.sendPhoto.
 */
public class UploadPhoto implements UICallback {

	/** 上传结果的请求类型，见 RequestData.sendPhotoToMyServer */
	private static final short request_sendPhoto = 81;

	/** 不属于发布照片的上传（头像、背景图）的文件名，这些上传的结果不转给 SendPhoto */
	private static final Set<String> aloneFileNames = Collections.synchronizedSet(new HashSet<String>());

	private Context context;

	public UploadPhoto(Context _context) {
		this.context = _context;
	}

	/**
	 * 上传文件.
	 *
	 * @param path 本地文件路径
	 * @param fileName 文件名，服务器以此保存
	 * @param isSendPhoto 是否为发布照片的一张，是则结果通知 MyApplication.sendPhoto
	 */
	public void doUploadFile(String path, String fileName, boolean isSendPhoto) {
		if (!isSendPhoto) {
			// Added before the request starts so the name is present whenever its callback fires;
			// a standalone "a.jpg" upload makes success(request_sendPhoto, "a.jpg") remove the
			// name and return without notifying sendPhoto.
			aloneFileNames.add(fileName);
		}
		RequestData requestData = RequestData.getRequestData(context, null);
		requestData.setSendPhotoCallBack(this);
		requestData.sendPhotoToMyServer(new File(path), fileName);
	}

	/**
	 * data 为上传成功的文件名.
	 */
	@Override
	public void success(short btnType, Object data) {
		if (btnType != request_sendPhoto) {
			return;
		}
		String fileName = (String) data;
		if (aloneFileNames.remove(fileName)) {
			return;
		}
		if (MyApplication.sendPhoto != null) {
			MyApplication.sendPhoto.uploadSuccess(fileName);
		}
	}

	/**
	 * data 为被服务器拒绝的文件名，或网络失败时的错误信息.
	 */
	@Override
	public void fail(short btnType, Object data) {
		if (btnType != request_sendPhoto) {
			return;
		}
		// Failure data may be an error message instead of a file name, so only a String that was
		// registered is consumed; anything else reaches uploadFail.
		if (data instanceof String && aloneFileNames.remove(data)) {
			return;
		}
		if (MyApplication.sendPhoto != null) {
			MyApplication.sendPhoto.uploadFail();
		}
	}
}
