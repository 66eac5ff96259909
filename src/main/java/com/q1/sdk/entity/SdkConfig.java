/*
 * Holds the start-up settings as a mutable set of flags, numbers and listener references that
 * other code reads through getters. Values are set either through the public setters or through
 * the nested Builder. The Builder writes the private fields of one instance it creates up front
 * and hands that same instance back from build(). The two paths write the same fields but do not
 * share checks: only setEnvironment limits its input. Fields that are never set keep the defaults
 * declared on them.
 */
package com.q1.sdk.entity;

import com.q1.sdk.callback.Q1Callback;
import com.u8.sdk.platform.U8InitListener;

public class SdkConfig {
    private boolean mLogcat = false;
    private int logLevel;
    /**
     * Defaults to 4, the top of the range setEnvironment accepts, so a config made without any
     * environment call reports 4.
     */
    private int mEnvironment = 4;
    private U8InitListener u8InitListener;
    private Q1Callback mCallback;
    /**
     * Has no initializer, so it starts false like any unset boolean field.
     */
    private boolean mNeedPrivacyPolicy;
    private boolean mNeedToutiao = false;
    /**
     * Starts true, and Builder has no method for it, so only setNeedShowHint can turn it off after
     * construction.
     */
    private boolean mNeedShowHint = true;
    /**
     * -1 is the default for this field and for mPayType; no setter or builder method checks the
     * values that replace it.
     */
    private int mLoginType = -1;
    private int mPayType = -1;
    private SdkTypeEnum mSdkTypeEnum = SdkTypeEnum.Glacier;

    public U8InitListener getU8InitListener() {
        return u8InitListener;
    }

    public void setU8InitListener(U8InitListener u8InitListener) {
        this.u8InitListener = u8InitListener;
    }

    public boolean isLogcat() {
        return mLogcat;
    }

    public void setLogcat(boolean logcat) {
        mLogcat = logcat;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    /**
     * @param environment a value from 0 to 4; anything outside that range falls back to 0
     */
    public void setEnvironment(int environment) {
        // For example, -1 and 5 both store 0, while 4 is stored unchanged.
        if (environment < 0 || environment > 4) {
            mEnvironment = 0;
        } else {
            mEnvironment = environment;
        }
    }

    public Q1Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Q1Callback callback) {
        mCallback = callback;
    }

    public boolean isNeedPrivacyPolicy() {
        return mNeedPrivacyPolicy;
    }

    public void setNeedPrivacyPolicy(boolean needPrivacyPolicy) {
        mNeedPrivacyPolicy = needPrivacyPolicy;
    }

    public boolean isNeedToutiao() {
        return mNeedToutiao;
    }

    public void setNeedToutiao(boolean needToutiao) {
        mNeedToutiao = needToutiao;
    }

    public boolean isNeedShowHint() {
        return mNeedShowHint;
    }

    public void setNeedShowHint(boolean needShowHint) {
        mNeedShowHint = needShowHint;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public void setLoginType(int loginType) {
        mLoginType = loginType;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public SdkTypeEnum getSdkTypeEnum() {
        return mSdkTypeEnum;
    }

    public void setSdkTypeEnum(SdkTypeEnum sdkTypeEnum) {
        mSdkTypeEnum = sdkTypeEnum;
    }

    public static class Builder {
        /**
         * Package-private and created once in the constructor, so every method of one Builder
         * writes to the same SdkConfig.
         */
        SdkConfig mConfig;

        public Builder() {
            mConfig = new SdkConfig();
        }

        public Builder logcat(boolean logcat) {
            mConfig.mLogcat = logcat;

            return this;
        }

        public Builder logLevel(int logLevel) {
            mConfig.logLevel = logLevel;

            return this;
        }

        public Builder environment(int environment) {
            // Writes the field directly, so the range check in setEnvironment is skipped;
            // environment(7) leaves 7 in the config.
            mConfig.mEnvironment = environment;

            return this;
        }

        public Builder callback(Q1Callback callback) {
            mConfig.mCallback = callback;

            return this;
        }

        public Builder u8InitListener(U8InitListener u8InitListener) {
            mConfig.u8InitListener = u8InitListener;

            return this;
        }

        public Builder isNeedPrivacyPolicy(boolean isNeedPrivacyPolicy) {
            mConfig.mNeedPrivacyPolicy = isNeedPrivacyPolicy;

            return this;
        }


        public Builder sdkType(SdkTypeEnum sdkTypeEnum) {
            mConfig.mSdkTypeEnum = sdkTypeEnum;

            return this;
        }

        public Builder needToutiao(boolean needToutiao) {
            mConfig.mNeedToutiao = needToutiao;

            return this;
        }

        public Builder payType(int payType) {
            mConfig.mPayType = payType;

            return this;
        }

        public Builder loginType(int loginType) {
            mConfig.mLoginType = loginType;

            return this;
        }

        public SdkConfig build() {
            // Returns the builder's own instance rather than a copy, so later builder calls still
            // change a config already returned, and calling build() twice gives the same object.
            return mConfig;
        }
    }
}
