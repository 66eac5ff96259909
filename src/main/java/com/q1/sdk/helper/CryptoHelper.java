package com.q1.sdk.helper;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the sensitive request fields (passwords, phone numbers, names, id numbers):
 * AES/ECB/PKCS5Padding with a 16-character key, Base64 without line breaks. The server decrypts
 * them with the same key.
 */
public class CryptoHelper {

    /**
     * The key's 16 UTF-8 bytes make this AES-128; a key of another length would make init fail.
     */
    private static final String KEY = "q1sdk.client.key";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Null in gives null out; any cipher failure is rethrown as IllegalStateException and is never
     * returned as null.
     */
    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
