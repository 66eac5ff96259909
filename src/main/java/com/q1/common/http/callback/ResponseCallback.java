/*
 * Lifecycle of one request; the type argument selects what ResponseParser builds.
 */
package com.q1.common.http.callback;

public interface ResponseCallback<T> {

    void onStart();

    void onSuccess(T data);

    void onFailure(int code, Throwable t);

    void onFinish();
}
