package com.q1.sdk.callback;

/**
 * Outcome of asking for one permission.
 */
public interface PermissionCallback {
    /**
     * Single-permission form of InnerPermissionCallback; each method names that one permission.
     */
    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onPermissionDeniedPermanently(String permission);
}
