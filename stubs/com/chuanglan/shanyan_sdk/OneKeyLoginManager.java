/*
 * Stand-in for the one-key phone sign-in SDK's OneKeyLoginManager (com.chuanglan.shanyan_sdk),
 * which no registry serves. Only the members the app calls. A plain stand-in: the device's phone
 * number is PHONE_NUMBER, every step succeeds at once, and the sign-in page is taken as confirmed
 * as soon as it opens. Its token is "sy." + the phone number (the server stand-in accepts that).
 * Codes: 1022 init / phone info ok, 1000 page opened / token ok, 2000 authentication ok.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    public static final String PHONE_NUMBER = "13800138000";
    private static final String TOKEN = "sy." + PHONE_NUMBER;
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private boolean initialized;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private boolean loadingVisible;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitListener listener) {
        initialized = true;
        listener.getInitStatus(1022, "{\"message\":\"init ok\"}");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (!initialized) {
            listener.getPhoneInfoStatus(1023, "{\"message\":\"not initialized\"}");
            return;
        }
        listener.getPhoneInfoStatus(1022, "{\"number\":\"" + PHONE_NUMBER.substring(0, 3) + "****"
                + PHONE_NUMBER.substring(7) + "\"}");
    }

    /**
     * The configs are only stored here, because no sign-in page is drawn.
     */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /**
     * finishOnLogin is ignored. The login result arrives at once, inside this call.
     */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        if (!initialized) {
            openListener.getOpenLoginAuthStatus(1023, "{\"message\":\"not initialized\"}");
            return;
        }
        openListener.getOpenLoginAuthStatus(1000, "{\"message\":\"page opened\"}");
        loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + TOKEN + "\"}");
    }

    public void startAuthentication(AuthenticationExecuteListener listener) {
        if (!initialized) {
            listener.authenticationRespond(1023, "{\"message\":\"not initialized\"}");
            return;
        }
        listener.authenticationRespond(2000, "{\"token\":\"" + TOKEN + "\"}");
    }

    /** No page stays open in the stand-in, so there is nothing to close. */
    public void finishAuthActivity() {
    }

    public void setLoadingVisibility(boolean visible) {
        loadingVisible = visible;
    }
}
