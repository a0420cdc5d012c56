// Stand-in for TuSdk's TuFragment, the base of its component screens. The stand-in components
// show no screen: when TuSdkHelperComponent presents one, it does its work and answers its
// delegate on the main thread, so the hub and dismiss calls have nothing to close.
package org.lasque.tusdk.impl.activity;

import android.content.Context;

public abstract class TuFragment {

	/** Called by TuSdkHelperComponent when the component is presented. */
	public abstract void onPresented(Context context);

	public void hubDismissRightNow() {
	}

	public void dismissActivityWithAnim() {
	}
}
