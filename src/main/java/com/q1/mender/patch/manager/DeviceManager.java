/*
 * Produces a per-device id string and keeps it stable by storing it in several places. It is
 * cached in memory, then looked up in a private preferences file, then in a file under the
 * external cache directory. Only if both stores are empty is it derived from the Android id or
 * generated at random. Each lookup that misses the memory cache writes the result back to both
 * stores.
 */
package com.q1.mender.patch.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.q1.common.util.FileIOUtils;

import java.io.File;
import java.util.UUID;

public class DeviceManager {
    private static final String DEVICE_PREFS_FILE = "mender_device_id.xml";
    private static final String PREFS_DEVICE_ID = "mender_device_id";
    private static final String DEVICE_UUID_FILE_NAME = "mender_device_id.conf";
    private String mUUid;


    @SuppressLint("HardwareIds")
    public String getAndroidId(Context context) {
        String android_id = null;
        try {
            android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception | Error ignored) {
        }
        try {
            if (TextUtils.isEmpty(android_id)) {
                android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception | Error ignored) {
        }
        return android_id;
    }


    public String getUuid(Context context) {
        if (!TextUtils.isEmpty(mUUid)) {
            return mUUid;
        }
        try {
            SharedPreferences prefs = getSharedPreferences(context);
            mUUid = prefs.getString(PREFS_DEVICE_ID, "");
            if (TextUtils.isEmpty(mUUid)) {
                mUUid = recoverFromSdcard(context);
            }
            if (TextUtils.isEmpty(mUUid)) {
                String androidId = getAndroidId(context);
                if (TextUtils.isEmpty(androidId)) {
                    mUUid = UUID.randomUUID().toString();
                } else {
                    // nameUUIDFromBytes gives a type 3 UUID built from the bytes, so one Android
                    // id always maps to the same id string.
                    mUUid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                }
            }
            prefs.edit().putString(PREFS_DEVICE_ID, mUUid).apply();
            saveToSdcard(context);
        } catch (Exception e) {
            // An empty mUUid counts as missing at the top of this method, so after a failure the
            // next call runs the whole lookup again.
            mUUid = "";
        }
        return mUUid;
    }

    private void saveToSdcard(Context context) {
        File dir = context.getExternalCacheDir();
        File file = new File(dir, DEVICE_UUID_FILE_NAME);
        FileIOUtils.writeString(file, mUUid);
    }

    private String recoverFromSdcard(Context context) {
        File dir = context.getExternalCacheDir();
        File file = new File(dir, DEVICE_UUID_FILE_NAME);
        return FileIOUtils.readString(file.getAbsolutePath());
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(DEVICE_PREFS_FILE, Context.MODE_PRIVATE);
    }
}
