/*
 * Shows on a TextView the time left until a deadline and refreshes it once per second from a
 * Runnable posted to a main-looper Handler. start, resume and setDeadline each remove any pending
 * tick before running one at once, so only one chain of ticks is ever queued. pause and cancel
 * only remove the pending tick. The chain stops by itself once the time left reaches zero.
 */
package com.q1.sdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

/**
 * 红包活动倒计时: shows the time left until a deadline (epoch milliseconds) as "d天 HH:mm:ss",
 * refreshed every second while running; pause/resume follow the page's visibility.
 */
public class DeadlineCountDownHelper {

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long deadline;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero so a passed deadline shows 00:00:00; e.g. 90061000 ms left is 90061
            // s, which gives 1 day and 3661 s, shown as "1天 01:01:01".
            long left = Math.max(0, deadline - System.currentTimeMillis()) / 1000;
            long days = left / 86400;
            String time = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    left % 86400 / 3600, left % 3600 / 60, left % 60);
            textView.setText(days > 0 ? days + "天 " + time : time);
            // Once zero is shown no further tick is posted, so the text stays at 00:00:00 until
            // start or setDeadline runs again.
            if (left > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public DeadlineCountDownHelper(TextView textView, long deadline) {
        this.textView = textView;
        this.deadline = deadline;
    }

    public void start() {
        // Removing first keeps a repeated start from queuing a second chain that would tick twice
        // per second.
        cancel();
        tick.run();
    }

    public void resume() {
        start();
    }

    public void pause() {
        cancel();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
        start();
    }
}
