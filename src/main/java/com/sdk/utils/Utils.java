/*
 * Reads one application meta-data entry through the package manager and returns it as a string.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data；数字值会被存成 Integer，所以统一转成字符串。
     * 没有这个 key 时返回 null。
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            // For example, a manifest value of 123 comes back from the Bundle as an Integer, and
            // String.valueOf turns it into "123".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
