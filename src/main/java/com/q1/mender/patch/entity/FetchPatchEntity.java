/*
 * Holds the patch server's fetch answer and has no setters, so its fields are filled only when
 * JSON is mapped onto it. MenderPatch acts on it only when code is 0 and data is present.
 */
package com.q1.mender.patch.entity;

/**
 * fetchpatch 的响应：{"code":0,"message":"","data":{"url":"...","patchVersion":"2","isRoll":false,"logId":"..."}}；
 * code 为 0 且 data.url 不为空时有新补丁，isRoll 为 true 时回滚（卸载当前补丁）
 */
public class FetchPatchEntity {

    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;
        /**
         * Kept as a string, matching the quoted value in the response.
         */
        private String patchVersion;
        private boolean isRoll;

        public String getUrl() {
            return url;
        }

        public String getPatchVersion() {
            return patchVersion;
        }

        public boolean isRoll() {
            return isRoll;
        }
    }
}
