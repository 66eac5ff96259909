/*
 * Read-only access to the app settings the server sends, as flags, ints and URLs for the screens.
 * requestAppSetting fetches them, and getConfigEntity exposes the raw entity. The other getters
 * are the values the screens and managers branch on.
 */
package com.q1.sdk.service;

import com.q1.sdk.entity.ConfigEntity;

/**
 * The server's app settings (GET_APPSETTING, entity.ConfigEntity) as the screens read them
 * (implemented by manager.ConfigServiceImpl).
 */
public interface ConfigService {
    void requestAppSetting();

    ConfigEntity getConfigEntity();

    boolean isOneKeyLoginEnabled();

    boolean isMobileLoginEnabled();

    boolean isAccountLoginEnabled();

    boolean isFloatEnabled();

    boolean isGoTextEnabled();

    /**
     * Gates the extra anti-addiction check that runs after a successful real-name result.
     */
    boolean needShowAddiction();

    boolean isVisitorAuthEnabled();

    boolean needBindMobile();

    boolean needRealNameAuth();

    /**
     * Drawable resource id used by the float ball when no icon was set through
     * RedPacketView.setIcon.
     */
    int getFloatIcon();

    int getDefaultLoginType();

    int getPasswordTipLevel();

    String getUserAgreementUrl();

    String getPrivacyPolicyUrl();

    String getChildPrivacyUrl();

    String getThirdPartyUrl();

    String getAuthTip();

    String getBoundMobile();

    String getChannelName();

    String getCompany();

    String getDeviceManagerUrl();

    String getForgetPasswordUrl();

    int getPayMode();

    String getPhoneUrl();

    String getRealNameUrl();

    String getServiceCenterUrl();

    int getShadowStyle();

    String getUpdatePasswordUrl();

    int getUpgradeType();

    String getUrlSuffix();

    boolean isAccountUpgradeEnabled();

    boolean isBindPhonePreferred();

    boolean isNeedFillRandomPassword();

    boolean isRegisterPreferred();

    boolean isShowCloseButton();

    boolean isShowProtocol();

    boolean isShowDeviceManager();

    boolean isShowForgetPassword();

    boolean isShowGuestUpgrade();

    boolean isShowPassword();

    boolean isShowPhone();

    boolean isShowRealName();

    boolean isShowRedPacketTab();

    boolean isShowServiceCenter();

    boolean isShowSetting();

    boolean isShowSwitchAccount();

    boolean isShowTermsService();

    boolean isVisitorUpgradeEnabled();

    boolean shouldForceAuth();
}
