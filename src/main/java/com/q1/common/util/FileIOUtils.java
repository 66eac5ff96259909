/*
 * Whole-file helpers. writeBytes creates missing parent folders and replaces the file's content,
 * writeString encodes as UTF-8 and delegates to it, and readString loads a file fully and decodes
 * it as UTF-8.
 */
package com.q1.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读写失败时不抛异常：写方法返回 false，读方法返回 null
 */
public class FileIOUtils {

    public static boolean writeBytes(File file, byte[] bytes) {
        if (file == null || bytes == null) {
            return false;
        }
        OutputStream os = null;
        try {
            File parent = file.getParentFile();
            // The mkdirs result is ignored; if it fails, opening the stream throws and the method
            // returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing file, so old content is replaced, not
            // appended to.
            os = new FileOutputStream(file);
            os.write(bytes);
            os.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            ObjectUtils.closeQuietly(os);
        }
    }

    public static boolean writeString(File file, String content) {
        if (content == null) {
            return false;
        }
        try {
            return writeBytes(file, content.getBytes("UTF-8"));
        } catch (Exception e) {
            return false;
        }
    }

    public static String readString(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // Returns null for a missing path, a directory or anything else that is not a regular
        // file.
        if (!file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            ObjectUtils.closeQuietly(is);
        }
    }
}
