/*
 * Writes SDK messages to logcat at debug, warning and error level under one tag, and each level
 * goes through the same config check.
 */
package com.q1.sdk.utils;

import android.util.Log;

import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.SdkConfig;

/**
 * SDK log to logcat; silent when the game's SdkConfig turns logcat off.
 */
public class Q1LogUtils {
    private static final String TAG = "Q1SDK";

    private static boolean enabled() {
        SdkConfig config = SdkFacade.getInstance().getConfig();
        // While the config does not exist yet, logging stays on, so early startup messages still
        // appear.
        return config == null || config.isLogcat();
    }

    public static void d(String msg) {
        if (enabled()) {
            // String.valueOf makes a null message print as "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (enabled()) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (enabled()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
