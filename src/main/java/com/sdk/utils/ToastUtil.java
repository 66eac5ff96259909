/*
 * Shows a short, centred toast over the activity held in MainActivity.THIS by posting to that
 * activity's UI thread, and does nothing when that activity is null.
 */
package com.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import demo.MainActivity;

public class ToastUtil {

    /**
     * 屏幕中间的短提示，显示在游戏主界面上；sdk 回调可能不在主线程，转到主线程显示
     */
    public static void showShortToastCenter(final String msg) {
        // The activity is read once so the runnable uses the same one that passed the null check.
        final Activity activity = MainActivity.THIS;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
