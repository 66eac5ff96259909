/*
 * Turns the outcome of one HTTP request into calls on an InnerCallback. A response with error code
 * 0 is converted by JsonParser into the callback's declared type and delivered with its message;
 * any other error code goes to the callback's onFailure. Failures passed to onFailure are split by
 * status: 401 or 403 refresh the session and replay the same url, method and params, and 500 gives
 * a fixed message. Others are read as an error body or mapped to a network or generic message.
 * RequestBuilder collects the request details so the handler can replay them.
 */
package com.q1.sdk.network;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.ErrorEntity;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.Response;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.service.UserSession;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.Map;

public class ResponseHandler<T> extends DefaultResponseCallback<Response<Object>> {
    private final String url;
    private final String method;
    private final Map<String, Object> params;
    /**
     * Its class's type argument picks the result type in handleResponse. The same callback is
     * handed to the replayed request after a session refresh.
     */
    private final InnerCallback<T> callback;
    private final boolean showLoading;

    public static class RequestBuilder<T> {
        private String url;
        private String method;
        private Map<String, Object> params;
        private InnerCallback<T> callback;
        private boolean showLoading = false;
        public RequestBuilder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder<T> setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public RequestBuilder<T> setMethod(String method) {
            this.method = method;
            return this;
        }

        public RequestBuilder<T> setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder<T> setCallback(InnerCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public ResponseHandler<T> build() {
            return new ResponseHandler<>(this);
        }
    }

    @Override
    public void onSuccess(Response<Object> data) {
        handleResponse(data);
    }

    public ResponseHandler(RequestBuilder<T> builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        this.callback = builder.callback;
        this.showLoading = builder.showLoading;
        // Passes the flag to DefaultResponseCallback as well. onStart shows progress only when the
        // flag is set, but onFinish dismisses progress in every case.
        setShowLoading(showLoading);
    }

    @Override
    public void onStart() {
        if(showLoading){
            SdkManager.getAccountPresenter().showProgress();
        }
    }

    @Override
    public void onFinish() {
        SdkManager.getAccountPresenter().dismissProgress();
    }

    public void handleResponse(Response<Object> response) {
        Q1LogUtils.d("onSuccess data:" + response);
        if (response.getErrorCode() == 0) {
            // For example, an anonymous InnerCallback<LoginEntity> gets the result converted into
            // a LoginEntity.
            T obj = JsonParser.getInstance().parse(response.getResult(), callback.getClass());
            String info = response.getMessage();
            // Extra data is appended after "@@@", e.g. message "ok" with data "x" becomes
            // "ok@@@x"; null or empty data leaves the message alone.
            if(null != response.getData() && !response.getData().isEmpty()){
                info = info + "@@@" + response.getData();
            }
            callback.onSuccess(obj, info);
        } else {
            callback.onFailure(response.getErrorCode(), response.getMessage());
        }
    }

    @Override
    public void onFailure(int errorCode, Throwable throwable) {
        // Path is the url up to the first "?", or the whole url when it has none.
        String path = null;
        if (!TextUtils.isEmpty(url)) {
            path = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        }
        // throwable must be non-null. Its message may be null, and it serves both as an error body
        // to parse and as text to match below.
        String errorMessage = throwable.getMessage();
        Q1LogUtils.d("onFailure:" + errorMessage);
        // A 401 or 403 refreshes the session and replays the request, unless the failed request is
        // the refresh call itself.
        if (errorCode == 401 || errorCode == 403) {
            // the refresh request itself is not retried through another refresh
            if (!url.contains(UrlConfig.buildUrl(UrlConfig.ApiPath.REFRESH_TAKENS))) {
                // No failure reaches the callback here; it hears from the replayed request, or the
                // refresh failure sends the user to login.
                refreshSession();
            } else {
                EventReporter.getInstance().report(errorMessage, errorCode, path);
                callback.onFailure(errorCode, errorMessage);
            }
        } else if (errorCode == 500) {
            // A 500 replaces the server text with a fixed localized message.
            String msg = ResUtils.getString(R.string.q1_service_err);
            callback.onFailure(500, msg);
            EventReporter.getInstance().report(msg, errorCode, path);
        } else {
            try {
                // Any exception while reading the message as an error body, including one from a
                // null result, drops to the fallback below.
                ErrorEntity errorEntity = GsonUtils.toBean(errorMessage, ErrorEntity.class);
                String msg = errorEntity.getMessage();
                if(null != errorEntity.getData() && !errorEntity.getData().isEmpty()){
                    msg = msg + "@@@" + errorEntity.getData();
                }
                // The callback gets the message with data appended; the report gets the bare
                // message.
                callback.onFailure(errorEntity.getErrorCode(), msg);
                EventReporter.getInstance().report(errorEntity.getMessage(), errorEntity.getErrorCode(), path);
            } catch (Exception exception) {
                // Stays empty for the four quiet endpoints below.
                String errMsg = "";
                // Code -10 or a message naming an unknown host or timeout is shown as a network
                // hint; an exception with no message names neither.
                if ((errorMessage != null && (errorMessage.contains("UnknownHostException")
                        || errorMessage.contains("SocketTimeoutException")
                        || errorMessage.contains("timeout")))
                        || errorCode == -10) {
                    errMsg = ResUtils.getString(R.string.q1_hint_network);
                } else {
                    Log.d("onFailure exception:", exception.getMessage());
                    // these requests fail silently with an empty message
                    if (!(url.contains(UrlConfig.buildUrl(UrlConfig.ApiPath.GET_APPSETTING)))
                    && !(url.contains(UrlConfig.buildUrl(UrlConfig.ApiPath.ACCOUNT_EXIST)))
                    && !(url.contains(UrlConfig.buildUrl(UrlConfig.ApiPath.ADDICATION)))
                    && !(url.contains(UrlConfig.buildUrl(UrlConfig.ApiPath.REDPACKET_ISEXIST)))) {
                        errMsg = ResUtils.getString(R.string.q1_request_fail);
                    }
                }
                EventReporter.getInstance().report(errMsg, errorCode, path);
                // The fallback always gives the callback code -1, whatever errorCode was.
                callback.onFailure(-1, errMsg);
            }
        }
    }

    private void refreshSession() {
        final UserSession session = SdkManager.getUserSession();
        SignedRequests.refreshTokens(new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity data, String info) {
                onSessionRefreshed(data, info);
            }

            public void onSessionRefreshed(LoginEntity res, String info) {
                // The session and token are updated before the replay below, so the replay is sent
                // after the new access token is set.
                session.refreshUserInfo(res);
                SignedRequests.setAuthToken(res.getAccessToken());
                ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.resultParams(info, 0));
                // method must be non-null here. A value other than post, get or patch is not
                // replayed, and the callback is never called.
                if (method.equals("post")) {
                    SignedRequests.sendPostWithHeaders(url, showLoading, params, callback);
                } else if (method.equals("get")){
                    SignedRequests.sendGetWithHeaders(url, showLoading, params, callback);
                } else if (method.equals("patch")) {
                    SignedRequests.sendPatch(url, showLoading, params, callback);
                }
            }

            /**
             * 刷新token失败,重新登陆
             */
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportHelper.resultParams(errorMsg, errorCode));
                // The original callback gets no failure; the login flow takes over.
                SdkManager.getAccountPresenter().login();
            }
        }, false);
    }
}
