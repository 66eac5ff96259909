/*
 * Static access point for the SDK's services. Each getter looks up a fixed string key in a single
 * shared ServiceRegistry and casts the result to the type callers expect, so a key and its type
 * must match whatever the registry holds. The registry is created once with the class. The login
 * cache is the only object here not taken from the registry.
 */
package com.q1.sdk.manager;

import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.registry.ServiceRegistry;
import com.q1.sdk.report.ReportChannel;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.AuthManager;
import com.q1.sdk.service.LogConfigService;
import com.q1.sdk.service.LoginService;
import com.q1.sdk.service.PermissionHelper;
import com.q1.sdk.service.RedPacketManager;
import com.q1.sdk.service.RedPacketView;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.UserSession;
import com.q1.sdk.service.impl.AccountServiceImpl;

/**
 * Hands out the SDK's services, one getter per service, each the instance ServiceRegistry holds.
 */
public class SdkManager {

    /**
     * Shared by every getter; created when the class is first loaded.
     */
    private static final ServiceRegistry registry = new ServiceRegistry();

    /**
     * A plain instance owned here, so every caller gets the same cache.
     */
    private static final LoginCache loginCache = new LoginCache();

    /**
     * Keys are used exactly as written, including spellings such as "FloatBallManger" and
     * "RedPackeMangerImpl" below; changing one breaks the lookup unless the registration changes
     * with it.
     */
    public static AccountPresenter getAccountPresenter() {
        return (AccountPresenter) registry.getService("ViewManager");
    }

    public static UserSession getUserSession() {
        return (UserSession) registry.getService("UserManager");
    }

    public static ConfigService getSdkConfig() {
        return (ConfigService) registry.getService("ConfigService");
    }

    public static PermissionHelper getPermissionHelper() {
        return (PermissionHelper) registry.getService("PermissionManager");
    }

    public static LoginService getOneKeyLoginManager() {
        return (LoginService) registry.getService("LoginManager");
    }

    public static RedPacketView getRedPacketView() {
        // The float ball is the RedPacketView; FloatBallManagerImpl must be what this key maps to,
        // or the cast fails.
        return (RedPacketView) registry.getService("FloatBallManger");
    }

    /**
     * Returns the concrete class, so the registry's object must be DeviceManagerImpl itself.
     */
    public static DeviceManagerImpl getAppManager() {
        return (DeviceManagerImpl) registry.getService("DeviceManager");
    }

    public static OnlineTimeManagerImpl addictionManager() {
        return (OnlineTimeManagerImpl) registry.getService("OnlineTimeManager");
    }

    /**
     * Concrete AccountServiceImpl, not an interface.
     */
    public static AccountServiceImpl getAccountStore() {
        return (AccountServiceImpl) registry.getService("AccountService");
    }

    /**
     * The WeChat and Alipay getters share the AuthManager type; only the key picks the provider.
     */
    public static AuthManager getWechatAuth() {
        return (AuthManager) registry.getService("WeChatAuthManagerImpl");
    }

    public static AuthManager getAlipayAuth() {
        return (AuthManager) registry.getService("AlipayAuthManager");
    }

    public static RedPacketManager getRedPacketManager() {
        return (RedPacketManager) registry.getService("RedPackeMangerImpl");
    }

    public static LogConfigService getLogConfig() {
        return (LogConfigService) registry.getService("PropertiesService");
    }

    public static ReportChannel getReportChannel() {
        return (ReportChannel) registry.getService("ThinkingReportManager");
    }

    public static ChannelServiceImpl getChannelService() {
        return (ChannelServiceImpl) registry.getService("ChannelService");
    }

    /**
     * Not looked up by key, so it exists even before any service is registered.
     */
    public static LoginCache getLoginCache() {
        return loginCache;
    }
}
