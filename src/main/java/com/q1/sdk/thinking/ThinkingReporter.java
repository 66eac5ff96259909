/*
 * Forwards the SDK's reporting calls to the ThinkingData analytics library as one ReportChannel
 * implementation. init checks that the library is on the classpath and that context, appId and
 * serverUrl are present, then stores them and sets initialized. Most other public methods return
 * early until that flag is true. Each report goes through getThinkingSdk, which builds the library
 * config and shared instance from the stored fields, and then through the private track, userSet
 * or userSetOnce helpers or the public userAdd. Event payloads mix per-call values with role data
 * read by buildCommonProperties, and every failure is caught and only logged.
 */
package com.q1.sdk.thinking;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.report.ReportChannel;
import com.q1.sdk.report.ReportParam;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingReporter implements ReportChannel {

    /**
     * Both fields are set only by an init that passes every check. getThinkingSdk reads them, so a
     * call that reaches it without such an init throws inside its own try and is only logged.
     */
    private Context context;
    private ReportParam config;
    /**
     * Gate read by the reporting methods. It starts false, is set true only at the end of a
     * passing init, and is reset to false on a null context or a failed library lookup.
     */
    private boolean initialized = false;

    @Override
    public void init(Context context, ReportParam config) {
        try {
            // Throws when the ThinkingData SDK is not bundled
            Class.forName("cn.thinkingdata.android.ThinkingAnalyticsSDK");
            if (context == null) {
                Q1LogUtils.d("[集成数数失败, context == null]");
                initialized = false;
                return;
            }
            // Unlike the context check, these early returns leave initialized and the stored
            // fields as they were. An earlier successful init therefore stays active with its old
            // context and config.
            if (config == null) {
                Q1LogUtils.d("[集成数数失败, config == null]");
                return;
            }
            if (TextUtils.isEmpty(config.appId)) {
                Q1LogUtils.d("[集成数数失败, appId == null]");
                return;
            }
            if (TextUtils.isEmpty(config.serverUrl)) {
                Q1LogUtils.d("[集成数数失败, serverUrl == null]");
                return;
            }
            this.context = context;
            this.config = config;
            Q1LogUtils.d("[数数初始化成功]");
            // Library track logging follows the SDK-wide log config rather than a setting of this
            // channel.
            ThinkingAnalyticsSDK.enableTrackLog(SdkManager.getLogConfig().isTrackLogEnabled());
            // On success the library clock is calibrated to the returned server time. onFailure is
            // empty, so a failed request simply leaves the clock uncalibrated.
            SignedRequests.getServerTime(new InnerCallback<Long>() {
                @Override
                public void onSuccess(Long result, String data) {
                    calibrateTime(result, data);
                }

                public void calibrateTime(Long time, String data) {
                    Q1LogUtils.d("get time success:" + time);
                    ThinkingAnalyticsSDK.calibrateTime(time);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                }
            });
            // Set once the request is issued, so whether the channel is enabled does not depend on
            // the server time callback.
            initialized = true;
        } catch (Exception e) {
            // Reached when the class lookup throws ClassNotFoundException, or when any later step
            // in the try throws. Either way the channel stays disabled.
            Q1LogUtils.d("[未集成数数]");
            initialized = false;
        }
    }

    /**
     * Runs on every report, so the debug mode, identify and auto-track settings below are applied
     * again on each call, not once at init.
     */
    private ThinkingAnalyticsSDK getThinkingSdk() {
        TDConfig tdConfig = TDConfig.getInstance(context, config.appId, config.serverUrl);
        // Outside the test environment the mode is left unchanged here.
        if (SdkFacade.getInstance().isTestEnvironment()) {
            tdConfig.setMode(TDConfig.ModeEnum.DEBUG);
        }
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(tdConfig);
        Q1LogUtils.d("getThinkingSDK " + Q1MetaUtils.getThinkingIdentify());
        // Together with the next check, identify runs when the flag is 1 or 2, or when appId
        // equals the literal. With flag 1 and any other appId it runs here. With flag 1 and the
        // literal it is skipped here but runs below. With flag 2 and the literal it runs in both
        // places. With flag 0 and any other appId it does not run at all.
        if ((Q1MetaUtils.getThinkingIdentify() == 1 && !"YOUR_THINKING_APP_ID".equals(config.appId)) || Q1MetaUtils.getThinkingIdentify() == 2) {
            Q1LogUtils.d("set game thinking uuid");
            sdk.identify(Q1Utils.uuid());
        }
        if ("YOUR_THINKING_APP_ID".equals(config.appId)) {
            sdk.identify(Q1Utils.uuid());
        }
        // Enables install, start, end and crash auto-tracking, rebuilt from a fresh list on every
        // call.
        sdk.enableAutoTrack(buildAutoTrackEvents());
        return sdk;
    }

    private List<ThinkingAnalyticsSDK.AutoTrackEventType> buildAutoTrackEvents() {
        List<ThinkingAnalyticsSDK.AutoTrackEventType> autoTrackEvents = new ArrayList<>();
        autoTrackEvents.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        autoTrackEvents.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        autoTrackEvents.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        autoTrackEvents.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);

        return autoTrackEvents;
    }

    /**
     * Role fields come from ReportSpUtils storage, not from the caller, and area_id is fixed at
     * 100. Empty ids are left out. A non-numeric id makes parseInt throw, the empty catch swallows
     * it, and the map returns without the remaining keys. For example, a gameUserId of "abc"
     * yields PID through server_id but neither game_user_id nor role_id.
     */
    private Map<String, Object> buildCommonProperties() {
        Map<String, Object> eventProperties = new HashMap<String, Object>();
        try {
            eventProperties.put("PID", Q1MetaUtils.pid());
            eventProperties.put("area_id", 100);
            eventProperties.put("role_level", ReportSpUtils.level());
            eventProperties.put("role_vip_level", ReportSpUtils.vipLevel());
            eventProperties.put("server_id", ReportSpUtils.serverId());
            String gameUserId = ReportSpUtils.gameUserId();
            if (!TextUtils.isEmpty(gameUserId)) {
                eventProperties.put("game_user_id", Integer.parseInt(gameUserId));
            }
            String roleId = ReportSpUtils.id();
            if (!TextUtils.isEmpty(roleId)) {
                eventProperties.put("role_id", Integer.parseInt(roleId));
            }
        } catch (Exception e) {
        }
        return eventProperties;
    }

    @Override
    public void login(String uid) {
        if (!initialized) return;
        Q1LogUtils.d("thinking login id: " + uid);
        try {
            // Sets the library account id to uid for later events.
            getThinkingSdk().login(uid);
        } catch (Exception e) {
            Q1LogUtils.d("thinking login failed:" + e.getMessage());
        }
    }

    @Override
    public void roleLogin(EventParams eventParams) {
        if (!initialized) return;
        try {
            Map<String, Object> eventProperties = buildCommonProperties();

            // Copies the common map into the JSON, then adds the role-specific keys on top.
            JSONObject properties = new JSONObject(eventProperties);
            properties.put("role_name", eventParams.getRoleName());
            properties.put("uuid", Q1Utils.uuid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1SpUtils.getRadid());
            properties.put("rsid", Q1SpUtils.getRsid());

            // Sends the login event first, then overwrites the latest_* user properties, then adds
            // 1 to total_login. An exception at any step skips the steps after it.
            track("login", properties);

            JSONObject userProperties = new JSONObject();
            userProperties.put("latest_role_name", eventParams.getRoleName());
            userProperties.put("latest_level", eventParams.getRoleLevel());
            userProperties.put("latest_vip_level", eventParams.getVipLevel());
            userProperties.put("latest_login_time", TimeUtils.currentTime());
            userProperties.put("latest_uuid", Q1Utils.uuid());
            userProperties.put("latest_imei_idfa", Q1Utils.imeiMD5());
            userSet(userProperties);
            userAdd("total_login", 1L);
        } catch (Exception e) {
            Q1LogUtils.d("thinking roleLogin failed:" + e.getMessage());
        }
    }

    @Override
    public void createRole(EventParams eventParams) {
        if (!initialized) return;
        try {
            JSONObject firstProperties = new JSONObject();
            // An empty pid becomes 0. The role id on the next lines is parsed with no emptiness
            // check, so an empty or non-numeric role id throws. That skips userSetOnce, the
            // revenue update and the create_role event.
            firstProperties.put("first_pid", TextUtils.isEmpty(Q1MetaUtils.pid()) ? 0 : Integer.parseInt(Q1MetaUtils.pid()));
            firstProperties.put("first_server_id", eventParams.getServerId());
            firstProperties.put("first_server_name", eventParams.getServerName());
            firstProperties.put("first_role_id", Integer.parseInt(eventParams.getRoleId()));
            firstProperties.put("first_create_time", TimeUtils.currentTime());
            firstProperties.put("first_area_id", 100);
            firstProperties.put("first_user_id", !TextUtils.isEmpty(eventParams.getGameUserId()) ? Integer.parseInt(eventParams.getGameUserId()) : 0);
            firstProperties.put("first_user", eventParams.getUserId());
            firstProperties.put("first_game_id", Q1Utils.getAppId());
            firstProperties.put("first_radid", Q1SpUtils.getRadid());
            firstProperties.put("first_rsid", Q1SpUtils.getRsid());

            // Set-once semantics keep the first_* values from the earliest createRole for this
            // user.
            userSetOnce(firstProperties);
            // The long cast drops any fractional part. For example, 9.99 becomes 9 before it is
            // added to total_pay.
            updateTotalRevenue((long) eventParams.getTotalRevenue());

            Map<String, Object> eventProperties = buildCommonProperties();
            JSONObject properties = new JSONObject(eventProperties);
            properties.put("create_time", TimeUtils.currentTime());
            properties.put("uuid", Q1Utils.uuid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1SpUtils.getRadid());
            properties.put("rsid", Q1SpUtils.getRsid());

            track("create_role", properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking createRole failed:" + e.getMessage());
        }
    }

    @Override
    public void levelUp(int level) {
        if (!initialized) return;
        try {
            // Read before anything else. This method never writes the stored level, so role_level
            // in the common properties carries the same stored value as old_level.
            int oldLevel = ReportSpUtils.level();
            Map<String, Object> eventProperties = buildCommonProperties();

            JSONObject properties = new JSONObject(eventProperties);
            properties.put("old_level", oldLevel);
            properties.put("current_level", level);
            track("levelup", properties);

            JSONObject userProperties = new JSONObject();
            userProperties.put("latest_level", level);
            userSet(userProperties);

        } catch (Exception e) {
            Q1LogUtils.d("thinking levelUp failed:" + e.getMessage());
        }
    }

    @Override
    public void vipLevelUp(int vipLevel) {
        if (!initialized) return;
        try {
            // Same pattern as levelUp: the stored VIP level is both old_vip_level and
            // role_vip_level in the event.
            int oldVipLevel = ReportSpUtils.vipLevel();
            Map<String, Object> eventProperties = buildCommonProperties();
            JSONObject properties = new JSONObject(eventProperties);

            properties.put("old_vip_level", oldVipLevel);
            properties.put("current_vip_level", vipLevel);
            track("vip_levelup", properties);

            JSONObject userProperties = new JSONObject();
            userProperties.put("latest_vip_level", vipLevel);
            userSet(userProperties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking vipLevelUp failed:" + e.getMessage());
        }
    }

    @Override
    public void updateTotalRevenue(long revenue) {
        try {
            userAdd("total_pay", revenue);
        } catch (Exception e) {
            Q1LogUtils.d("thinking updateTotalRevenue failed:" + e.getMessage());
        }
    }

    @Override
    public void trackEvent(String eventName, String eventProperties, boolean includeCommon) {
        try {
            // An empty or null string gives an empty object. Malformed JSON throws JSONException,
            // which is logged, and no event is tracked.
            JSONObject jsonProps = TextUtils.isEmpty(eventProperties) ? new JSONObject() : new JSONObject(eventProperties);
            // track checks initialized, so this method needs no gate of its own.
            mergeCommonProperties(jsonProps, includeCommon);
            track(eventName, jsonProps);
        } catch (JSONException e) {
            Q1LogUtils.d("thinking trackEvent failed:" + e.getMessage());
        }
    }

    /**
     * Common entries overwrite caller keys with the same name. For example, {"PID":"x","a":1} with
     * includeCommon true keeps a but replaces PID with Q1MetaUtils.pid().
     */
    private void mergeCommonProperties(JSONObject properties, boolean includeCommon) throws JSONException {
        if (!includeCommon) return;
        for (Map.Entry<String, Object> entry : buildCommonProperties().entrySet()) {
            properties.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Central event sender used by every event method except trackFirstEvent. It checks
     * initialized again because trackEvent reaches it without a gate.
     */
    private void track(String eventName, JSONObject properties) {
        if (!initialized) return;
        try {
            Q1LogUtils.d("thinking eventName: " + eventName);
            Q1LogUtils.d("thinking properties: " + properties);
            getThinkingSdk().track(eventName, properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking report: " + eventName + " error , " + e.getMessage());
        }
    }

    @Override
    public void userAdd(String eventName, long amount) {
        if (!initialized) return;
        try {
            Q1LogUtils.d("thinking eventName user_add:" + eventName);
            Q1LogUtils.d("thinking properties user_add: " + amount);
            // Adds amount to the numeric user property named by eventName. Zero or negative
            // amounts are passed through unchanged.
            getThinkingSdk().user_add(eventName, Long.valueOf(amount));
        } catch (Exception e) {
            Q1LogUtils.d("thinking user_add failed:" + e.getMessage());
        }
    }

    @Override
    public void profileSetSingle(String propertyName, Object propertyValue) {
        if (!initialized) return;
        try {
            JSONObject properties = new JSONObject();
            // Wraps one key/value pair as a JSON object so it can go through userSet.
            properties.put(propertyName, propertyValue);
            userSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
            Q1LogUtils.d("thinking profileSetInternal failed:" + e.getMessage());
        }
    }

    @Override
    public void profileSetJson(String properties) {
        // Has no initialized check itself. userSet applies it, and malformed JSON is only logged.
        try {
            JSONObject json = new JSONObject(properties);
            userSet(json);
        } catch (JSONException e) {
            Q1LogUtils.d("thinking profileSet failed:" + e.getMessage());
        }
    }

    private void userSet(JSONObject properties) {
        if (!initialized) return;
        try {
            Q1LogUtils.d("thinking eventName user_set: " + properties);
            // user_set overwrites the named user properties, unlike user_setOnce below.
            getThinkingSdk().user_set(properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking profileSet failed:" + e.getMessage());
        }
    }

    @Override
    public void profileSetOnceJson(String properties) {
        if (!initialized) return;
        try {
            // Malformed JSON throws before userSetOnce, so nothing is sent.
            JSONObject json = new JSONObject(properties);
            userSetOnce(json);
        } catch (JSONException e) {
            e.printStackTrace();
            Q1LogUtils.d("thinking profileSetOnce failed:" + e.getMessage());
        }

    }

    @Override
    public void profileSetOnceSingle(String propertyName, Object propertyValue) {
        if (!initialized) return;
        try {
            JSONObject properties = new JSONObject();
            properties.put(propertyName, propertyValue);
            userSetOnce(properties);
        } catch (JSONException e) {
            e.printStackTrace();
            Q1LogUtils.d("thinking profileSetOnce failed:" + e.getMessage());
        }
    }

    private void userSetOnce(JSONObject properties) {
        if (!initialized) return;
        Q1LogUtils.d("thinking eventName user_setOnce:" + properties.toString());
        try {
            // A failure logs the properties that were being sent rather than the exception
            // message.
            getThinkingSdk().user_setOnce(properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking user_setOnce failed:" + properties.toString());
        }
    }

    @Override
    public void onStart() {
        if (!initialized) return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", Q1MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1SpUtils.getRadid());
            properties.put("rsid", Q1SpUtils.getRsid());
            properties.put("uuid", Q1Utils.uuid());
            // isFirst is sent only on start, not on resume or pause.
            properties.put("isFirst", ReportSpUtils.isFirst());
            track("on_start", properties);

            // Stored only after the on_start event is queued. A JSONException while building the
            // properties skips both property writes.
            ReportHelper.setProperty(ReportConstants.LATEST_PID, Q1MetaUtils.pid());
            ReportHelper.setProperty(ReportConstants.LAST_IPAddress, Q1Utils.getIpAddress(true));
        } catch (JSONException e) {
            Q1LogUtils.d("thinking on_start failed:" + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        if (!initialized) return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", Q1MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1SpUtils.getRadid());
            properties.put("rsid", Q1SpUtils.getRsid());
            properties.put("uuid", Q1Utils.uuid());
            // Same device fields as on_start, without isFirst.
            track("on_resume", properties);
        } catch (JSONException e) {
            Q1LogUtils.d("thinking on_resume failed:" + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        if (!initialized) return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", Q1MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1SpUtils.getRadid());
            properties.put("rsid", Q1SpUtils.getRsid());
            properties.put("uuid", Q1Utils.uuid());
            track("on_pause", properties);
            // Records the pause time through ReportHelper after the on_pause event is tracked.
            ReportHelper.setProperty(ReportConstants.LATEST_APPENDTIME, TimeUtils.currentTime());
        } catch (Exception e) {
            Q1LogUtils.d("thinking on_pause failed:" + e.getMessage());
        }
    }

    @Override
    public void setExtraProperty(String key, Object extraProperty) {

    }

    @Override
    public void registerSuperProperties(String properties) {
        if (!initialized) return;
        try {
            // Super properties are attached by the library to later events. A malformed JSON
            // string throws and is logged, leaving the current super properties in place.
            getThinkingSdk().setSuperProperties(new JSONObject(properties));
        } catch (Exception e) {
            Q1LogUtils.d("thinking registerSuperProperties failed:" + e.getMessage());
        }
    }

    @Override
    public void clearSuperProperties() {
        if (!initialized) return;
        try {
            getThinkingSdk().clearSuperProperties();
        } catch (Exception e) {
            Q1LogUtils.d("thinking clearSuperProperties failed:" + e.getMessage());
        }
    }

    @Override
    public void updateRoleName(String name) {
        if (!initialized) return;
        try {
            // Updates the user profile first. The old name is read from ReportSpUtils, which this
            // method does not change, so the event pairs the stored name with the new one.
            profileSetSingle("latest_role_name", name);
            JSONObject properties = new JSONObject();
            properties.put("old_role_name", ReportSpUtils.name());
            properties.put("new_role_name", name);
            track("update_name", properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking update_name failed:" + e.getMessage());
        }
    }

    @Override
    public void logout() {
        try {
            // Has no initialized check. Without a successful init, getThinkingSdk throws on the
            // null config and the failure is only logged.
            getThinkingSdk().logout();
        } catch (Exception e) {
            Q1LogUtils.d("thinking logout failed:" + e.getMessage());
        }
    }

    @Override
    public void trackFirstEvent(String eventName, JSONObject properties) {
        if (!initialized) return;
        Q1LogUtils.d("thinking eventName firstEvent: " + eventName);
        Q1LogUtils.d("thinking properties firstEvent: " + properties);
        try {
            // Wraps the event in TDFirstEvent and passes it directly to the library's track
            // overload, bypassing the private track helper and its logging.
            getThinkingSdk().track(new TDFirstEvent(eventName, properties));
        } catch (Exception e) {
            Q1LogUtils.d("thinking firstEvent failed:" + e.getMessage());
        }
    }
}
