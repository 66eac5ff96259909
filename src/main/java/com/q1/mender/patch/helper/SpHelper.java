/*
 * Persists the next fetch time in its own preferences file and the local patch version through
 * SpUtils; both read as 0 when unset.
 */
package com.q1.mender.patch.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.common.util.SpUtils;

public class SpHelper {

    private static SharedPreferences sPreferences;
    private static final String KEY_PATCH_VERSION = "mender_local_version";
    public static final String MENDER_SP_NAME = "mender_sp_cache";
    public static final String KEY_LAST_FETCH_TIME = "last_fetch_time";

    /**
     * Must run before getNextFetchTime or saveNextFetchTime, which otherwise dereference a null
     * sPreferences.
     */
    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(MENDER_SP_NAME, Context.MODE_PRIVATE);
    }

    public static long getNextFetchTime() {
        return sPreferences.getLong(KEY_LAST_FETCH_TIME, 0);
    }

    public static void saveNextFetchTime(long nextFetchTime) {
        // apply() writes asynchronously, so the value is visible in memory at once but may reach
        // disk later.
        sPreferences.edit().putLong(KEY_LAST_FETCH_TIME, nextFetchTime).apply();
    }

    public static int getPatchVersion() {
        return SpUtils.getInt(KEY_PATCH_VERSION, 0);
    }

    public static void savePatchVersion(int nowVersion) {
        SpUtils.putInt(KEY_PATCH_VERSION, nowVersion);
    }
}
