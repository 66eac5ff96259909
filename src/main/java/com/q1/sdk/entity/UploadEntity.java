/*
 * Image upload reply. The url sits one level down in ResultEntity, so getResult() must be non-null
 * before getUrl() is called on it.
 */
package com.q1.sdk.entity;

/**
 * Image upload reply: {"code":200,"result":{"url":..}}.
 */
public class UploadEntity {
    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
