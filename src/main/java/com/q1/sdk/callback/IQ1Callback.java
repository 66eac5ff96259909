package com.q1.sdk.callback;

/**
 * Answer handed to the game by the open API.
 */
public interface IQ1Callback<T> {
    /**
     * T depends on each API. On failure, onError carries a code and message instead.
     */
    void onSuccess(T data);

    void onError(int code, String message);
}
