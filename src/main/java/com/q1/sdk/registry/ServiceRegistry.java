/*
 * Holds a fixed table of service objects keyed by string name, filled once when the class loads.
 * getService looks an entry up and setService replaces one. Both throw IllegalStateException for
 * names not in the table, so no key can be added after loading.
 */
package com.q1.sdk.registry;

import com.q1.sdk.manager.AccountManagerImpl;
import com.q1.sdk.manager.AlipayAuthManagerImpl;
import com.q1.sdk.manager.ChannelServiceImpl;
import com.q1.sdk.manager.ConfigServiceImpl;
import com.q1.sdk.manager.DeviceManagerImpl;
import com.q1.sdk.manager.FloatBallManagerImpl;
import com.q1.sdk.manager.FreeManagerImpl;
import com.q1.sdk.g.manager.LoginManager;
import com.q1.sdk.manager.MobPushManagerImpl;
import com.q1.sdk.manager.OnlineTimeManagerImpl;
import com.q1.sdk.g.manager.PermissionManager;
import com.q1.sdk.g.manager.PropertiesService;
import com.q1.sdk.g.manager.RedPacketManagerImpl;
import com.q1.sdk.thinking.ThinkingReporter;
import com.q1.sdk.g.manager.UserManager;
import com.q1.sdk.g.manager.ViewManager;
import com.q1.sdk.g.manager.WeChatAuthManager;
import com.q1.sdk.service.impl.AccountServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    /**
     * Static, so every ServiceRegistry instance reads and writes the same table.
     */
    private static final Map<String, Object> services = new HashMap<>();

    static {
        // All eighteen services are constructed when the class first loads. Lookups must use these
        // exact keys, spellings included, such as "FloatBallManger" and "RedPackeMangerImpl".
        services.put("ChannelService", new ChannelServiceImpl());
        services.put("UserManager", new UserManager());
        services.put("ViewManager", new ViewManager());
        services.put("DeviceManager", new DeviceManagerImpl());
        services.put("PermissionManager", new PermissionManager());
        services.put("ConfigService", new ConfigServiceImpl());
        services.put("LoginManager", new LoginManager());
        services.put("AccountService", new AccountServiceImpl());
        services.put("PropertiesService", new PropertiesService());
        services.put("FreeManager", new FreeManagerImpl());
        services.put("OnlineTimeManager", new OnlineTimeManagerImpl());
        services.put("FloatBallManger", new FloatBallManagerImpl());
        services.put("ThinkingReportManager", new ThinkingReporter());
        services.put("AccountManager", new AccountManagerImpl());
        services.put("AlipayAuthManager", new AlipayAuthManagerImpl());
        services.put("RedPackeMangerImpl", new RedPacketManagerImpl());
        services.put("WeChatAuthManagerImpl", new WeChatAuthManager());
        services.put("MobPushManagerImpl", new MobPushManagerImpl());
    }

    public Object getService(String serviceName) {
        if (services.containsKey(serviceName)) {
            return services.get(serviceName);
        }

        // An unknown name throws rather than returning null, e.g. getService("Foo").
        throw new IllegalStateException("Unexpected value: " + serviceName);
    }

    public void setService(String serviceName, Object service) {
        if (services != null && services.containsKey(serviceName)) {
            // Only an existing key is replaced, and later getService calls from any instance
            // return the new object.
            services.put(serviceName, service);
            return;
        }

        throw new IllegalStateException("Unexpected value: " + serviceName);
    }
}
