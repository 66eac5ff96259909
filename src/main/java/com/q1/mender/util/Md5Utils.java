/*
 * Hashes a byte array with MD5 and renders the 16-byte digest as 32 lowercase hex characters,
 * returning an empty string if MD5 is unavailable.
 */
package com.q1.mender.util;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * 32 位小写十六进制 MD5
     */
    public static String md5HexString(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns a negative byte such as -1 into 255, so it prints as ff rather than a
            // sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
