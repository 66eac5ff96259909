package com.q1.sdk.helper;

import android.os.Handler;
import android.os.Looper;

import com.q1.sdk.manager.SdkManager;

/**
 * Session timer of a user under the anti-addiction rules: once started it asks the server for
 * the addiction state again every interval until stopped (logout, new login, exit).
 */
public class LoginSessionHelper {

    private static final LoginSessionHelper instance = new LoginSessionHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            SdkManager.addictionManager().requestAddictionCheck(false);
            // Reschedules itself after each check, so checks repeat every interval until stop().
            handler.postDelayed(this, interval);
        }
    };

    private LoginSessionHelper() {
    }

    public static LoginSessionHelper getInstance() {
        return instance;
    }

    public void start(long intervalMillis) {
        // Cancelling first keeps one check chain even if start is called twice; the first check
        // comes one interval after start, not at once.
        stop();
        interval = intervalMillis;
        handler.postDelayed(check, interval);
    }

    public void stop() {
        handler.removeCallbacks(check);
    }
}
