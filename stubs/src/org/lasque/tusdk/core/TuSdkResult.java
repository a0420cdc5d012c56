// Stand-in for TuSdk's TuSdkResult: what a camera, crop or filter component hands back.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

public class TuSdkResult {

	public Bitmap image;
	public ImageSqlInfo imageSqlInfo;
}
