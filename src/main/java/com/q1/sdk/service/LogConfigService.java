package com.q1.sdk.service;

/**
 * Log settings read from a properties file (implemented by g.manager.PropertiesService).
 */
public interface LogConfigService {
    void load();

    int getLogLevel();

    boolean isTrackLogEnabled();
}
