/*
 * Hashes a string with SHA-256 and renders the 32-byte digest as 64 lowercase hex characters.
 * Empty input and any failure return null, and failures are logged through the inherited logError.
 */
package com.sdk.digest;

import com.sdk.config.ConfigConstants;
import com.sdk.core.BaseLogger;
import com.sdk.log.LogUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * SHA-256摘要
 */
public class DigestUtil extends BaseLogger {
    public static final String LOG_TAG = "com.sdk.q.e";
    public static boolean DEBUG_FLAG = ConfigConstants.DEBUG;

    public static String sha256(String content) {
        if (LogUtil.isEmpty(content))
            return null;

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The bytes come from the platform default charset, so the same text can hash
            // differently on a device whose default is not UTF-8.
            digest.update(content.getBytes(Charset.defaultCharset()));
            return bytesToHexString(digest.digest());
        } catch (Exception e) {
            logError(LOG_TAG, "encrypt", e.getMessage(), DEBUG_FLAG);
        }

        return null;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255; a byte of 10 gives "a", which the
            // padding below turns into "0a", so each byte always takes exactly two characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
