/*
 * Persists the SDK's small pieces of local state (privacy-policy consent, device and reporting
 * ids, login tokens and type, launch count and prompt flags) through the static SpUtils key-value
 * store. Almost every method is a get/save pair on one fixed key, so a getter only sees what its
 * matching saver wrote. Where a getter passes a second argument, that value is returned when
 * nothing is stored. The last two pairs are different: the AD-init pair takes its key from the
 * caller, and the auth-tip pair builds its key from the signed-in user's id.
 */
package com.q1.sdk.utils;

import android.app.Application;

import com.q1.common.util.SpUtils;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.entity.UserInfo;

public class Q1SpUtils {
    public static boolean hasAgreePrivacyPolicy()  {
        return SpUtils.getBoolean("q1_pri_policy");
    }

    public static void saveAgreePrivacyPolicy(boolean isAgree)  {
        SpUtils.putBoolean("q1_pri_policy", isAgree);
    }

    public static boolean isReporterOnStart() {
        return SpUtils.getBoolean("is_reporter_onstart");
    }

    public static void saveReporterOnStartState(boolean hasState) {
        SpUtils.putBoolean("is_reporter_onstart", hasState);

    }

    public static boolean hasPolicy() {
        // Returns false on a fresh install because of the explicit default.
        return SpUtils.getBoolean("q1_policy", false);
    }

    public static void savePolicy(boolean hasPolicy) {
        SpUtils.putBoolean("q1_policy", hasPolicy);
    }

    public static String getOaid() {
        return SpUtils.getString("q1_oaid");
    }

    public static void saveOaid(String oaid) {
        SpUtils.putString("q1_oaid", oaid);
    }

    public static int getStartNum() {
        // With nothing stored this reports 1, so a fresh install counts as the first start.
        return SpUtils.getInt("q1_start_num", 1);
    }

    public static void incrementStartNum() {
        // Reads then writes: the first call on a fresh install stores 1 + 1 = 2.
        SpUtils.putInt("q1_start_num", getStartNum() + 1);
    }

    public static String getUserId() {
        return SpUtils.getString("q1_user_id");
    }

    public static void saveUserId(String userId) {
        SpUtils.putString("q1_user_id", userId);
    }

    public static void saveAccessToken(String accessToken) {
        SpUtils.putString("q1_access_token", accessToken);
    }

    public static void saveRefreshToken(String refreshToken) {
        SpUtils.putString("q1_refresh_token", refreshToken);
    }

    public static String getAccessToken() {
        return SpUtils.getString("q1_access_token");
    }

    public static String getRefreshToken() {
        return SpUtils.getString("q1_refresh_token");
    }

    public static void savePhone(String phone) {
        SpUtils.putString("q1_save_phone", phone);
    }

    public static String getSavePhone() {
        return SpUtils.getString("q1_save_phone");
    }

    public static void saveLoginType(int type) {
        SpUtils.putInt("q1_save_login_type",type);
    }

    public static int getLoginType() {
        // The fallback is read from the SDK config on each call, so it only applies until
        // saveLoginType has stored a value.
        return SpUtils.getInt("q1_save_login_type", SdkManager.getSdkConfig().getDefaultLoginType());
    }


    public static String getRadid() {
        return SpUtils.getString("q1_radid");
    }

    public static String getRsid() {
        return SpUtils.getString("q1_rsid");
    }

    public static void saveRadid(String radid) {
        SpUtils.putString("q1_radid", radid);
    }

    public static void saveRsid(String rsid) {
        SpUtils.putString("q1_rsid", rsid);
    }

    public static boolean shouldShowChannelPrivacyPolicy() {
        // Defaults to true, so the channel policy is shown until false has been saved.
        return SpUtils.getBoolean("q1_channel_pri_policy", true);
    }

    public static void saveShouldShowChannelPriPolicy(boolean isShow) {
         SpUtils.putBoolean("q1_channel_pri_policy", isShow);
    }

    public static boolean needMender() {
        // Defaults to true until saveNeedMender(false) is stored.
        return SpUtils.getBoolean("q1_need_mender_flag", true);
    }

    public static void saveNeedMender(boolean needMender) {
         SpUtils.putBoolean("q1_need_mender_flag",needMender);
    }

    public static void saveProtocolVersion(long protocolVersion) {
         SpUtils.putLong("q1_protocol_version", protocolVersion);
    }

    public static long getProtocolVersion() {
        return SpUtils.getLong("q1_protocol_version");
    }

    public static void saveRegisterIsChecked(boolean isChecked) {
        SpUtils.putBoolean("q1_register_ischecked", isChecked);
    }

    public static boolean hasRegisterIsChecked() {
        return SpUtils.getBoolean("q1_register_ischecked");
    }

    public static void saveReporterAdInitState(String key,String state) {
        // The caller supplies the key itself, so the same key must be passed to
        // isNeedReporterADInitState to read this value back.
        SpUtils.putString(key,state);
    }

    /**
     * Returns true only when the value stored under key equals state. A missing or empty value, a
     * different value, or any exception gives false, and an exception is logged.
     */
    public static boolean isNeedReporterADInitState(String key,String state, Application application) {
        try {
            // Initialises the store from the given Application before the read, so this check can
            // run before any other setup has done so.
            SpUtils.init(application);
            String value = SpUtils.getString(key);
            if (value == null || value.isEmpty()) {
                return false;
            }
            if (value.equals(state)) {

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
           Q1LogUtils.e(e.getMessage());
        }

        return false;
    }

    public static void saveAuthTipStatus(boolean isToShow) {
        // Keys are scoped per signed-in user, so each account keeps its own flag. With no user
        // session the plain key is used.
        UserInfo user = SdkManager.getUserSession().getUserInfo();
        if (user == null) {
            SpUtils.putBoolean("q1_auth_tip_status", isToShow);
        } else {
            // For example, a user id of "42" writes to the key "42q1_auth_tip_status".
            SpUtils.putBoolean((user.getUserId()) + "q1_auth_tip_status", isToShow);
        }

    }

    public static boolean hasAuthTipStatus() {
        UserInfo user = SdkManager.getUserSession().getUserInfo();
        if (user == null) {
            // Must build the key the same way saveAuthTipStatus does, or the stored flag is never
            // found. The default is false.
            return SpUtils.getBoolean("q1_auth_tip_status", false);
        } else {
            return SpUtils.getBoolean((user.getUserId()) + "q1_auth_tip_status", false);
        }

    }
}
