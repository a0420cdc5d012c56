// Stand-in for TuSdk's TuEditCuterFragment (crop, turn and mirror): when presented it hands back
// the image it was given, unchanged, as result.image: onTuEditCuterFragmentEditedAsync first,
// then, when that returns false, onTuEditCuterFragmentEdited.
package org.lasque.tusdk.impl.components.edit;

import android.content.Context;
import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuEditCuterFragment extends TuFragment {

	public interface TuEditCuterFragmentDelegate {
		boolean onTuEditCuterFragmentEditedAsync(TuEditCuterFragment fragment, TuSdkResult result);

		void onTuEditCuterFragmentEdited(TuEditCuterFragment fragment, TuSdkResult result);

		void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
	}

	private final boolean showResultPreview;
	private Bitmap image;
	private TuEditCuterFragmentDelegate delegate;

	TuEditCuterFragment(boolean showResultPreview) {
		this.showResultPreview = showResultPreview;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setDelegate(TuEditCuterFragmentDelegate delegate) {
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
		if (!delegate.onTuEditCuterFragmentEditedAsync(this, result)) {
			delegate.onTuEditCuterFragmentEdited(this, result);
		}
	}
}
