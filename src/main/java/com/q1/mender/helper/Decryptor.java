/*
 * Decrypts a whole patch file in memory. readAll loads the bytes, the leading IV is split off, and
 * the rest is deciphered with a key derived from the string given at construction.
 */
package com.q1.mender.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.q1.common.util.ObjectUtils;

/**
 * 补丁文件格式：16 字节 IV + AES/CBC/PKCS5Padding 密文；AES-256 密钥为密钥字符串（UTF-8）的 SHA-256
 */
public class Decryptor {

    private static final int IV_LENGTH = 16;

    private final String mKey;

    public Decryptor(String key) {
        mKey = key;
    }

    /**
     * 解密整个文件；文件不长于 IV 时返回 null，其他失败抛出异常
     */
    public byte[] decrypt(File file) throws Exception {
        byte[] data = readAll(file);
        if (data.length <= IV_LENGTH) {
            return null;
        }
        // The digest is always 32 bytes, so a key string of any length yields a valid AES-256 key.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(mKey.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
        // Deciphers straight from the array past the IV without copying the ciphertext. A wrong
        // key or damaged data usually fails the padding check and throws.
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    private static byte[] readAll(File file) throws Exception {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int len;
            // read may return fewer bytes than asked, so the loop runs until the array is full or
            // the stream ends; a file that shrank meanwhile is trimmed by copyOf.
            while (off < data.length && (len = is.read(data, off, data.length - off)) != -1) {
                off += len;
            }
            return off == data.length ? data : Arrays.copyOf(data, off);
        } finally {
            ObjectUtils.closeQuietly(is);
        }
    }
}
