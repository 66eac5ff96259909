/*
 * Package-private helper that logs an HttpResponse's toString under one fixed tag.
 */
package com.q1.common.util;

import android.util.Log;

import com.q1.common.http.entity.HttpResponse;

class CommLogUtils {

    private static final String TAG = "Q1Common";

    static void logHttpResp(HttpResponse response) {
        Log.d(TAG, String.valueOf(response));
    }
}
