/*
 * Error logging that writes method and message at error level only when debug is true.
 */
package com.sdk.core;

import android.util.Log;

/**
 * 工具类的日志基类
 */
public class BaseLogger {

    public static void logError(String tag, String method, String msg, boolean debug) {
        if (debug) {
            Log.e(tag, method + ": " + msg);
        }
    }
}
