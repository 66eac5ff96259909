/*
 * Wraps android.util.Log under one fixed tag and drops every message while the static sDebug
 * switch is false. The switch starts true and is public, so setDebug or a direct write changes it
 * for all callers.
 */
package com.q1.mender.util;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "Mender.mender";
    public static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void i(String s) {
        if (!sDebug) {
            return;
        }
        Log.i(TAG,s);
    }

    public static void d(String s) {
        if (!sDebug) {
            return;
        }
        Log.d(TAG,s);
    }

    public static void w(String s) {
        if (!sDebug) {
            return;
        }
        Log.w(TAG,s);
    }

    public static void e(String s) {
        if (!sDebug) {
            return;
        }
        Log.e(TAG,s);
    }

}
