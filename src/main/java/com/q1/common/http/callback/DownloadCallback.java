/*
 * Reports download progress, then completion or the exception that ended it.
 */
package com.q1.common.http.callback;

public interface DownloadCallback {

    void onProgressUpdate(int progress);

    void onSuccess();

    void onFailure(Exception e);
}
