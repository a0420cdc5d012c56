// Working replacement for Easemob chat (no chat server can be had): the callback of an
// asynchronous chat call (login, logout, send), answered on the main thread.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
