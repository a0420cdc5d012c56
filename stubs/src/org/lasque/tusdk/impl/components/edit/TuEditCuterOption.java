// Stand-in for TuSdk's TuEditCuterOption: the crop component's settings. The stand-in hands the
// image back as it was given, so only showResultPreview is kept (the app reads it back).
package org.lasque.tusdk.impl.components.edit;

public class TuEditCuterOption {

	private boolean showResultPreview;

	public void setEnableMirror(boolean enableMirror) {
	}

	public void setEnableTrun(boolean enableTrun) {
	}

	public void setAutoRemoveTemp(boolean autoRemoveTemp) {
	}

	public void setShowResultPreview(boolean showResultPreview) {
		this.showResultPreview = showResultPreview;
	}

	public TuEditCuterFragment fragment() {
		return new TuEditCuterFragment(showResultPreview);
	}
}
