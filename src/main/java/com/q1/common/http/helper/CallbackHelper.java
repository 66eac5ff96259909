/*
 * Delivers each ResponseCallback stage on the main thread. Every dispatch method ignores a null
 * callback and wraps the call in a Runnable for runOnMain. A caller already on the main thread
 * gets the callback before dispatch returns. Any other thread only queues it, so calls made in
 * order from one thread still arrive in that order.
 */
package com.q1.common.http.helper;

import android.os.Handler;
import android.os.Looper;

import com.q1.common.http.callback.ResponseCallback;

/**
 * 回调统一在主线程执行：在主线程上直接调用，否则投递到主线程
 */
public class CallbackHelper {

    /**
     * Bound to the main looper when the class loads, so any thread can post through it.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static <T> void dispatchStart(final ResponseCallback<T> callback) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
    }

    public static <T> void dispatchSuccess(final ResponseCallback<T> callback, final T data) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    public static <T> void dispatchFailure(final ResponseCallback<T> callback, final int code, final Throwable t) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, t);
            }
        });
    }

    public static <T> void dispatchFinish(final ResponseCallback<T> callback) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // Compares loopers, not threads; a background thread without a looper gets null here and
        // posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }
}
