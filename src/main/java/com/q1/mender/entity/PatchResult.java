package com.q1.mender.entity;

/**
 * Result of loading a patch for one mender id; holds per-kind results for dex, resources and
 * native libraries.
 */
public class PatchResult extends BaseResult {

    /**
     * 补丁包的版本号
     */
    private int mPatchVersion;
    /**
     * Dex patch load result.
     */
    private DexPatchResult mDexPatchResult;
    /**
     * Res patch load result.
     */
    private ResPatchResult mResPatchResult;
    /**
     * NDK patch load result.
     */
    private SoPatchResult mSoPatchResult;
    /**
     * Load succeed or failed.
     */
    private boolean mSucceed = false;
    /**
     * used to make sure which mender patch success
     */
    private String mMenderId;

    /**
     * Leaves the mender id null; such a result is dropped when dispatched until an id is set.
     */
    public PatchResult() {
    }

    /**
     * instantiates a new Patch result.
     *
     * @param menderId the mender id
     */
    public PatchResult(String menderId) {
        // The id is what dispatch uses to find the load callback to notify.
        this.mMenderId = menderId;
    }

    /**
     * Gets patch version.
     *
     * @return the patch version
     */
    public int getPatchVersion() {
        return mPatchVersion;
    }

    /**
     * Sets patch version.
     *
     * @param patchVersion the patch version
     */
    public void setPatchVersion(int patchVersion) {
        this.mPatchVersion = patchVersion;
    }

    /**
     * Gets dex patch result.
     *
     * @return the dex patch result
     */
    public DexPatchResult getDexPatchResult() {
        return mDexPatchResult;
    }

    /**
     * Sets dex patch result.
     *
     * @param dexPatchResult the dex patch result
     */
    public void setDexPatchResult(DexPatchResult dexPatchResult) {
        this.mDexPatchResult = dexPatchResult;
    }

    /**
     * Is succeed boolean.
     *
     * @return the boolean
     */
    public boolean isSucceed() {
        return mSucceed;
    }

    /**
     * Sets succeed.
     *
     * @param succeed the succeed
     */
    public void setSucceed(boolean succeed) {
        this.mSucceed = succeed;
    }

    /**
     * Gets res patch result.
     *
     * @return the res patch result
     */
    public ResPatchResult getResPatchResult() {
        return mResPatchResult;
    }

    /**
     * Sets res patch result.
     *
     * @param resPatchResult the res patch result
     */
    public void setResPatchResult(ResPatchResult resPatchResult) {
        this.mResPatchResult = resPatchResult;
    }

    /**
     * Sets mender id.
     *
     * @param menderId the mender id
     */
    public void setMenderId(String menderId) {
        this.mMenderId = menderId;
    }

    /**
     * Gets mender id.
     *
     * @return the mender id
     */
    public String getMenderId() {
        return mMenderId;
    }

    /**
     * Gets so patch result.
     *
     * @return the so patch result
     */
    public SoPatchResult getSoPatchResult() {
        return mSoPatchResult;
    }

    /**
     * Sets so patch result.
     *
     * @param soPatchResult the so patch result
     */
    public void setSoPatchResult(SoPatchResult soPatchResult) {
        this.mSoPatchResult = soPatchResult;
    }

}
