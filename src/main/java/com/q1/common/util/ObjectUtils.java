/*
 * Closes any Closeable, accepting null and discarding any exception, so cleanup in finally blocks
 * does not throw.
 */
package com.q1.common.util;

import java.io.Closeable;

public class ObjectUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
