/*
 * Level-filtered logging with an optional listener; init sets the threshold and the listener that
 * every later call shares.
 */
package com.sdk.utils;

import android.util.Log;

/**
 * 日志工具：级别不低于 init 给出的级别时输出到 logcat，并转给回调
 */
public class MyLogUtils {
    private static int sLevel = Log.VERBOSE;
    private static LogCallBack sCallBack;

    public interface LogCallBack {
        void onLog(String tag, int level, String msg);
    }

    public static void init(int level, LogCallBack callBack) {
        sLevel = level;
        sCallBack = callBack;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        // Levels follow the android.util.Log order, so after init(Log.INFO, cb) a d() call is
        // dropped because DEBUG (3) is below INFO (4), while i() and e() go through.
        if (level < sLevel) {
            return;
        }
        Log.println(level, tag, String.valueOf(msg));
        // The listener is read once into a local, so a concurrent init cannot change it between
        // the null check and the call.
        LogCallBack callBack = sCallBack;
        if (callBack != null) {
            callBack.onLog(tag, level, msg);
        }
    }
}
