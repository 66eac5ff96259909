/*
 * Checks whether the app may post notifications and opens the system settings screen where the
 * player can allow them.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification permission: check it, or open the system settings page for it.
 */
public class NotificationUtils {
    /** PermissionManager.onActivityResult reads the answer under this request code. */
    private static final int REQUEST_CODE = 1025;

    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void goToSetNotification(Activity activity) {
        Intent intent;
        // On Android 8.0 and later there is a settings screen for one app's notifications, chosen
        // by package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            // Older versions open the general app details screen for this package.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        // Started for a result, so the caller is told when the player leaves settings; after that
        // the state has to be read again with isNotifyEnabled.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
