// Stand-in for TuSdk's TuCameraOption: the camera's settings. The stand-in camera takes a plain
// picture with no filters, so the settings change nothing.
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption {

	public void setSaveToAlbum(boolean saveToAlbum) {
	}

	public void setEnableFilters(boolean enableFilters) {
	}

	public void setShowFilterDefault(boolean showFilterDefault) {
	}

	public void setEnableFilterConfig(boolean enableFilterConfig) {
	}

	public void setSaveLastFilter(boolean saveLastFilter) {
	}

	public void setAutoSelectGroupDefaultFilter(boolean autoSelectGroupDefaultFilter) {
	}

	public void setEnableFiltersHistory(boolean enableFiltersHistory) {
	}

	public void setEnableOnlineFilter(boolean enableOnlineFilter) {
	}

	public void setDisplayFiltersSubtitles(boolean displayFiltersSubtitles) {
	}

	public void setAutoReleaseAfterCaptured(boolean autoReleaseAfterCaptured) {
	}

	public void setEnableLongTouchCapture(boolean enableLongTouchCapture) {
	}

	public void setRegionViewColor(int regionViewColor) {
	}

	public TuCameraFragment fragment() {
		return new TuCameraFragment();
	}
}
