/*
 * Plain data holder for the result of a patch fetch: a file path, a patch version string, a roll
 * flag and a log id, with getters and setters for the first three.
 */
package com.q1.mender.patch.entity;

public class FetchResult {

    private String filePath;
    private String patchVersion;
    private boolean isRoll;
    private String logId;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public boolean isRoll() {
        return isRoll;
    }

    public void setRoll(boolean roll) {
        isRoll = roll;
    }
}
