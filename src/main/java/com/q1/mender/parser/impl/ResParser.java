/*
 * Copies the whole patch file byte for byte to resources.apk in the res patch directory under
 * baseDirName and returns its absolute path, or null when the copy fails.
 */
package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.common.util.ObjectUtils;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 补丁包本身即资源包：复制为 res/resources.apk，返回其路径；复制失败时返回 null
 */
public class ResParser {

    public String parse(Context context, File patchFile, String baseDirName) {
        File resFile = new File(MenderFileUtils.getResPatchDirectory(context, baseDirName), "resources.apk");
        InputStream is = null;
        OutputStream os = null;
        try {
            MenderFileUtils.createFileIfNotExist(resFile);
            is = new FileInputStream(patchFile);
            os = new FileOutputStream(resFile);
            MenderFileUtils.writeOutputStreamByIs(is, os);
        } catch (Exception e) {
            LogUtils.e("copy res failed, " + e);
            // Removes the partial copy so a failed copy leaves no truncated resources.apk; the
            // null return tells the caller there is no res patch.
            resFile.delete();
            return null;
        } finally {
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(os);
        }
        return resFile.getAbsolutePath();
    }
}
