// Stand-in for umeng push's registration callback: nothing ever registers, so it is never called.
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onRegistered(String registrationId);
}
