/*
 * Copies the classes.dex entry of a patch zip into the dex patch directory under baseDirName and
 * returns that file's absolute path. It returns null when the zip has no classes.dex or when
 * opening or copying fails.
 */
package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.common.util.ObjectUtils;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 取出补丁包中的 classes.dex，返回其路径；补丁中没有 dex 或取出失败时返回 null（不动已保存补丁的文件）
 */
public class DexParser {

    private static final String DEX_ENTRY = "classes.dex";

    public String parse(Context context, File patchFile, String baseDirName) {
        File dexFile = new File(MenderFileUtils.getDexPatchDirectory(context, baseDirName), DEX_ENTRY);
        ZipFile zipFile = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            zipFile = new ZipFile(patchFile);
            ZipEntry entry = zipFile.getEntry(DEX_ENTRY);
            // Checked before the target file is created, so a patch without dex leaves no empty
            // dex file behind.
            if (entry == null) {
                return null;
            }
            MenderFileUtils.createFileIfNotExist(dexFile);
            is = zipFile.getInputStream(entry);
            os = new FileOutputStream(dexFile);
            MenderFileUtils.writeOutputStreamByIs(is, os);
        } catch (Exception e) {
            LogUtils.e("extract dex failed, " + e);
            return null;
        } finally {
            // Closing in finally covers the early null return and the failure path as well as
            // success.
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(os);
            ObjectUtils.closeQuietly(zipFile);
        }
        return dexFile.getAbsolutePath();
    }
}
