// Working replacement for the crop screen's PhotoViewAttacher2, written from the app's calls:
// PhotoView's attacher for a picture panned and zoomed under a crop window of a given width. It
// will not zoom the picture out narrower than that window, so the window stays covered.
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.widget.ImageView;

public class PhotoViewAttacher2 extends PhotoViewAttacher {

	private final int cropWidth;

	public PhotoViewAttacher2(ImageView imageView, int cropWidth) {
		super(imageView);
		this.cropWidth = cropWidth;
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		RectF rect = getDisplayRect();
		if (scaleFactor < 1f && rect != null && rect.width() > 0) {
			// Shrinks no further than the crop window's width.
			scaleFactor = Math.max(scaleFactor, Math.min(1f, cropWidth / rect.width()));
			if (scaleFactor >= 1f) {
				return;
			}
		}
		super.onScale(scaleFactor, focusX, focusY);
	}
}
