/*
 * Debug logging gated by a flag the caller passes in, plus a null-or-empty string check.
 */
package com.sdk.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具：只在 debug 打开时输出
 */
public class LogUtil {

    public static void log(String tag, String msg, boolean debug) {
        if (debug) {
            // String.valueOf logs a null message as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
