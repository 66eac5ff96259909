/*
 * Wraps one private SharedPreferences file in static accessors. init must run before any other
 * call, because until then sPreferences is null; later init calls keep the first instance.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static final String Q1_SP_NAME = "q1sdk.cache";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        if(sPreferences == null) {
            sPreferences = context.getSharedPreferences(Q1_SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously without reporting failure, while getters see the new
        // value at once.
        sPreferences.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sPreferences.edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return sPreferences.getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sPreferences.getInt(key, defValue);
    }

    public static long getLong(String key) {
        return sPreferences.getLong(key, 0);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return sPreferences.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static void clear(){
        // Removes every key in this preferences file, not only the keys written through this
        // class.
        sPreferences.edit().clear().apply();
    }
}
