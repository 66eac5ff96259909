package com.q1.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a view into a bitmap and writes bitmaps to files.
 */
public class ScreenShotUtil {

    public static Bitmap screenShot(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            // Not laid out yet: measure it at the size it asks for.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // createBitmap throws for a zero width or height, so a view measured at 0x0 still gets
            // a 1x1 bitmap.
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
            // layout places the view and its children at the measured size; without it draw() has
            // nothing positioned.
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap; true when it was written. recycle frees the bitmap afterwards. */
    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 applies to lossy formats only; PNG ignores it. false means compress
            // itself failed.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Q1LogUtils.e("save image failed: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // This runs even when writing failed, so with recycle true the caller must not use the
            // bitmap afterwards.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
