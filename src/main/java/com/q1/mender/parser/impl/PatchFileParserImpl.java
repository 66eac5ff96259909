/*
 * Reads the mender.json entry of a patch zip and maps its JSON text onto a PatchInfo with Gson.
 */
package com.q1.mender.parser.impl;

import com.q1.common.util.GsonUtils;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取补丁包中的 mender.json：{"menderId":..., "patchVersionCode":..., "type":["dex","res","so"], "packageName":...}
 */
public class PatchFileParserImpl {

    public static final String META_ENTRY = "mender.json";

    /**
     * @throws Exception 包中没有 mender.json 或无法读取时
     */
    public PatchInfo parse(File patchFile) throws Exception {
        ZipFile zipFile = new ZipFile(patchFile);
        try {
            ZipEntry entry = zipFile.getEntry(META_ENTRY);
            if (entry == null) {
                // A missing entry becomes an exception, so callers never receive a PatchInfo from
                // a zip without metadata.
                throw new IOException("no " + META_ENTRY + " in patch");
            }
            InputStream is = zipFile.getInputStream(entry);
            return GsonUtils.toBean(MenderFileUtils.readStringFromIs(is), PatchInfo.class);
        } finally {
            // Closes the zip on both the return and the throw paths.
            zipFile.close();
        }
    }
}
