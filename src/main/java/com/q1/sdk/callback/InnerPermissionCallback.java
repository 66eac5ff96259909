package com.q1.sdk.callback;

import java.util.List;

/**
 * Outcome of one system permission request.
 */
public interface InnerPermissionCallback {
    /**
     * Each outcome lists the permissions that ended in that state.
     */
    void onPermissionGranted(List<String> permissions);

    void onPermissionDenied(List<String> permissions);

    void onPermissionDeniedPermanently(List<String> permissions);
}
