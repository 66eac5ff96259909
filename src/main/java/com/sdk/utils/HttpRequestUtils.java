/*
 * Async GET helper around AsyncHttpClient: each request uses a new client, and results go to the
 * caller's handler subclass.
 */
package com.sdk.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class HttpRequestUtils {

    /**
     * 异步 GET，结果回到发起请求的线程（主线程）的 handler 上
     */
    public static void httpRequest(Context context, String url, MyAsyncHttpResponseHandler handler) {
        new AsyncHttpClient().get(context, url, handler);
    }

    public static abstract class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
    }
}
