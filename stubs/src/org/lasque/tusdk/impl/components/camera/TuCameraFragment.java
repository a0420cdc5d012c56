// Stand-in for TuSdk's TuCameraFragment (the camera): when presented it takes a picture at once.
// The picture is a plain generated bitmap (640x480, a grey gradient), saved as a JPEG file in the
// app's cache folder; the delegate gets it as result.image and result.imageSqlInfo.path:
// onTuCameraFragmentCapturedAsync first, then, when that returns false, onTuCameraFragmentCaptured.
// A failure to save goes to onComponentError.
package org.lasque.tusdk.impl.components.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TuCameraFragment extends TuFragment {

	public interface TuCameraFragmentDelegate {
		void onComponentError(TuFragment fragment, TuSdkResult result, Error error);

		boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

		void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

		void onTuAlbumDemand(TuCameraFragment fragment);
	}

	private TuCameraFragmentDelegate delegate;

	TuCameraFragment() {
	}

	public void setDelegate(TuCameraFragmentDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onPresented(Context context) {
		if (delegate == null) {
			return;
		}
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, 0, 640, 480, 0xff606060, 0xffd0d0d0, Shader.TileMode.CLAMP));
		new Canvas(picture).drawRect(0, 0, 640, 480, paint);
		File file = new File(context.getCacheDir(), "tusdk_camera_" + System.currentTimeMillis() + ".jpg");
		TuSdkResult result = new TuSdkResult();
		result.image = picture;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			delegate.onComponentError(this, result, new Error("could not save the picture", e));
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		result.imageSqlInfo = new ImageSqlInfo();
		result.imageSqlInfo.path = file.getAbsolutePath();
		if (!delegate.onTuCameraFragmentCapturedAsync(this, result)) {
			delegate.onTuCameraFragmentCaptured(this, result);
		}
	}
}
