/*
 * Wraps the shared HTTP client from HttpHelper in Bolts task chains so that callers receive
 * results on the UI thread. All the verb methods funnel into request, which sends a start event on
 * the UI thread, runs the call and the parsing on the background executor, and ends on the UI
 * thread with success or failure followed by finish. Upload uses the same parse-and-dispatch chain
 * but has no start event, and download reports only progress, success or failure. Only status 200
 * counts as success, and other statuses reach the callback once, through a marker exception that
 * suppresses the generic failure report.
 */
package com.q1.common.util;

import bolts.Continuation;
import bolts.Task;

import com.q1.common.http.IHttpClient;
import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.http.callback.UploadCallback;
import com.q1.common.http.callback.UploadListener;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.entity.UploadResponse;
import com.q1.common.http.helper.CallbackHelper;
import com.q1.common.http.helper.HttpHelper;

import java.util.Map;
import java.util.concurrent.Callable;

public class HttpUtils {

    /** Marks a failure that was already dispatched with its real status code. */
    private static class DispatchedException extends Exception {
    }

    /**
     * Overloads without headers pass null for them, and each verb pair ends in request with a
     * fixed type string.
     */
    public static <T> void get(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        get(url, params, null, callback);
    }

    public static <T> void get(String url, Map<String, Object> params, Map<String, Object> headers,
                               ResponseCallback<T> callback) {
        // The type string goes unchanged to HttpHelper.request as its last argument, and nothing
        // in this class checks it.
        request("get", url, params, headers, callback);
    }

    public static <T> void post(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        post(url, params, null, callback);
    }

    public static <T> void post(String url, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback) {
        request("post", url, params, headers, callback);
    }

    public static <T> void postJson(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        postJson(url, params, null, callback);
    }

    public static <T> void postJson(String url, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback) {
        request("postJson", url, params, headers, callback);
    }

    public static <T> void patch(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        patch(url, params, null, callback);
    }

    public static <T> void patch(String url, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback) {
        request("patch", url, params, headers, callback);
    }

    public static <T> void patchJson(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        patchJson(url, params, null, callback);
    }

    public static <T> void patchJson(String url, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback) {
        request("patchJson", url, params, headers, callback);
    }

    public static void download(String url, String savePath, DownloadCallback callback) {
        download(url, null, savePath, callback);
    }

    /**
     * Runs the download on the background executor and reports on the UI thread, first progress
     * through the listener and then exactly one of onSuccess or onFailure; there are no start or
     * finish events here.
     */
    public static void download(final String url, final Map<String, Object> headers, final String savePath, final DownloadCallback callback) {
        final IHttpClient httpClient = HttpHelper.getInstance().getHttpClient();
        final DownloadListener listener = new DownloadListener() {
            @Override
            public void onProgressUpdate(int progress) {
                // Each progress value is posted to the UI executor as its own task, so the
                // callback runs on the main thread whatever thread reports progress.
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        callback.onProgressUpdate(progress);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        };
        Task.call(new Callable<DownloadResponse>() {
            @Override
            public DownloadResponse call() throws Exception {
                DownloadResponse resp = httpClient.download(url, headers, savePath, listener);
                CommLogUtils.logHttpResp(resp);
                // Any status other than 200 becomes an exception whose message is the response
                // error text, which faults the task.
                if (resp.getCode() == 200) {
                    return resp;
                } else {
                    throw new Exception(resp.getError());
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<DownloadResponse, Void>() {
            @Override
            public Void then(Task<DownloadResponse> task) throws Exception {
                // continueWith runs whether or not the download task faulted, so this is the
                // single place where the outcome is delivered.
                if (task.isFaulted()) {
                    callback.onFailure(task.getError());
                } else {
                    callback.onSuccess();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static <T> void upload(String url,
                                  String filePath,
                                  Map<String, Object> params,
                                  final UploadCallback<T> callback) {
        upload(url, filePath, null, params, callback);
    }

    /**
     * Has the same chain shape as request but without dispatchStart: the upload and the parse run
     * on the background executor, then success or failure and finish run on the UI thread. The
     * client takes params before headers, which is the reverse of this method's parameter order.
     */
    public static <T> void upload(final String url,
                                  final String filePath,
                                  final Map<String, Object> headers,
                                  final Map<String, Object> params,
                                  final UploadCallback<T> callback) {
        final IHttpClient httpClient = HttpHelper.getInstance().getHttpClient();
        final UploadListener listener = new UploadListener() {
            @Override
            public void onProgressUpload(int progress) {
                // Progress values are posted to the UI executor one task per update, as in
                // download.
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        callback.onProgressUpload(progress);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        };

        Task.call(new Callable<String>() {
            @Override
            public String call() throws Exception {
                UploadResponse resp = httpClient.upload(url, filePath, params, headers, listener);
                CommLogUtils.logHttpResp(resp);
                CommLogUtils.logHttpResp(resp);
                if (resp.getCode() == 200) {
                    return resp.getBody();
                } else {
                    // A null error means the server answered with a status other than 200, so the
                    // failure goes out immediately with that code and the body as the message; for
                    // example, a 500 reply yields dispatchFailure(callback, 500, ...).
                    if (resp.getError() == null) {
                        CallbackHelper.dispatchFailure(callback, resp.getCode(), new Exception(resp.getBody()));
                        // marker: failure already dispatched, skip the generic failure below
                        throw new DispatchedException();
                    } else {
                        // A non-null error is treated as a transport failure, and the last step
                        // reports it with code -1.
                        throw new Exception(resp.getError());
                    }
                }
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<String, T>() {
            @Override
            public T then(Task<String> task) throws Exception {
                // onSuccess is skipped when the upload step faulted, so the fault, whether marker
                // or not, passes straight to the final step.
                String resultStr = task.getResult();
                // A StringResponseCallback gets the raw body through an unchecked cast, so its T
                // must be String; any other callback gets the body passed, together with the
                // callback, to the shared parser.
                if (callback instanceof StringResponseCallback) {
                    return (T) resultStr;
                } else {
                    return HttpHelper.getInstance().getParser().parse(resultStr, callback);
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<T, Void>() {
            @Override
            public Void then(Task<T> task) throws Exception {
                if (task.isFaulted()) {
                    Exception e = task.getError();
                    e.printStackTrace();
                    // The marker exception means a failure already dispatched with its real code, so
                    // the second dispatch with -1 is skipped; any other error, including a parser
                    // exception, is reported with code -1.
                    if (!(e instanceof DispatchedException)) {
                        CallbackHelper.dispatchFailure(callback, -1, e);
                    }
                } else {
                    CallbackHelper.dispatchSuccess(callback, task.getResult());
                }
                // Finish is dispatched after every outcome, including failures that were already
                // dispatched, so the callback sees it exactly once per upload.
                CallbackHelper.dispatchFinish(callback);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);


    }

    private static <T> void request(String type, String url, Map<String, Object> params, ResponseCallback<T> callback) {
        request(type, url, params, null, callback);
    }

    /**
     * This is the shared body of all verb methods. Because continueWith follows the start step,
     * the request still runs even if dispatchStart throws.
     */
    private static <T> void request(final String type, final String url, final Map<String, Object> params,
                                    final Map<String, Object> headers, final ResponseCallback<T> callback) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                CallbackHelper.dispatchStart(callback);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, String>() {
            @Override
            public String then(Task<Void> task) throws Exception {
                // This step runs on the background executor, so this synchronous call does not
                // block the UI thread.
                HttpResponse response = HttpHelper.getInstance().request(url, params, headers, type);
                CommLogUtils.logHttpResp(response);
                if (response.getCode() == 200) {
                    return response.getBody();
                } else {
                    // A null error means a non-200 HTTP status rather than a transport failure;
                    // the failure goes out now with the real code and the response body, then the
                    // marker exception stops the chain.
                    if (response.getError() == null) {
                        CallbackHelper.dispatchFailure(callback, response.getCode(), new Exception(response.getBody()));
                        // marker: failure already dispatched, skip the generic failure below
                        throw new DispatchedException();
                    } else {
                        // Errors that carry a message are transport failures, and the final step
                        // reports them with code -1.
                        throw new Exception(response.getError());
                    }
                }
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<String, T>() {
            @Override
            public T then(Task<String> task) throws Exception {
                // onSuccess skips this step if the request step faulted, so the marker or
                // transport exception passes straight through to the final step.
                String resultStr = task.getResult();
                // String callbacks receive the raw body through an unchecked cast, and all other
                // callbacks go through the shared parser with the callback passed in.
                if (callback instanceof StringResponseCallback) {
                    return (T) resultStr;
                } else {
                    return HttpHelper.getInstance().getParser().parse(resultStr, callback);
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<T, Void>() {
            @Override
            public Void then(Task<T> task) throws Exception {
                if (task.isFaulted()) {
                    Exception e = task.getError();
                    e.printStackTrace();
                    // Failures already reported with their real status carry the marker exception and
                    // are not reported again; all others get code -1.
                    if (!(e instanceof DispatchedException)) {
                        CallbackHelper.dispatchFailure(callback, -1, e);
                    }
                } else {
                    CallbackHelper.dispatchSuccess(callback, task.getResult());
                }
                // Runs after success, after a marker failure and after a -1 failure alike, so each
                // request ends with one finish event.
                CallbackHelper.dispatchFinish(callback);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);


    }
}
