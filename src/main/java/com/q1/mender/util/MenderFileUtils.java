/*
 * Builds the per-patch folder layout under the app's private data directory and offers small
 * stream, file and Java-serialization helpers for storing patches. Every directory path is rooted
 * at <dataDir>/mender, with one folder per menderId and res, so and dex subfolders inside it. The
 * path getters return null when the Context has no ApplicationInfo, and they only build File
 * objects without creating any folders.
 */
package com.q1.mender.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.ObjectUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class MenderFileUtils {

    public static File getResPatchDirectory(Context context,String menderId) {
        return getPatchDirectory(context, menderId,"res");
    }

    public static File getSoPatchDirectory(Context context,String menderId) {
        return getPatchDirectory(context, menderId,"so");
    }

    public static File getDexPatchDirectory(Context context,String menderId) {
        return getPatchDirectory(context, menderId,"dex");
    }

    public static File getPatchBaseDirectory(Context context, String menderId) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            return null;
        }
        // Example: menderId "p1" gives <dataDir>/mender/p1, which is the parent of the res, so and
        // dex folders built by getPatchDirectory.
        return new File(applicationInfo.dataDir + File.separator + "mender" + File.separator + menderId);
    }

    private static File getPatchDirectory(Context context,String menderId, String name) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            return null;
        }
        String dataDir = applicationInfo.dataDir;
        return new File(dataDir + File.separator + "mender" + File.separator + menderId + File.separator + name);
    }


    public static File getMenderCacheDir(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            return null;
        }
        String dataDir = applicationInfo.dataDir;
        return new File(dataDir + File.separator + "mender");
    }






    public static void writeOutputStreamByIs(InputStream is, OutputStream outputStream) throws IOException {
        int length = 0;
        // Copies in 100 KB chunks (102400 bytes) and stops at the first read that returns 0 or -1.
        // Neither stream is flushed or closed, so the caller owns both.
        byte[] buffer = new byte[1024 * 100];
        while ((length = is.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
    }

    public static void createFileIfNotExist(File file) {
        try {
            // A file with no parent makes getParentFile return null. That exception, like any
            // failure of mkdirs or createNewFile, is caught and dropped, so callers can only check
            // file.exists() afterwards.
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {

        }
    }

    public static String readStringFromIs(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] buff = new byte[1024 * 1024];
            int pos = 0;
            // Reads in 1 MB chunks and decodes each chunk with the platform default charset; an
            // empty stream yields "" and a read error yields null.
            while ((pos = is.read(buff)) != -1) {
                sb.append(new String(buff,0,pos));
            }
        } catch (Exception e) {
            return null;
        }
        return sb.toString();
    }

    public static void writeBytes2File(byte[] bytes,File file) {
        FileIOUtils.writeBytes(file, bytes);
    }

    public static<T extends Serializable> void writeObject2File(T object, File destFile) {
        ObjectOutputStream oos = null;
        try {
            // Any exception is printed and not rethrown, so callers get no signal that the write
            // failed.
            oos = new ObjectOutputStream(new FileOutputStream(destFile));
            oos.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectUtils.closeQuietly(oos);
        }
    }

    public static<T extends Serializable> T readObjectFromFile(File sourceFile) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(sourceFile));
            // The cast to T is unchecked because of erasure, so a stored object of another type
            // fails where the caller uses it. A missing file or unreadable content returns null
            // instead.
            return (T) in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            ObjectUtils.closeQuietly(in);
        }
    }

    public static void createDirIfNotExist(File dir) {
        if (dir == null) {
            return;
        }
        if (!dir.exists()) {
            // mkdir creates only the last level, so the parent must already exist; its boolean
            // result is ignored.
            dir.mkdir();
        }
    }

    /**
     * A null path gives false. endsWith is case-sensitive, so with suffix ".apk" the name "a.APK"
     * fails, and an existing directory whose name ends with the suffix passes.
     */
    public static boolean isLegalPatch(String path, String patchSuffix) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // True only if the file exists and its name has the suffix.
        return file.exists() && file.getName().endsWith(patchSuffix);
    }
}
