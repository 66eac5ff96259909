package com.q1.sdk.callback;

/**
 * Answer of one SDK server request. Implementors must name T (JsonParser reads it from the
 * first interface) so the reply's payload can be parsed into it.
 */
public interface InnerCallback<T> {
    /**
     * Gets the payload parsed into T together with the server's message.
     */
    void onSuccess(T data, String message);

    void onFailure(int code, String message);
}
