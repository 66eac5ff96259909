/*
 * Thin pass-through to the U8Platform and U8SDK singletons. Each method forwards to one of them,
 * and pay is the only one that converts data. No state is held here, so every call reaches the
 * singleton afresh.
 */
package com.q1.sdk.manager;

import android.app.Activity;

import com.q1.sdk.entity.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

/**
 * The channel (U8) platform calls of SdkFacade's channel* methods.
 */
public class ChannelServiceImpl {

    public void init(Activity activity, U8InitListener listener) {
        U8Platform.getInstance().init(activity, listener);
    }

    public void login(Activity activity) {
        U8Platform.getInstance().login(activity);
    }

    public void logout() {
        U8Platform.getInstance().logout();
    }

    public void switchLogin() {
        U8Platform.getInstance().switchLogin();
    }

    public boolean queryAntiAddiction() {
        return U8Platform.getInstance().queryAntiAddiction();
    }

    public void antiAddiction() {
        U8Platform.getInstance().antiAddiction();
    }

    public void showAccountCenter() {
        U8Platform.getInstance().showAccountCenter();
    }

    /**
     * money is in yuan; the channel takes fen.
     */
    public void pay(Activity activity, PayParams params) {
        // Fully qualified because the SDK's own PayParams shares its simple name with the imported
        // entity.
        com.u8.sdk.PayParams u8Params = new com.u8.sdk.PayParams();
        u8Params.setOrderID(params.orderNo);
        // Yuan to fen, rounded to the nearest. For example "12.34" times 100 is 1233.9999999999998
        // in double arithmetic, which rounds to 1234, where a plain cast would give 1233. A null
        // or non-numeric money throws here, before pay is reached.
        u8Params.setPrice((int) Math.round(Double.parseDouble(params.money) * 100));
        u8Params.setProductId(params.orderItem);
        // developerPayload is carried in the extension field.
        u8Params.setExtension(params.developerPayload);
        U8Platform.getInstance().pay(activity, u8Params);
    }

    public boolean isSupport(String feature) {
        return U8SDK.getInstance().isSupport(feature);
    }

    public int getCurrChannel() {
        return U8SDK.getInstance().getCurrChannel();
    }

    public UToken getUToken() {
        return U8SDK.getInstance().getUToken();
    }

    public void queryProducts(Activity activity) {
        U8Platform.getInstance().queryProducts(activity);
    }

    public void showProtocol(Activity activity) {
        U8Platform.getInstance().showProtocol(activity);
    }

    public void setGiftCode(String giftCode) {
        U8Platform.getInstance().setGiftCode(giftCode);
    }

    public boolean isSDKShowSplash() {
        return U8SDK.getInstance().isSDKShowSplash();
    }

    public void submitExtraData(UserExtraData data) {
        U8Platform.getInstance().submitExtraData(data);
    }

    public void exit(U8ExitListener listener) {
        // Forwards to exitSDK on the platform side.
        U8Platform.getInstance().exitSDK(listener);
    }

    public boolean realNameRegister() {
        return U8Platform.getInstance().realNameRegister();
    }

    public void oldRealNameRegister() {
        U8Platform.getInstance().oldRealNameRegister();
    }
}
