/*
 * Holds the game configuration given to the SDK layer: game URL, pay callback, version, the raw
 * config JSON text in dataStr, server URL and platform ID, and an optional parsed JSON object for
 * extra keys. CommonMsgHandler reads dataStr when the page asks for its config.
 */
package com.sdk.base.models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class H5ConfigResponseObject implements Serializable {
    private String mGameUrl;
    private String payCallback;
    private int version;
    private String dataStr;

    public String getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(String payCallback) {
        this.payCallback = payCallback;
    }

    public String getmGameUrl() {
        return mGameUrl;
    }

    public void setmGameUrl(String gameUrl) {
        this.mGameUrl = gameUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public String getDataStr() {
        return dataStr;
    }

    private String __SER_URL__;
    private String __PLATFORM_ID__;

    public String get__SER_URL__() {
        return __SER_URL__;
    }

    public void set__SER_URL__(String __SER_URL__) {
        this.__SER_URL__ = __SER_URL__;
    }

    public String get__PLATFORM_ID__() {
        return __PLATFORM_ID__;
    }

    public void set__PLATFORM_ID__(String __PLATFORM_ID__) {
        this.__PLATFORM_ID__ = __PLATFORM_ID__;
    }

    /**
     * This is set separately from dataStr, and nothing in this class keeps the two in step.
     */
    private JSONObject jsonObj;

    public void setJsonObj(JSONObject jsonObj) {
        this.jsonObj = jsonObj;
    }

    /**
     * Returns "" when no JSON object has been set, but null when an object is set and lacks the
     * key, so callers can meet both values.
     */
    public String getString(String extName) {
        return null == jsonObj ? "" : jsonObj.getString(extName);
    }
}
