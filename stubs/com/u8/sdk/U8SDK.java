/*
 * Stand-in for the U8 channel SDK's U8SDK (com.u8.sdk), which no registry serves. Only the members
 * the app calls. It stands for a build with no channel: channel 0, no features, no token.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

public class U8SDK {
    private static final U8SDK instance = new U8SDK();

    public static U8SDK getInstance() {
        return instance;
    }

    public int getCurrChannel() {
        return 0;
    }

    /** No channel login has happened, so there is no token. */
    public UToken getUToken() {
        return null;
    }

    public boolean isSDKShowSplash() {
        return false;
    }

    public boolean isSupport(String feature) {
        return false;
    }
}
