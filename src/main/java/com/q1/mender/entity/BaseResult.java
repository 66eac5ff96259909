/*
 * Base for the mender's result objects: it holds one result code and turns it into a fixed English
 * message in getMessage.
 */
package com.q1.mender.entity;

/**
 * 结果码：1 成功，3 补丁文件不存在，4 不是 .apk 文件，5 解密或解析异常，6 补丁信息为空，7 menderId 为空，
 * 8 补丁已解析过，9 补丁版本过旧，10 dex 补丁不合法，11 资源补丁不合法，12 so 补丁不合法，13 系统版本不支持
 */
public class BaseResult {

    /**
     * Protected so subclasses can set it directly. It stays 0 until set, which getMessage reports
     * as unknown.
     */
    protected int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        // Codes 0 and 2 have no case and, like any other unlisted value, fall to default; for
        // example 2 yields unknown error: 2.
        switch (code) {
            case 1:
                return "success";
            case 3:
                return "patch file not exists";
            case 4:
                return "patch file is not an apk";
            case 5:
                return "patch file decrypt or parse failed";
            case 6:
                return "patch info is null";
            case 7:
                return "mender id is empty";
            case 8:
                return "patch already parsed";
            case 9:
                return "patch version is too old";
            case 10:
                return "dex patch is illegal";
            case 11:
                return "res patch is illegal";
            case 12:
                return "so patch is illegal";
            case 13:
                return "android version not supported";
            default:
                return "unknown error: " + code;
        }
    }
}
