package com.sdk.callback;

import com.sdk.download.DownloadListener2;

/**
 * 下载进度回调
 */
public interface DownloadCallback2 extends DownloadListener2 {
    /**
     * @return false 取消下载
     */
    boolean onProgress(long total, long current, boolean done);
}
