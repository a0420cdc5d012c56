// Stand-in for TuSdk's TuEditFilterFragment (filters): when presented it hands back the image it
// was given, unchanged, as result.image: onTuEditFilterFragmentEditedAsync first, then, when that
// returns false, onTuEditFilterFragmentEdited.
package org.lasque.tusdk.impl.components.filter;

import android.content.Context;
import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuEditFilterFragment extends TuFragment {

	public interface TuEditFilterFragmentDelegate {
		boolean onTuEditFilterFragmentEditedAsync(TuEditFilterFragment fragment, TuSdkResult result);

		void onTuEditFilterFragmentEdited(TuEditFilterFragment fragment, TuSdkResult result);

		void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
	}

	private final boolean showResultPreview;
	private Bitmap image;
	private TuEditFilterFragmentDelegate delegate;

	TuEditFilterFragment(boolean showResultPreview) {
		this.showResultPreview = showResultPreview;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setDelegate(TuEditFilterFragmentDelegate delegate) {
		this.delegate = delegate;
	}

	public boolean isShowResultPreview() {
		return showResultPreview;
	}

	@Override
	public void onPresented(Context context) {
		if (delegate == null) {
			return;
		}
		TuSdkResult result = new TuSdkResult();
		result.image = image;
		if (image == null) {
			delegate.onComponentError(this, result, new Error("no image to edit"));
			return;
		}
		if (!delegate.onTuEditFilterFragmentEditedAsync(this, result)) {
			delegate.onTuEditFilterFragmentEdited(this, result);
		}
	}
}
