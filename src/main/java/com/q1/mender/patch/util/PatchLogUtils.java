/*
 * Sends debug and error messages through a single Logger tagged "MenderPatch", built once when the
 * class is loaded and shared by all callers.
 */
package com.q1.mender.patch.util;

import com.q1.common.log.Logger;

public class PatchLogUtils {

    private static final Logger sLogger = generateLogger();

    private static Logger generateLogger() {
        Logger.Builder builder = new Logger.Builder()
                .tag("MenderPatch");
        return builder.build();
    }

    public static void d(Object msg) {
        sLogger.d(msg);
    }

    public static void e(Object msg) {
        sLogger.e(msg);
    }
}
