/*
 * Defines the three operations a client must offer: a request whose verb and body format come from
 * a type name, a download saved to a path, and an upload of one file with extra params. Both
 * transfers report progress to an optional listener.
 */
package com.q1.common.http;

import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.callback.UploadListener;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.entity.UploadResponse;

import java.util.Map;

/**
 * 阻塞式的 HTTP 客户端，错误放在返回对象的 error 中，不抛出
 */
public interface IHttpClient {

    /**
     * @param type "get", "post", "postJson", "patch" or "patchJson"
     */
    HttpResponse request(String url, Map<String, Object> params, Map<String, Object> headers, String type);

    DownloadResponse download(String url, Map<String, Object> headers, String savePath, DownloadListener listener);

    UploadResponse upload(String url, String filePath, Map<String, Object> params, Map<String, Object> headers, UploadListener listener);
}
