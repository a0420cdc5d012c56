/*
 * Fetches one image on a new thread and delivers it through the caller's Handler as msg.obj.
 */
package com.elsania.friday.tool;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 后台下载网络图片.
 */
public class BitmapUtils {

	/**
	 * 在后台线程下载 url 的图片，成功后把位图放在 msg.obj 里发给 handler；下载失败时不发消息.
	 */
	public static void getHttpBitmap(final Handler handler, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = ImageFunction.getBitmapByUrl(url);
				// A failure sends nothing, so the handler cannot tell a failure from a download
				// still running.
				if (bitmap != null) {
					Message msg = handler.obtainMessage();
					msg.obj = bitmap;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
