/*
 * Receives download progress as a whole percent, only when it changes.
 */
package com.q1.common.http.callback;

public interface DownloadListener {

    void onProgressUpdate(int progress);
}
