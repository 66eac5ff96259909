/*
 * Static helpers that store and read string and long values in one private SharedPreferences file
 * named by PREF_NAME, and that delete every key starting with a given prefix. Each call gets the
 * preferences from the Context it is passed. Each write uses commit(), so the data is on disk when
 * the method returns. The getters and putters catch any exception, log it through LogUtil gated by
 * DEBUG_FLAG, and return a default instead of throwing.
 */
package com.sdk.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.config.ConfigConstants;
import com.sdk.log.LogUtil;

import java.util.Map;

/*
 * 使用 SharedPreferences 的工具，
 */
@SuppressLint("ApplySharedPref")
public class SharedPrefsCache {
    public static final String LOG_TAG = "com.sdk.j.a";

    private static final String PREF_NAME = "ZzxCache";

    public static final Boolean DEBUG_FLAG = ConfigConstants.DEBUG;

    // 移除指定prefix的元素
    public static void removeByPrefix(Context context, String prefix) {
        // Unlike the other methods, this one catches nothing, so any exception raised here reaches
        // the caller.
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Removals are staged on the editor while looping over the snapshot returned by getAll(),
        // so the map being iterated is never changed; an empty prefix matches every key and clears
        // the whole file.
        Map<String, ?> all = sp.getAll();
        for (String key : all.keySet()) {
            if (key.startsWith(prefix))
                edit.remove(key);
        }

        edit.commit();
    }

    public static void putLong(Context context, String key, Long value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // The Long is unboxed here, so a null value throws a NullPointerException, which the
            // catch below logs and swallows.
            edit.putLong(key, value);
            edit.commit();
        } catch (Exception e) {
            LogUtil.log(LOG_TAG, e.getMessage(), DEBUG_FLAG);
        }
    }

    public static boolean putString(Context context, String key, String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, value);
            // Returns commit()'s result, which is true only when the write reached storage; a
            // caught exception also gives false.
            return edit.commit();
        } catch (Exception e) {
            LogUtil.log(LOG_TAG, e.getMessage(), DEBUG_FLAG);
        }
        return false;
    }

    public static Long getLong(Context context, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);
            // A missing key reads as 0, so a stored 0 and an absent key look the same; a key
            // holding a non-long value throws ClassCastException, which is caught and also mapped
            // to 0.
            return sp.getLong(key, 0);
        } catch (Exception e) {
            LogUtil.log(LOG_TAG, e.getMessage(), DEBUG_FLAG);
        }
        return 0L;
    }

    public static String getString(Context context, String key) {
        String result = "";
        try {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);
            // A missing key, or any caught error, leaves the result as the empty string.
            result = sp.getString(key, "");
        } catch (Exception e) {
            LogUtil.log(LOG_TAG, e.getMessage(), DEBUG_FLAG);
        }
        return result;
    }
}
