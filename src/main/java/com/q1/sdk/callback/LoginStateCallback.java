package com.q1.sdk.callback;

/**
 * Told when the login state changes.
 */
public interface LoginStateCallback {
    /**
     * Receives the new login state as an int code.
     */
    void loginStateChanged(int state);
}
