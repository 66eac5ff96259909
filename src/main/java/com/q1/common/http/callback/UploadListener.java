/*
 * Receives upload progress as a whole percent, reported only when it changes.
 */
package com.q1.common.http.callback;

public interface UploadListener {

    void onProgressUpload(int progress);
}
