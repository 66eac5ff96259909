package com.q1.mender.parser.impl;

import android.content.Context;
import android.os.Build;

import com.q1.common.util.ObjectUtils;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 按本机支持的 ABI 顺序，取出补丁包 lib/&lt;abi&gt;/ 下的 .so 到 so 目录，返回该目录
 */
public class SoParser {

    public String parse(Context context, File patchFile, String baseDirName) {
        File soDir = MenderFileUtils.getSoPatchDirectory(context, baseDirName);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(patchFile);
            // SUPPORTED_ABIS lists the device's ABIs in order of preference, such as arm64-v8a
            // before armeabi-v7a. The break below therefore picks the 64-bit libraries when a
            // patch carries both.
            for (String abi : Build.SUPPORTED_ABIS) {
                if (extractAbi(zipFile, "lib/" + abi + "/", soDir)) {
                    LogUtils.d("so patch abi: " + abi);
                    break;
                }
            }
        } catch (Exception e) {
            // An error ends the loop, but libraries copied before it stay in soDir and the path is
            // still returned.
            LogUtils.e("extract so failed, " + e);
        } finally {
            ObjectUtils.closeQuietly(zipFile);
        }
        return soDir.getAbsolutePath();
    }

    /**
     * Scans every entry and copies each non-directory entry under prefix that ends in .so, then
     * returns true if at least one was copied. Entries in deeper folders under the prefix are
     * flattened into soDir, so two with the same file name overwrite each other.
     */
    private boolean extractAbi(ZipFile zipFile, String prefix, File soDir) throws Exception {
        boolean found = false;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            if (entry.isDirectory() || !name.startsWith(prefix) || !name.endsWith(".so")) {
                continue;
            }
            // Only the file name is kept, so an entry cannot point outside soDir.
            File dest = new File(soDir, new File(name).getName());
            MenderFileUtils.createFileIfNotExist(dest);
            InputStream is = zipFile.getInputStream(entry);
            OutputStream os = new FileOutputStream(dest);
            try {
                MenderFileUtils.writeOutputStreamByIs(is, os);
            } finally {
                // Closed per entry, so a failed copy does not leave the streams of that entry
                // open.
                ObjectUtils.closeQuietly(is);
                ObjectUtils.closeQuietly(os);
            }
            found = true;
        }
        return found;
    }
}
