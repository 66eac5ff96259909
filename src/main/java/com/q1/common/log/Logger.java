/*
 * Thin wrapper over android.util.Log that fixes one tag per instance, built through Builder with
 * Q1 as the default tag. Messages pass through String.valueOf, so a null message logs as null.
 */
package com.q1.common.log;

import android.util.Log;

public class Logger {

    private final String mTag;

    private Logger(String tag) {
        mTag = tag;
    }

    public void d(Object msg) {
        Log.d(mTag, String.valueOf(msg));
    }

    public void e(Object msg) {
        Log.e(mTag, String.valueOf(msg));
    }

    public static class Builder {
        private String mTag = "Q1";

        public Builder tag(String tag) {
            mTag = tag;
            return this;
        }

        public Logger build() {
            return new Logger(mTag);
        }
    }
}
