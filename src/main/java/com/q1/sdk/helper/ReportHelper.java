/*
 * Sends analytics events and user properties through the report channel held by SdkManager,
 * serialising event params to JSON with GsonUtils. Every method looks the channel up at call time
 * and returns quietly when it is null, so calls made before the channel exists are dropped, not
 * queued.
 */
package com.q1.sdk.helper;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.report.ReportChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Events and user properties for the analytics channel (ThinkingReporter). Nothing is sent
 * before the channel exists.
 */
public class ReportHelper {

    public static void report(String event) {
        report(event, null);
    }

    public static void report(String event, Map<String, Object> params) {
        ReportChannel channel = SdkManager.getReportChannel();
        if (channel == null) {
            return;
        }
        // A null map is passed on as null, not as an empty JSON object.
        channel.trackEvent(event, params == null ? null : GsonUtils.toJson(params), true);
    }

    /**
     * 结果参数: msg 与 resultCode
     */
    public static Map<String, Object> resultParams(String msg, int code) {
        // A new mutable map on each call, so a caller may add further keys before handing it to
        // report.
        Map<String, Object> params = new HashMap<>();
        params.put(ReportConstants.MSG, msg);
        params.put(ReportConstants.RESULT_CODE, code);
        return params;
    }

    public static void setAccount(String account) {
        setProperty(ReportConstants.ACCOUNT, account);
    }

    public static void setUserId(String userId) {
        ReportChannel channel = SdkManager.getReportChannel();
        if (channel != null) {
            // The user id goes through the channel's login call rather than as a property.
            channel.login(userId);
        }
    }

    public static void setProperty(String key, Object value) {
        ReportChannel channel = SdkManager.getReportChannel();
        if (channel != null) {
            channel.profileSetSingle(key, value);
        }
    }

    public static void setPropertyOnce(String key, Object value) {
        ReportChannel channel = SdkManager.getReportChannel();
        if (channel != null) {
            // Unlike setProperty this uses profileSetOnceSingle.
            channel.profileSetOnceSingle(key, value);
        }
    }
}
