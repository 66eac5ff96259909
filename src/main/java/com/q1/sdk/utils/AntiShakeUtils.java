package com.q1.sdk.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops repeated taps on the same view.
 */
public class AntiShakeUtils {
    private static final long INTERVAL = 1000;
    /**
     * The keys are weak, so a view that is gone leaves the map without an explicit remove.
     */
    private static final Map<View, Long> lastClicks = new WeakHashMap<>();

    /** True when the view was tapped less than a second ago (this tap is to be ignored). */
    public static boolean isInvalidClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(view);
        // A dropped tap does not refresh the stored time, so steady tapping still gets one tap
        // through each second.
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        lastClicks.put(view, now);
        return false;
    }
}
