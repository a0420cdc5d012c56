// Stand-in for umeng's PushAgent (push messages): there is no push service, so the calls do
// nothing and the device registration id is "" (empty), as before a registration completes.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
	}

	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
	}

	public void enable() {
	}

	public String getRegistrationId() {
		return "";
	}
}
