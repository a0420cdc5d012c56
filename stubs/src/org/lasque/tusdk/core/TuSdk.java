// Stand-in for TuSdk's TuSdk (the photo SDK's setup): the stand-in components need no key or
// resources, so init and enableDebugLog do nothing.
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdk {

	public static void init(Context context, String appKey) {
	}

	public static void enableDebugLog(boolean enable) {
	}
}
