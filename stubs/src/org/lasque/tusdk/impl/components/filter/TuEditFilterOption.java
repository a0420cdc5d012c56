// Stand-in for TuSdk's TuEditFilterOption: the filter component's settings. The stand-in hands
// the image back as it was given, so only showResultPreview is kept (the app reads it back).
package org.lasque.tusdk.impl.components.filter;

public class TuEditFilterOption {

	private boolean showResultPreview;

	public void setEnableFiltersHistory(boolean enableFiltersHistory) {
	}

	public void setEnableOnlineFilter(boolean enableOnlineFilter) {
	}

	public void setDisplayFiltersSubtitles(boolean displayFiltersSubtitles) {
	}

	public void setAutoRemoveTemp(boolean autoRemoveTemp) {
	}

	public void setShowResultPreview(boolean showResultPreview) {
		this.showResultPreview = showResultPreview;
	}

	public TuEditFilterFragment fragment() {
		return new TuEditFilterFragment(showResultPreview);
	}
}
