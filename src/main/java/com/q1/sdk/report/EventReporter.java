/*
 * Turns SDK and game events into flat key/value bodies and queues them on ReportScheduler for the
 * log server. Every event passes through buildParams, which adds the common device and app fields,
 * then through enqueue, which drops the event unless start() has run and stop() has not. Start,
 * update and privacy events go to LOG_START; the rest go to LOG_LOGIN. Role events first save the
 * role in ReportSpUtils, so later events without a user id fall back to the stored one.
 * Create-role, role-login and level-up events are also forwarded to the ReportChannel.
 */
package com.q1.sdk.report;

import android.text.TextUtils;

import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.network.ReportScheduler;
import com.q1.sdk.network.ReportTask;
import com.q1.sdk.network.UrlConfig;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's event log: each event goes to the log server (LOG_START for the start and update
 * events, LOG_LOGIN for the rest) through ReportScheduler, role and pay events also to the
 * ReportChannel. Nothing is sent before start() or after stop().
 */
public class EventReporter {

    /**
     * Single shared reporter; the started flag lives on this instance.
     */
    private static final EventReporter instance = new EventReporter();

    /**
     * Gate checked in enqueue; false until start(), so events before it are lost, not queued.
     */
    private boolean started;

    public static EventReporter getInstance() {
        return instance;
    }

    public void start() {
        // Set before sending so the OPEN_SDK event itself passes the gate.
        started = true;
        send(UrlConfig.ApiPath.LOG_START, ActionConstants.OPEN_SDK, null);
    }

    public void stop() {
        // Events after this are dropped, not buffered for a later start().
        started = false;
    }

    // ---------------------------------------------------------------- game events

    public void reportLoginBegin(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, ActionConstants.LOGIN_BEGIN, params);
    }

    public void reportUserLogin(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, ActionConstants.USER_LOGIN, params);
    }

    public void reportUserLoginError(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, ActionConstants.USER_LOGIN_ERROR, params);
    }

    public void reportSelectServer(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, "selectServer", params);
    }

    public void reportCreateRole(EventParams params) {
        // The role is saved before the channel call, so the channel sees the new role.
        sendRoleEvent(ActionConstants.CREATE_ROLE, params);
        SdkManager.getReportChannel().createRole(params);
    }

    public void reportSdkLogin(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, ActionConstants.SDK_LOGIN, params);
    }

    public void reportSdkLoginError(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, ActionConstants.SDK_LOGIN_ERROR, params);
    }

    public void reportRoleLogout(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, "roleLogout", params);
    }

    public void reportRoleLogin(EventParams params) {
        sendRoleEvent(ActionConstants.ROLE_LOGIN, params);
        SdkManager.getReportChannel().roleLogin(params);
    }

    public void reportRoleLoginError(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, ActionConstants.ROLE_LOGIN_ERROR, params);
    }

    /**
     * The channel reads the old level from the stored role, so it goes first.
     */
    public void reportLevelUp(EventParams params) {
        SdkManager.getReportChannel().levelUp(params.getRoleLevel());
        sendRoleEvent(ActionConstants.LEVEL_UP, params);
    }

    public void reportStartEvent(EventParams params) {
        send(UrlConfig.ApiPath.LOG_START, ActionConstants.START, params);
    }

    public void reportExitGame(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, "exitGame", params);
    }

    public void reportUpdateBegin(String from) {
        // Update events carry only the source string, sent as msg; user id comes from
        // ReportSpUtils.
        send(UrlConfig.ApiPath.LOG_START, ActionConstants.UPDATE_BEGIN, msgParams(from));
    }

    public void reportUpdateEnd(String from) {
        send(UrlConfig.ApiPath.LOG_START, ActionConstants.UPDATE_END, msgParams(from));
    }

    public void reportUpdateError(String from) {
        send(UrlConfig.ApiPath.LOG_START, ActionConstants.UPDATE_ERROR, msgParams(from));
    }

    // ---------------------------------------------------------------- pay

    public void reportPayBegin(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, ActionConstants.PAY_BEGIN, params);
    }

    public void reportPayEnd(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, ActionConstants.PAY_END, params);
    }

    public void reportPayCancel(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, ActionConstants.PAY_CANCEL, params);
    }

    public void reportPayError(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, ActionConstants.PAY_ERROR, params);
    }

    // ---------------------------------------------------------------- SDK events

    /**
     * An event under its own action (params.getAction()).
     */
    public void report(EventParams params) {
        // params must not be null, because the action is read from it.
        send(UrlConfig.ApiPath.LOG_LOGIN, params.getAction(), params);
    }

    /**
     * A named event with a free-form remark (a JSON text or a plain string).
     */
    public void report(String action, String remark) {
        send(UrlConfig.ApiPath.LOG_LOGIN, action, msgParams(remark));
    }

    /**
     * A failed server call.
     */
    public void report(String msg, int code, String path) {
        // Built with null params, so only common fields and the stored user id are set, and the
        // three HTTP error fields are added afterwards.
        Map<String, Object> body = buildParams(ActionConstants.HTTP_ERROR, null);
        body.put(ActionConstants.HTTP_ERROR_MSG, msg);
        body.put(ActionConstants.HTTP_ERROR_CODE, code);
        body.put(ActionConstants.HTTP_ERROR_URL_STR, path);
        // Goes through enqueue directly, so the started gate still applies.
        enqueue(UrlConfig.ApiPath.LOG_LOGIN, body);
    }

    public void reportLogout(EventParams params) {
        send(UrlConfig.ApiPath.LOG_LOGIN, "logout", params);
    }

    public void reportLogout() {
        // Logout without params uses the stored user id as an explicit user id.
        reportLogout(new EventParams.Builder().userId(ReportSpUtils.getUserId()).build());
    }

    public void reportPrivacyAgree() {
        // Sent with no event fields, only the common ones.
        send(UrlConfig.ApiPath.LOG_START, ActionConstants.PRIVACY_AGREE, null);
    }

    public void reportAuthSubmit() {
        send(UrlConfig.ApiPath.LOG_LOGIN, ActionConstants.REAL_NAME_BEGIN, null);
    }

    // ---------------------------------------------------------------- sending

    private void send(UrlConfig.ApiPath path, String action, EventParams params) {
        enqueue(path, buildParams(action, params));
    }

    /**
     * A role event keeps its role (ReportSpUtils) before it is sent.
     */
    private void sendRoleEvent(String action, EventParams params) {
        // Stores the role before sending, so this event and later ones without a user id see it.
        ReportSpUtils.saveRoleInfo(params);
        send(UrlConfig.ApiPath.LOG_LOGIN, action, params);
    }

    /**
     * Fields of an event that carries only a message.
     */
    private static EventParams msgParams(String msg) {
        // Only msg is set; every other EventParams field is left at the builder's default.
        return new EventParams.Builder().msg(msg).build();
    }

    private void enqueue(UrlConfig.ApiPath path, Map<String, Object> body) {
        // Silently drops the event; nothing is retried or queued while stopped.
        if (!started) {
            return;
        }
        // The URL is built per event from the path, so LOG_START and LOG_LOGIN events can share
        // the one scheduler.
        ReportScheduler.getInstance().enqueue(new ReportTask(UrlConfig.buildUrl(path), body));
    }

    /**
     * A new map per event; values may be null, which HashMap accepts.
     */
    private Map<String, Object> buildParams(String action, EventParams params) {
        Map<String, Object> body = new HashMap<>();
        body.put("action", action);
        body.put("pid", Q1MetaUtils.pid());
        body.put("appId", Q1Utils.getAppId());
        body.put("uuid", Q1Utils.uuid());
        body.put("radid", Q1SpUtils.getRadid());
        body.put("rsid", Q1SpUtils.getRsid());
        // Client time in milliseconds at build time, not at send time.
        body.put("time", System.currentTimeMillis());
        // An explicit non-empty user id wins. For example, params with userId "" or null params
        // fall back to ReportSpUtils.getUserId().
        String userId = params != null && !TextUtils.isEmpty(params.getUserId()) ? params.getUserId() : ReportSpUtils.getUserId();
        body.put("userId", userId);
        // With params, every field is written even when null; without params, the body has only
        // the common fields and userId.
        if (params != null) {
            body.put("gameUserId", params.getGameUserId());
            body.put("roleId", params.getRoleId());
            body.put("roleName", params.getRoleName());
            body.put("serverId", params.getServerId());
            body.put("serverName", params.getServerName());
            body.put("roleLevel", params.getRoleLevel());
            body.put("vipLevel", params.getVipLevel());
            body.put("money", params.getMoney());
            body.put("orderNo", params.getOrderNo());
            body.put("orderItem", params.getOrderItem());
            body.put("currencyType", params.getCurrencyType());
            body.put("msg", params.getMsg());
            body.put("extra", params.getExtra());
        }
        return body;
    }
}
