/*
 * For a directory, File.delete succeeds only when it is empty, so a full one reports false.
 */
package com.q1.common.util;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件；不存在也视为成功
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        return file.delete();
    }
}
