// Stand-in for TuSdk's TuSdkHelperComponent: presents a component (see TuFragment); the component
// answers its delegate on the main thread.
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {

	private Activity activity;

	public TuSdkHelperComponent(Activity activity) {
		this.activity = activity;
	}

	public void presentModalNavigationActivity(TuFragment fragment) {
		presentModalNavigationActivity(fragment, false);
	}

	public void presentModalNavigationActivity(final TuFragment fragment, boolean filpAction) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				fragment.onPresented(activity);
			}
		});
	}
}
