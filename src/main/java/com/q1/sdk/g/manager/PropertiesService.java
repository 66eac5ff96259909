/*
 * Reads optional settings from q1sdk.properties in the app's external cache directory and answers
 * log-level and track-log queries from them. load must run first: before it the getters return
 * fallback values, and a test environment overrides whatever the file says.
 */
package com.q1.sdk.g.manager;

import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.service.LogConfigService;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class PropertiesService implements LogConfigService {

    public static final String TAG = "PropertiesService";

    private Properties properties;

    /**
     * 读取Q1SDK配置文件q1sdk.properties
     */
    @Override
    public void load() {
        this.properties = new Properties();

        Context context = SdkFacade.getInstance().getContext();
        try {
            File propertiesFile = new File(context.getExternalCacheDir(), "q1sdk.properties");
            FileInputStream inputStream = new FileInputStream(propertiesFile);
            this.properties.load(inputStream);
            inputStream.close();

        } catch (Exception e) {
            // Any failure, such as a missing file, leaves an empty Properties, so the getters use
            // their defaults.
            this.properties = new Properties();
        }
    }

    @Override
    public int getLogLevel() {
        if (this.properties == null) {
            return 1;
        }

        if (SdkFacade.getInstance().isTestEnvironment()) {
            return 1;
        }

        // Without the key the level is 1024; a value that is not an integer makes parseInt throw
        // NumberFormatException.
        String propertiesValue = this.properties.getProperty("q1sdk_log_level", "1024");
        return Integer.parseInt(propertiesValue);
    }

    @Override
    public boolean isTrackLogEnabled() {
        if (this.properties == null) {
            return false;
        }

        if (SdkFacade.getInstance().isTestEnvironment()) {
            return true;
        }

        String propertyValue = this.properties.getProperty("q1sdk_enable_track_log", "");
        if (TextUtils.isEmpty(propertyValue)) {
            return false;
        }

        // Only "true", in any letter case, enables it; any other text gives false.
        return Boolean.parseBoolean(propertyValue);
    }

}
