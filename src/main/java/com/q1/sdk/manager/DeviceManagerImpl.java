/*
 * Answers screen questions for the SDK's screens and ends the app. It keeps no activity or context
 * of its own and reads them from SdkFacade on every call. Notch detection needs a current
 * activity, so with none it answers false. exitApp kills the process whether or not an activity
 * exists.
 */
package com.q1.sdk.manager;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.q1.sdk.core.SdkFacade;

/**
 * Device and app helpers for the screens: screen width, notch, leaving the game.
 */
public class DeviceManagerImpl {

    /**
     * Finishes the current activity and ends the process.
     */
    public void exitApp() {
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
        // Runs after the optional finish(), so the process ends even when no activity is current.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public boolean hasNotch() {
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        // Display cutouts exist only from API 28 (P); older devices always report no notch.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Root insets are null while the decor view is not attached to a window, and that case
        // also counts as no notch.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout != null;
    }

    public int getScreenWidth() {
        // Physical pixels of the current display, not dp.
        DisplayMetrics metrics = SdkFacade.getInstance().getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
