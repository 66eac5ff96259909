/*
 * Wraps the mender library's Md5Utils so a String can be hashed, encoding it as UTF-8 before
 * digesting.
 */
package demo.utils;

import com.q1.mender.util.Md5Utils;

import java.nio.charset.Charset;

public class MD5Utils {

    /**
     * 字符串 utf-8 编码后的 md5，32 位小写十六进制，用作缓存文件名
     */
    public static String stringToMD5(String string) {
        return Md5Utils.md5HexString(string.getBytes(Charset.forName("UTF-8")));
    }
}
