package com.q1.mender.entity;

/**
 * Result of parsing a patch file; carries the parsed patch info for dispatch by mender id.
 */
public class ParseResult extends BaseResult {

    private PatchInfo mPatchInfo;
    /**
     * Id of the Mender that received the patch file.
     */
    private String mMenderId;

    public String getMenderId() {
        return mMenderId;
    }

    public void setMenderId(String menderId) {
        this.mMenderId = menderId;
    }

    public boolean isSucceed() {
        // Success is code 1 exactly; any other code is a failure.
        return code == 1;
    }

    /**
     * Returns the parsed patch.
     *
     * @return the parsed patch info
     */
    public PatchInfo getPatchInfo() {
        return mPatchInfo;
    }

    /**
     * Sets the parsed patch.
     *
     * @param patchInfo the parsed patch info
     */
    public void setPatchInfo(PatchInfo patchInfo) {
        this.mPatchInfo = patchInfo;
    }
}
