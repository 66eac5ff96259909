package com.q1.sdk.report;

/**
 * What a ReportChannel needs to start: the analytics app id and its receiving server.
 */
public class ReportParam {
    /**
     * Both fields are public and stay null until set.
     */
    public String appId;
    public String serverUrl;
}
