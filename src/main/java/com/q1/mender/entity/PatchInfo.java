/*
 * Describes one patch as a serializable value: paths of the original file and of its res, dex and
 * native parts, a base directory, the package name, the mender id, a base id, a version code, a
 * set of file extensions, and a flag asking for uninstall. equals and hashCode use only the mender
 * id, base id and version code, so two infos that differ only in paths or flags count as the same
 * patch. toString prints the same three fields plus the extension set.
 */
package com.q1.mender.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Set;

public class PatchInfo implements Serializable {


    /**
     * Starts false and is saved with the other fields when the object is serialized.
     */
    private boolean mNeedUninstall = false;

    public boolean isNeedUninstall() {
        return mNeedUninstall;
    }

    public void setNeedUninstall(boolean needUninstall) {
        mNeedUninstall = needUninstall;
    }

    /**
     * 原始的补丁文件的路径
     */
    private String originalPatchPath;
    /**
     * 原始的资源补丁文件
     */
    private String resPatchPath;
    /**
     * 补丁包的路径
     */
    private String dexPatchPath;
    /**
     * 补丁包的版本号
     */
    private int patchVersionCode;
    /**
     * 补丁包的名字
     */
    private String menderId;
    /**
     * 基准包的版本
     */
    private String baseId;

    /**
     * 补丁文件的扩展名
     */
    private Set<String> type;

    /**
     * Written by setBaseDir and read by getBasePatchDir.
     */
    private String mBasePatchDir;

    /**
     * Written by setSoPatchPatch and read by getSoPatchDir.
     */
    private String mSoPatchPath;

    public String getOriginalPatchPath() {
        return originalPatchPath;
    }

    public void setOriginalPatchPath(String originalPatchPath) {
        this.originalPatchPath = originalPatchPath;
    }

    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getResPatchPath() {
        return resPatchPath;
    }

    public void setResPatchPath(String resPatchPath) {
        this.resPatchPath = resPatchPath;
    }

    public String getDexPatchPath() {
        return dexPatchPath;
    }

    public void setDexPatchPath(String dexPatchPath) {
        this.dexPatchPath = dexPatchPath;
    }

    public int getPatchVersionCode() {
        return patchVersionCode;
    }

    public void setPatchVersionCode(int patchVersionCode) {
        this.patchVersionCode = patchVersionCode;
    }

    public String getMenderId() {
        return menderId;
    }

    public void setMenderId(String menderId) {
        this.menderId = menderId;
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public Set<String> getType() {
        return type;
    }

    /**
     * The set is stored as given; the getter hands back that same set.
     */
    public void setType(Set<String> type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Paths are left out, so two printed infos can look alike while pointing at different
        // files.
        return "PatchInfo{" +
                "menderId='" + menderId + '\'' +
                ", baseId='" + baseId + '\'' +
                ", type=" + type +
                ", patchVersionCode='" + patchVersionCode + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PatchInfo patchInfo = (PatchInfo) o;
        // The double negation means all three fields must match; TextUtils.equals treats two nulls
        // as equal. E.g. id "a", base "b", version 3 on both sides is equal even if dexPatchPath
        // differs.
        return !(!TextUtils.equals(menderId, patchInfo.menderId) || !TextUtils.equals(baseId, patchInfo.baseId) || patchVersionCode != patchInfo.patchVersionCode);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, boxing the version code, so equal infos
        // give equal hashes in sets and maps.
        return Arrays.hashCode(new Object[]{menderId, baseId, patchVersionCode});
    }

    public void setBaseDir(String baseDir) {
        this.mBasePatchDir = baseDir;
    }

    public String getBasePatchDir() {
        return mBasePatchDir;
    }

    public String getSoPatchDir() {
        return mSoPatchPath;
    }

    public void setSoPatchPatch(String soPath) {
        mSoPatchPath = soPath;
    }

}
