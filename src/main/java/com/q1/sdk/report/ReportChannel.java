/*
 * Contract for a second analytics destination beside the log server. It is set up once with a
 * ReportParam through init, then receives user, role, revenue, profile and free-form events, plus
 * lifecycle hooks. EventReporter calls createRole and roleLogin after the role is saved locally,
 * and levelUp before it is saved.
 */
package com.q1.sdk.report;

import android.content.Context;

import com.q1.sdk.entity.EventParams;

import org.json.JSONObject;

/**
 * An analytics channel the SDK's events also go to (implemented by thinking.ThinkingReporter).
 */
public interface ReportChannel {
    /**
     * The config supplies the analytics app id and receiving server.
     */
    void init(Context context, ReportParam config);

    void login(String uid);

    void roleLogin(EventParams eventParams);

    void createRole(EventParams eventParams);

    /**
     * Only the new level is passed; EventReporter calls this before the stored role is
     * overwritten.
     */
    void levelUp(int level);

    void vipLevelUp(int vipLevel);

    void updateTotalRevenue(long revenue);

    /**
     * Properties arrive as a string, not a parsed object.
     */
    void trackEvent(String eventName, String eventProperties, boolean includeCommon);

    void userAdd(String eventName, long amount);

    void profileSetSingle(String propertyName, Object propertyValue);

    void profileSetJson(String properties);

    void profileSetOnceJson(String properties);

    void profileSetOnceSingle(String propertyName, Object propertyValue);

    void onStart();

    void onResume();

    void onPause();

    void setExtraProperty(String key, Object extraProperty);

    void registerSuperProperties(String properties);

    void clearSuperProperties();

    void updateRoleName(String name);

    void logout();

    /**
     * Unlike trackEvent, properties here are a JSONObject.
     */
    void trackFirstEvent(String eventName, JSONObject properties);
}
