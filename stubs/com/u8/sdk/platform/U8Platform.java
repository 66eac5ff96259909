/*
 * Stand-in for the U8 channel SDK's U8Platform (com.u8.sdk.platform), which no registry serves.
 * Only the members the app calls. It stands for a build with no channel: init answers ready,
 * exit hands over to the game's own exit, and the channel screens and payment do nothing.
 */
package com.u8.sdk.platform;

import android.app.Activity;

import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;

public class U8Platform {
    private static final U8Platform instance = new U8Platform();

    public static U8Platform getInstance() {
        return instance;
    }

    public void init(Activity activity, U8InitListener listener) {
        if (listener != null) {
            listener.onInitResult(1, "init success");
        }
    }

    public void login(Activity activity) {
    }

    public void logout() {
    }

    public void switchLogin() {
    }

    public void showAccountCenter() {
    }

    public void pay(Activity activity, PayParams params) {
    }

    public void exitSDK(U8ExitListener listener) {
        if (listener != null) {
            listener.onGameExit();
        }
    }

    public void submitExtraData(UserExtraData data) {
    }

    public boolean queryAntiAddiction() {
        return false;
    }

    public void antiAddiction() {
    }

    public boolean realNameRegister() {
        return false;
    }

    public void oldRealNameRegister() {
    }

    public void queryProducts(Activity activity) {
    }

    public void showProtocol(Activity activity) {
    }

    public void setGiftCode(String giftCode) {
    }
}
