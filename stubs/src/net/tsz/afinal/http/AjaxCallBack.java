// Working replacement for afinal's AjaxCallBack, written from the app's calls: FinalHttp calls
// these on the main thread; each does nothing until a caller overrides it.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	/** Before the request is sent. */
	public void onStart() {
	}

	/** While a download runs: count is the whole size (-1 when unknown), current the bytes so far. */
	public void onLoading(long count, long current) {
	}

	/** The reply body as a String, or the written File for a download. */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or -1 when no reply came; strMsg is never null. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
