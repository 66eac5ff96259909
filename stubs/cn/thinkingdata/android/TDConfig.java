/*
 * Stand-in for the ThinkingData analytics SDK's TDConfig (cn.thinkingdata.android), which no
 * registry serves. Only the members the app calls; one config per app id, as it is given.
 */
package cn.thinkingdata.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {

    public enum ModeEnum {
        NORMAL, DEBUG
    }

    private static final Map<String, TDConfig> configs = new HashMap<>();

    private final String appId;

    private TDConfig(String appId) {
        this.appId = appId;
    }

    /** The config of this app id, made on first use. */
    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl) {
        TDConfig config = configs.get(appId);
        if (config == null) {
            config = new TDConfig(appId);
            configs.put(appId, config);
        }
        return config;
    }

    /**
     * The mode is ignored here, while ThinkingData's TDConfig keeps it.
     */
    public void setMode(ModeEnum mode) {
    }

    public String getAppId() {
        return appId;
    }
}
