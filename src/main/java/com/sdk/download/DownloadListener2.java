package com.sdk.download;

/**
 * 下载监听
 */
public interface DownloadListener2 {
}
