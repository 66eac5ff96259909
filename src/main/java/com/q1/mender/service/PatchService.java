/*
 * Store of PatchInfo and PatchResult entries keyed by menderId. It is Serializable so that
 * PatchManager can write the whole store to one file.
 */
package com.q1.mender.service;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;

import java.io.Serializable;
import java.util.Map;

/**
 * 补丁信息随对象序列化保存，加载结果只在内存中
 */
public interface PatchService extends Serializable {

    PatchInfo getPatchInfo(String menderId);

    void put(String menderId, PatchInfo patchInfo);

    Map<String, PatchInfo> currentPatchInfo();

    void savePatchResult(PatchResult result);

    PatchResult getPatchResult(String menderId);

    Map<String, PatchResult> currentPatchLoadedResult();

    void removePatchInfo(String menderId);

    void removePatchResult(String menderId);
}
