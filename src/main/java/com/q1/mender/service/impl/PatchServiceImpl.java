/*
 * Holds, in memory and per menderId, the patch info and the latest load result for each patch, in
 * two separate maps that callers reach by the same id. A second put or save for an id replaces the
 * first. Only the result map is transient, so a deserialized instance keeps its infos but gets a
 * new results map on the next save.
 */
package com.q1.mender.service.impl;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.service.PatchService;
import com.q1.mender.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PatchServiceImpl implements PatchService {

    /**
     * Not transient, so unlike the result map it is kept by Java serialization.
     */
    private Map<String,PatchInfo> mCurrentPatchInfo = new HashMap<String, PatchInfo>();

    /**
     * Marked transient, so after Java deserialization this map is null; the null checks in
     * savePatchResult, getPatchResult and removePatchResult cover that case.
     */
    private transient Map<String,PatchResult> mCurrentPatchLoadedResults = new HashMap<>();

    @Override
    public PatchInfo getPatchInfo(String menderId) {
        return mCurrentPatchInfo.get(menderId);
    }

    @Override
    public void put(String menderId,PatchInfo patchInfo) {
        mCurrentPatchInfo.put(menderId,patchInfo);
    }

    @Override
    public Map<String, PatchInfo> currentPatchInfo() {
        // Returns the live map, not a copy, so changes made by the caller change this service's
        // state.
        return mCurrentPatchInfo;
    }

    @Override
    public void savePatchResult(PatchResult result) {
        if (mCurrentPatchLoadedResults == null) {
            mCurrentPatchLoadedResults = new HashMap<String, PatchResult>();
        }
        mCurrentPatchLoadedResults.put(result.getMenderId(),result);
        LogUtils.d("mCurrentPatchLoadedResults: " + mCurrentPatchLoadedResults.size());
    }

    @Override
    public PatchResult getPatchResult(String menderId) {
        if (mCurrentPatchLoadedResults == null) {
            return null;
        }
        return mCurrentPatchLoadedResults.get(menderId);
    }

    @Override
    public Map<String, PatchResult> currentPatchLoadedResult() {
        return mCurrentPatchLoadedResults;
    }

    @Override
    public void removePatchInfo(String menderId) {
        mCurrentPatchInfo.remove(menderId);
    }

    @Override
    public void removePatchResult(String menderId) {
        if (mCurrentPatchLoadedResults == null) {
            return;
        }
        mCurrentPatchLoadedResults.remove(menderId);
    }
}
