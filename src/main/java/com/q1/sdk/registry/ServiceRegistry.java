package com.q1.sdk.registry;

import com.q1.sdk.logic.manager.AccountManagerImpl;
import com.q1.sdk.logic.manager.AlipayAuthManagerImpl;
import com.q1.sdk.logic.manager.ChannelServiceImpl;
import com.q1.sdk.logic.manager.ConfigServiceImpl;
import com.q1.sdk.logic.manager.DeviceManagerImpl;
import com.q1.sdk.logic.manager.FloatBallManagerImpl;
import com.q1.sdk.logic.manager.FreeManagerImpl;
import com.q1.sdk.logic.manager.LoginManagerImpl;
import com.q1.sdk.logic.manager.MobPushManagerImpl;
import com.q1.sdk.logic.manager.OnlineTimeManagerImpl;
import com.q1.sdk.logic.manager.PermissionManagerImpl;
import com.q1.sdk.logic.manager.PropertiesServiceImpl;
import com.q1.sdk.g.manager.RedPacketManagerImpl;
import com.q1.sdk.logic.manager.ThinkingReportManagerImpl;
import com.q1.sdk.logic.manager.UserManagerImpl;
import com.q1.sdk.logic.manager.ViewManagerImpl;
import com.q1.sdk.logic.manager.WeChatAuthManagerImpl;
import com.q1.sdk.service.impl.AccountServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one shared instance per service name, built once when the class loads; every
 * ServiceRegistry object reads and writes the same static map.
 */
public class ServiceRegistry {
    private static final Map<String, Object> services = new HashMap<>();

    static {
        services.put("ChannelService", new ChannelServiceImpl());
        services.put("UserManager", new UserManagerImpl());
        services.put("ViewManager", new ViewManagerImpl());
        services.put("DeviceManager", new DeviceManagerImpl());
        services.put("PermissionManager", new PermissionManagerImpl());
        services.put("ConfigService", new ConfigServiceImpl());
        services.put("LoginManager", new LoginManagerImpl());
        services.put("AccountService", new AccountServiceImpl());
        services.put("PropertiesService", new PropertiesServiceImpl());
        services.put("FreeManager", new FreeManagerImpl());
        services.put("OnlineTimeManager", new OnlineTimeManagerImpl());
        services.put("FloatBallManger", new FloatBallManagerImpl());
        services.put("ThinkingReportManager", new ThinkingReportManagerImpl());
        services.put("AccountManager", new AccountManagerImpl());
        services.put("AlipayAuthManager", new AlipayAuthManagerImpl());
        services.put("RedPackeMangerImpl", new RedPacketManagerImpl());
        services.put("WeChatAuthManagerImpl", new WeChatAuthManagerImpl());
        services.put("MobPushManagerImpl", new MobPushManagerImpl());
    }

    /**
     * Returns the stored instance as Object, so the caller casts it; an unknown name throws
     * IllegalStateException instead of returning null.
     */
    public Object getService(String serviceName) {
        if (services.containsKey(serviceName)) {
            return services.get(serviceName);
        }

        throw new IllegalStateException("Unexpected value: " + serviceName);
    }

    /**
     * Only replaces an entry whose key is already registered; a new name throws, so the set of
     * keys stays fixed after the static block.
     */
    public void setService(String serviceName, Object service) {
        if (services != null && services.containsKey(serviceName)) {
            services.put(serviceName, service);
            return;
        }

        throw new IllegalStateException("Unexpected value: " + serviceName);
    }
}
