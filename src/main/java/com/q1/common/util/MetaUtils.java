/*
 * Caches the app's manifest meta-data bundle in init and offers typed lookups over it. Each getter
 * swallows any exception and returns its default, so before init, or when the bundle is null,
 * every lookup gives the default.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaUtils {
    private static Bundle sMetaBundle;

    public static void init(Context context) {
        try {
            // Without GET_META_DATA, metaData is left null, and it can still be null when the app
            // declares no meta-data.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            sMetaBundle = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a lookup failure for the app's own package lands here, leaving an empty bundle
            // so that lookups return defaults.
            sMetaBundle = new Bundle();
        }
    }

    public static int getInt(String metaKey, int defValue) {
        int result = defValue;
        try {
            // Bundle.getInt returns the default when the key is missing or holds a value that is
            // not an int.
            result = sMetaBundle.getInt(metaKey, defValue);
        } catch (Exception e) {
        }
        return result;
    }

    public static int getInt(String metaKey) {
        return getInt(metaKey, 0);
    }


    public static long getLong(String metaKey, int defValue) {
        long result = defValue;
        try {
            // Numeric manifest meta-data is stored as Integer, so read the value as a Number.
            Object value = sMetaBundle.get(metaKey);
            if (value instanceof Number) {
                result = ((Number) value).longValue();
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static long getLong(String metaKey) {
        return getLong(metaKey, 0);
    }

    public static String getString(String metaKey) {
        return getString(metaKey, "");
    }

    public static String getString(String metaKey, String defValue) {
        String result = defValue;
        try {
            // Numeric-looking manifest values are stored as numbers, so convert whatever is there.
            Object value = sMetaBundle.get(metaKey);
            // Any stored type is turned into text, so a manifest value of 42 held as an Integer
            // comes back as "42", and a missing key keeps the default.
            if (value != null) {
                result = String.valueOf(value);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean getBoolean(String metaKey, boolean defValue) {
        boolean result = defValue;
        try {
            result = sMetaBundle.getBoolean(metaKey, defValue);
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean getBoolean(String metaKey) {
        return getBoolean(metaKey, false);
    }
}
