/*
 * Process-wide singleton that owns one DefaultHttpClient and one ResponseParser, so every caller
 * shares both. request forwards straight to the client on the calling thread, and the
 * three-argument form sends no extra headers. Downloads and uploads go through the client returned
 * by getHttpClient.
 */
package com.q1.common.http.helper;

import com.q1.common.http.IHttpClient;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.impl.DefaultHttpClient;

import java.util.Map;

/**
 * HTTP 引擎：持有客户端与解析器，请求为阻塞调用
 */
public class HttpHelper {

    /**
     * Created eagerly when the class loads, so no locking is needed.
     */
    private static final HttpHelper sInstance = new HttpHelper();

    private final IHttpClient mHttpClient = new DefaultHttpClient();
    private final ResponseParser mParser = new ResponseParser();

    public static HttpHelper getInstance() {
        return sInstance;
    }

    private HttpHelper() {
    }

    public IHttpClient getHttpClient() {
        return mHttpClient;
    }

    public ResponseParser getParser() {
        return mParser;
    }

    public HttpResponse request(String url, Map<String, Object> params, String type) {
        return request(url, params, null, type);
    }

    public HttpResponse request(String url, Map<String, Object> params, Map<String, Object> headers, String type) {
        return mHttpClient.request(url, params, headers, type);
    }
}
