/*
 * Computes the MD5 of a file by streaming it in 8 KB chunks, so a large file is never held in
 * memory whole, and formats the digest with Md5Utils.toHex.
 */
package com.q1.mender.util;

import com.q1.common.util.ObjectUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class SignUtils {

    /**
     * 文件的 MD5（小写十六进制），读取失败返回空串
     */
    public static String md5FileHexString(String path) {
        InputStream is = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            is = new FileInputStream(path);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return Md5Utils.toHex(md.digest());
        } catch (Exception e) {
            // Any failure, such as a missing file, yields an empty string, which never equals a
            // real 32-character digest.
            return "";
        } finally {
            ObjectUtils.closeQuietly(is);
        }
    }
}
