/*
 * Holder for one request's outcome, filled in by the client and returned to the caller. Its
 * default code of -1 means an unfilled response reads as a failure. toString is what CommLogUtils
 * logs.
 */
package com.q1.common.http.entity;

/**
 * code 为 HTTP 状态码（传输失败时为 -1），error 为传输异常的描述，请求到达服务器时为 null
 */
public class HttpResponse {

    private int code = -1;
    private String body;
    private String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", body=" + body + ", error=" + error + "}";
    }
}
