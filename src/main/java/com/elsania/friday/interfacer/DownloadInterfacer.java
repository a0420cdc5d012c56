/*
 * Callback that receives the URL once a download succeeds.
 */
package com.elsania.friday.interfacer;

public interface DownloadInterfacer {

    void onDownloadSuccess(String url);
}
