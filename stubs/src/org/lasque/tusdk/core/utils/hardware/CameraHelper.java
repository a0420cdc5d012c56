// Stand-in for TuSdk's CameraHelper: the stand-in camera (TuCameraFragment) always works, so there
// is never a "no camera" alert to show.
package org.lasque.tusdk.core.utils.hardware;

import android.content.Context;

public class CameraHelper {

	/** True when the device has no usable camera (after showing an alert); never, here. */
	public static boolean showAlertIfNotSupportCamera(Context context) {
		return false;
	}
}
