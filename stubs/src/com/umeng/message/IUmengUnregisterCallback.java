// Stand-in for umeng push's unregistration callback: nothing ever registers, so it is never called.
package com.umeng.message;

public interface IUmengUnregisterCallback {

	void onUnregistered(String registrationId);
}
