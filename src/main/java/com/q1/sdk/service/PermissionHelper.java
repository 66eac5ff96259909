/*
 * Checks and requests runtime permissions. Two methods carry the Activity callback signatures for
 * permission and activity results, so those results must be passed in to reach it.
 */
package com.q1.sdk.service;

import android.content.Intent;

import com.q1.sdk.callback.InnerPermissionCallback;

/**
 * Runtime permissions (implemented by g.manager.PermissionManager).
 */
public interface PermissionHelper {
    boolean checkPermissions(String[] permissions);

    void requestPermissions(String[] permission, InnerPermissionCallback callback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
