/*
 * Publishes a batch of photos in three stages: a background thread writes each selected photo to a
 * JPEG, the main thread starts one upload per file, and once every upload reports success the post
 * is sent with the file names. State lives in sendState, the two file-name collections and sendId;
 * sendId is bumped on each start and clear so that late results from an abandoned run are dropped.
 * uploadSuccess and uploadFail act only while the state is uploading. The progress interface hears
 * when uploading starts and of every failure.
 */
package com.elsania.friday.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.elsania.friday.MyApplication;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.interfacer.UpdateProgressInterfacer;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.SendPhotoObject;
import com.elsania.friday.openPlatform.alibaba.UploadPhoto;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 发布照片：把 CacheData.sendPhotoInfo 里选好的照片逐张存成 JPEG 上传，全部上传成功后
 * 用 RequestData.sendMorePhoto 发布. 进度和失败通知 initData 给的界面.
 * 发布的结果（请求类型 50）由 RequestData 交给当前界面.
 */
public class SendPhoto {

	/**
	 * 发送状态：normal 没有发送；ready 正在准备照片；uploading 正在上传；
	 * error 上传失败，可重试；finish 照片已全部上传，正在发布或等界面刷新.
	 */
	public enum sendStateType {
		normal, ready, uploading, error, finish
	}

	private Context context;
	private sendStateType sendState = sendStateType.normal;
	private UpdateProgressInterfacer progressInterfacer;
	/** 本次发送的上传文件名，按照片顺序 */
	private ArrayList<String> uploadFileNames = new ArrayList<String>();
	/** 还没上传成功的文件名 */
	private HashSet<String> waitFileNames = new HashSet<String>();
	/** 每次开始或清除发送时加一，后台准备完的旧一次发送据此作废 */
	private int sendId = 0;
	/**
	 * Posts the background save result back to the main thread, where the state fields are
	 * changed.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public SendPhoto(Context _context) {
		// Keeps the application context so this object can outlive any one screen.
		this.context = _context.getApplicationContext();
	}

	/**
	 * 设定显示发送进度的界面.
	 *
	 * @param _context 该界面
	 * @param _interfacer 开始上传时收到 refreashProgress(0)，失败时收到 sendError()
	 */
	public void initData(Context _context, UpdateProgressInterfacer _interfacer) {
		// Replaces any earlier listener, so only the latest screen is told about progress.
		this.progressInterfacer = _interfacer;
	}

	public sendStateType getSendState() {
		return sendState;
	}

	public void setSendState(sendStateType _sendState) {
		this.sendState = _sendState;
	}

	/**
	 * 放弃当前发送：之后到达的上传结果都被忽略，状态回到 normal.
	 */
	public void clear() {
		// Changing sendId makes a background save still in progress discard its result when it
		// posts back.
		sendId++;
		uploadFileNames.clear();
		waitFileNames.clear();
		sendState = sendStateType.normal;
	}

	/**
	 * 开始发送 CacheData.sendPhotoInfo. 照片在后台线程存成文件后开始上传.
	 * sendPhotoInfo 的 photo_num 为照片数，upload_success_num 为还没上传完的张数.
	 */
	public void StartSend() {
		final SendPhotoObject sendPhotoInfo = CacheData.sendPhotoInfo;
		if (sendPhotoInfo == null || sendPhotoInfo.getPhotoList() == null
				|| sendPhotoInfo.getPhotoList().size() == 0) {
			// With nothing to send the state becomes error and the listener is told; sendId is
			// left unchanged.
			sendState = sendStateType.error;
			notifyError();
			return;
		}
		// Captured as id so the posted callback can tell whether this run is still the current
		// one.
		final int id = ++sendId;
		// The list is copied so later changes to the cached list do not change what this run
		// saves.
		final ArrayList<Photo> photoList = new ArrayList<Photo>(sendPhotoInfo.getPhotoList());
		sendPhotoInfo.setPhoto_num(photoList.size());
		sendPhotoInfo.setUpload_success_num(photoList.size());
		uploadFileNames.clear();
		waitFileNames.clear();
		sendState = sendStateType.ready;
		// File names are unique per run: the user id, or 0 when empty, then the current time and
		// the index, so user 7 at time 1000 with two photos gives 7_1000_0.jpg and 7_1000_1.jpg.
		String m_id = CacheData.user.getMainUser().getM_id();
		final String prefix = (StringUnit.isNull(m_id) ? "0" : m_id) + "_" + System.currentTimeMillis() + "_";
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<String> fileNames = new ArrayList<String>();
				for (int i = 0; i < photoList.size(); i++) {
					String fileName = prefix + i + ".jpg";
					// One unreadable photo aborts the whole run: the list is emptied so the main
					// thread treats it as an error rather than uploading part of the batch.
					if (!savePhoto(photoList.get(i), fileName)) {
						fileNames.clear();
						break;
					}
					fileNames.add(fileName);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A clear() or a new StartSend() since this run began has changed sendId,
						// so this stale result is dropped.
						if (id != sendId) {
							return;
						}
						if (fileNames.size() == 0) {
							sendState = sendStateType.error;
							notifyError();
							return;
						}
						startUpload(fileNames);
					}
				});
			}
		}).start();
	}

	// 编辑过的照片取缓存中的结果，否则按原图路径和旋转角度读取；存到 Variable.photo_path
	private boolean savePhoto(Photo photo, String fileName) {
		if (photo == null) {
			return false;
		}
		// Edited photos are found in the image cache by file name; a recycled cached bitmap cannot
		// be compressed, so it falls back to decoding the original file.
		Bitmap bitmap = CacheData.loadimage.getImageCache().get(photo.getFileName());
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = AsyncImageLoaderByPath.decodeBitmap(photo.getLocalPath(), photo.getRotate());
		}
		if (bitmap == null) {
			return false;
		}
		// Saved as JPEG at quality 90; true is returned once a bitmap was found and handed to the
		// save.
		ImageFunction.saveBitmapToPath(Variable.photo_path + fileName, bitmap, Bitmap.CompressFormat.JPEG, 90);
		return true;
	}

	private void startUpload(ArrayList<String> fileNames) {
		// Both collections start with the same names: uploadFileNames keeps the photo order for
		// the post, while waitFileNames shrinks as uploads finish.
		uploadFileNames.addAll(fileNames);
		waitFileNames.addAll(fileNames);
		sendState = sendStateType.uploading;
		if (progressInterfacer != null) {
			progressInterfacer.refreashProgress(0);
		}
		// The uploader is shared through MyApplication and created on first use.
		if (MyApplication.uploadPhoto == null) {
			MyApplication.uploadPhoto = new UploadPhoto(context);
		}
		for (String fileName : fileNames) {
			MyApplication.uploadPhoto.doUploadFile(Variable.photo_path + fileName, fileName, true);
		}
	}

	/**
	 * 一张照片上传成功（由 UploadPhoto 调用）. 全部成功后发布.
	 */
	public void uploadSuccess(String fileName) {
		// remove returns false for an unknown or already counted name, so a repeated success
		// report cannot count twice.
		if (sendState != sendStateType.uploading || !waitFileNames.remove(fileName)) {
			return;
		}
		if (CacheData.sendPhotoInfo != null) {
			// upload_success_num is set to the number still pending, so with 3 photos it goes 2,
			// 1, 0.
			CacheData.sendPhotoInfo.setUpload_success_num(waitFileNames.size());
		}
		// Publishing happens once, when the last pending name is removed; publish sets the state
		// to finish, so later reports are ignored.
		if (waitFileNames.isEmpty()) {
			publish();
		}
	}

	/**
	 * 有照片上传失败（由 UploadPhoto 调用）. 本次发送停止，状态为 error，等界面重试.
	 */
	public void uploadFail() {
		if (sendState != sendStateType.uploading) {
			return;
		}
		// Pending names are dropped so any success arriving later finds nothing to remove;
		// uploadFileNames stays until clear or the next start.
		waitFileNames.clear();
		sendState = sendStateType.error;
		notifyError();
	}

	/**
	 * 发布参数：
	 * {"photo_text":文字,"event_id":话题id,"shop_id":店铺id,"city_id":城市id,
	 * "map_text":位置文字,"dz_id":点评商户id,"sticker_id":贴纸id,"photolist":["文件名",...]}
	 */
	private void publish() {
		SendPhotoObject sendPhotoInfo = CacheData.sendPhotoInfo;
		if (sendPhotoInfo == null) {
			// Without sendPhotoInfo there is nothing to post, so the run is abandoned as if
			// cleared.
			clear();
			return;
		}
		sendState = sendStateType.finish;
		JSONObject params = new JSONObject();
		try {
			// Missing text, city and place label become empty strings and missing dz and sticker
			// ids become "0"; event_id and shop_id are put as they are.
			params.put("photo_text", sendPhotoInfo.getPhoto_text() == null ? "" : sendPhotoInfo.getPhoto_text());
			params.put("event_id", sendPhotoInfo.getEventid());
			params.put("shop_id", sendPhotoInfo.getP_shop_id());
			params.put("city_id", sendPhotoInfo.getCity_id() == null ? "" : sendPhotoInfo.getCity_id());
			params.put("map_text", sendPhotoInfo.getP_labelText() == null ? "" : sendPhotoInfo.getP_labelText());
			params.put("dz_id", sendPhotoInfo.getP_dzdp_id() == null ? "0" : sendPhotoInfo.getP_dzdp_id());
			params.put("sticker_id", sendPhotoInfo.getSticker_id() == null ? "0" : sendPhotoInfo.getSticker_id());
			JSONArray photolist = new JSONArray();
			for (String fileName : uploadFileNames) {
				photolist.put(fileName);
			}
			params.put("photolist", photolist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The post carries the JSON text; its reply is handled through RequestData, not here.
		RequestData.getRequestData(context, null).sendMorePhoto(params.toString());
	}

	private void notifyError() {
		if (progressInterfacer != null) {
			progressInterfacer.sendError();
		}
	}
}
