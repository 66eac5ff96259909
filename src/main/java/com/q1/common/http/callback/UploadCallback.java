/*
 * Response callback that also receives upload progress while the file is sent.
 */
package com.q1.common.http.callback;

public interface UploadCallback<T> extends ResponseCallback<T> {

    void onProgressUpload(int progress);
}
