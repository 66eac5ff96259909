/*
 * Static facade over Q1PlatformSDK. init builds an SdkConfig with the caller's callback and the
 * privacy-policy step switched on, and the lifecycle and account calls pass straight through. Each
 * track method packs its arguments into an EventParams before forwarding. Role events share
 * roleBuilder, which sets server, user, role id, role name and level; payParams extends it with
 * money and order fields, and the error variants put the error text in the extra field.
 */
package com.sdk.q1;

import android.app.Activity;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.SdkConfig;

/**
 * 游戏壳调用 Q1 sdk 的入口：生命周期、登录支付和各种打点都转到 Q1PlatformSDK
 */
public class Q1SdkHelper {

    /**
     * 需要隐私协议：玩家同意或拒绝后回调 Q1Callback.onAgreePriCallback
     */
    public static void init(Activity activity, Q1Callback callback) {
        // The builder is given only the callback and the privacy flag; everything else stays at
        // the builder's defaults.
        SdkConfig config = new SdkConfig.Builder()
                .callback(callback)
                .isNeedPrivacyPolicy(true)
                .build();
        Q1PlatformSDK.init(activity, config);
    }

    /**
     * Each lifecycle method forwards with no arguments; the activity is passed only once, at init.
     */
    public static void onStart() {
        Q1PlatformSDK.onStart();
    }

    public static void onResume() {
        Q1PlatformSDK.onResume();
    }

    public static void onPause() {
        Q1PlatformSDK.onPause();
    }

    public static void onStop() {
        Q1PlatformSDK.onStop();
    }

    public static void onDestroy() {
        Q1PlatformSDK.onDestroy();
    }

    /**
     * The activity's permission results are passed on unchanged.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void login() {
        Q1PlatformSDK.login();
    }

    public static void logout() {
        Q1PlatformSDK.logout();
    }

    /**
     * 实名认证；sdk 自己决定认证界面能否关闭
     */
    public static void idAuth(boolean closable) {
        Q1PlatformSDK.authentication();
    }

    public static void trackUpdateBegin() {
        // Begin and end pass a fixed empty argument, so only the error variant carries caller
        // text.
        Q1PlatformSDK.trackUpdateBegin("");
    }

    public static void trackUpdateEnd() {
        Q1PlatformSDK.trackUpdateEnd("");
    }

    public static void trackUpdateError(String error) {
        // Unlike begin and end, this passes the caller's error text through.
        Q1PlatformSDK.trackUpdateError(error);
    }

    public static void trackSdkLogin(String userId) {
        // Login events carry only the user id.
        Q1PlatformSDK.trackSdkLogin(new EventParams.Builder().userId(userId).build());
    }

    public static void trackSdkLoginError(String error) {
        // No builder fields are set; the error text is attached with setExtra after build.
        EventParams params = new EventParams.Builder().build();
        params.setExtra(error);
        Q1PlatformSDK.trackSdkLoginError(params);
    }

    public static void trackUserLogin(String userId) {
        Q1PlatformSDK.trackUserLogin(new EventParams.Builder().userId(userId).build());
    }

    public static void trackSelectServer(int serverId, String userId) {
        Q1PlatformSDK.trackSelectServer(new EventParams.Builder().serverId(serverId).userId(userId).build());
    }

    public static void trackCreateRole(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        // Create-role, role-login and level-up all send the same five role fields through
        // roleParams.
        Q1PlatformSDK.trackCreateRole(roleParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackRoleLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackRoleLogin(roleParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackRoleLoginError(int serverId, String userId, String roleId, String roleName, int roleLevel,
                                           String error) {
        // The same role fields as trackRoleLogin, plus the error in the extra field.
        EventParams params = roleParams(serverId, userId, roleId, roleName, roleLevel);
        params.setExtra(error);
        Q1PlatformSDK.trackRoleLoginError(params);
    }

    public static void trackLevelUp(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackLevelUp(roleParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackPayBegin(int serverId, String userId, String money, String roleId, String roleName,
                                     int roleLevel, String orderNo, String orderItem, String orderSign,
                                     String currencyType) {
        // The four pay events differ only in the platform method they call and in the error
        // argument.
        Q1PlatformSDK.trackPayBegin(payParams(serverId, userId, money, roleId, roleName, roleLevel, orderNo,
                orderItem, orderSign, currencyType, null));
    }

    public static void trackPayEnd(int serverId, String userId, String money, String roleId, String roleName,
                                   int roleLevel, String orderNo, String orderItem, String orderSign,
                                   String currencyType) {
        Q1PlatformSDK.trackPayEnd(payParams(serverId, userId, money, roleId, roleName, roleLevel, orderNo,
                orderItem, orderSign, currencyType, null));
    }

    public static void trackPayCancel(int serverId, String userId, String money, String roleId, String roleName,
                                      int roleLevel, String orderNo, String orderItem, String orderSign,
                                      String currencyType) {
        Q1PlatformSDK.trackPayCancel(payParams(serverId, userId, money, roleId, roleName, roleLevel, orderNo,
                orderItem, orderSign, currencyType, null));
    }

    public static void trackPayError(int serverId, String userId, String money, String roleId, String roleName,
                                     int roleLevel, String orderNo, String orderItem, String orderSign,
                                     String currencyType, String error) {
        Q1PlatformSDK.trackPayError(payParams(serverId, userId, money, roleId, roleName, roleLevel, orderNo,
                orderItem, orderSign, currencyType, error));
    }

    public static void trackStartEvent(String action, String msg) {
        // Start events carry no user or role, only action and message.
        Q1PlatformSDK.trackStartEvent(new EventParams.Builder().action(action).msg(msg).build());
    }

    public static void trackUserEvent(int serverId, String userId, String roleId, String roleName, int roleLevel,
                                      String action, String msg) {
        // This reuses the role builder and adds action and message before building, so one
        // EventParams carries all seven values.
        EventParams params = roleBuilder(serverId, userId, roleId, roleName, roleLevel)
                .action(action)
                .msg(msg)
                .build();
        Q1PlatformSDK.trackUserEvent(params);
    }

    /**
     * Builds straight from roleBuilder, for events that need nothing beyond the role fields.
     */
    private static EventParams roleParams(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        return roleBuilder(serverId, userId, roleId, roleName, roleLevel).build();
    }

    /**
     * Returns the unbuilt builder so callers can chain more fields, as trackUserEvent and
     * payParams do.
     */
    private static EventParams.Builder roleBuilder(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        return new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel);
    }

    private static EventParams payParams(int serverId, String userId, String money, String roleId, String roleName,
                                         int roleLevel, String orderNo, String orderItem, String orderSign,
                                         String currencyType, String error) {
        // All eleven inputs end up in one EventParams: ten through the builder and the error
        // through setExtra.
        EventParams params = roleBuilder(serverId, userId, roleId, roleName, roleLevel)
                .money(money)
                .orderNo(orderNo)
                .orderItem(orderItem)
                .orderSign(orderSign)
                .currencyType(currencyType)
                .build();
        // This runs even when error is null, so the non-error pay events get a null extra field
        // set explicitly.
        params.setExtra(error);
        return params;
    }
}
