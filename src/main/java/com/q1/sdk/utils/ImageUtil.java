/*
 * Starts the camera or the gallery picker with fixed request codes, then turns the image Uri that
 * comes back into a local file path for upload. openCamera first creates a media store entry and
 * keeps its Uri in the static imageUri, which the result handler reads once the camera returns.
 * openAlbum instead gets the picked Uri back in the result. getFile then either copies that Uri's
 * bytes to a new cache file or looks up the path the media store holds.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.q1.sdk.core.SdkFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or picks one from the album for upload; PermissionManager.onActivityResult reads
 * the answer (1111 camera, 1112 album).
 */
public class ImageUtil {
    /**
     * PermissionManager.onActivityResult tells the two answers apart by these values, so they must
     * stay distinct and match what it checks.
     */
    private static final int REQUEST_CAMERA = 1111;
    private static final int REQUEST_ALBUM = 1112;
    private static final ImageUtil instance = new ImageUtil();

    /** Where the camera writes the photo. */
    public static Uri imageUri;
    /** Scoped storage (Android 10+): files are read through their content Uri only. */
    public boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    public static ImageUtil getIntance() {
        return instance;
    }

    public static boolean hasCamera() {
        Context context = SdkFacade.getInstance().getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** True when a camera can be opened now (not missing nor held by another app). */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Camera.open returns null on a device with no back-facing camera and throws when it
            // cannot connect, for example when the camera is busy; both cases give false.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            // The camera is released at once, so this check does not keep it from the next code
            // that opens it.
            if (camera != null) {
                camera.release();
            }
        }
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void openCamera(Activity activity) {
        ContentValues values = new ContentValues();
        // The photo is named by a millisecond timestamp, so two calls in the same millisecond get
        // the same display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // imageUri is static and each call overwrites it, so only the latest capture's Uri
        // remains. If insert returns null, the camera gets no output target.
        imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Path of a file holding the image: type 1 copies the Uri's content into the cache folder,
     * type 2 reads the file path the media store keeps for it.
     */
    public String getFile(Uri uri, int type) {
        Context context = SdkFacade.getInstance().getContext();
        // Every type other than 2, not only 1, takes the copy path below.
        if (type == 2) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is read. A null cursor or an empty result gives null.
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            return null;
        }
        // Each call creates a new file, and nothing here deletes earlier copies from the cache
        // folder.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A provider with no stream for the Uri is reported the same way as a failed copy.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Any I/O failure, such as a Uri that cannot be opened, is logged and returned as
            // null.
            Q1LogUtils.e("copy image failed: " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
