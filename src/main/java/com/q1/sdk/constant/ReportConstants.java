/*
 * Holds string identifiers as static fields, grouped by prefix into kinds. There are screen
 * displays (show_..._ui), taps (screen_click_action), request outcomes (request_..._suc or
 * _failed), lifecycle names (q1_...) and payload keys such as result, uuid or amount. The class
 * has no methods and no instance state: callers read each field directly, and the string value is
 * what they receive. Field names and values do not always match, so search by the value when
 * tracing where an identifier ends up. Values mix snake_case and camelCase and must be copied
 * exactly.
 */
package com.q1.sdk.constant;

/**
 * Only static fields are declared here, so nothing needs an instance; the implicit public
 * constructor still allows one, but it carries no data.
 */
public class ReportConstants {
    /**
     * FEEDBACK is the only final field, which makes it a compile-time constant that the Java
     * compiler copies into every class using it; changing its value needs those classes
     * recompiled. All other fields are non-final, so readers fetch the current value at runtime,
     * and an assignment anywhere changes it for every reader.
     */
    public static final String FEEDBACK = "feedback";
    /**
     * RESULT and RESULT_CODE are lowercase payload keys rather than event names; they differ only
     * in the Code suffix, so pick the one the receiving side expects.
     */
    public static String RESULT = "result";
    public static String RESULT_CODE = "resultCode";
    /**
     * ACCOUNT_ID uses snake_case while RESULT_CODE just above uses camelCase; each value is kept
     * exactly as written, so a reader comparing keys must not normalise case or underscores.
     */
    public static String ACCOUNT_ID = "account_id";
    public static String MSG = "msg";
    public static String LOGIN_TYPE = "loginType";
    public static String URL = "url";
    public static String TIME = "time";
    public static String MESSAGE = "message";
    /**
     * ReportConstants.UUID is a String field holding the key uuid and is unrelated to
     * java.util.UUID despite the shared simple name.
     */
    public static String UUID = "uuid";
    public static String REWARD_ID = "rewardId";
    /**
     * ORDER_NO yields orderNo, while ORDER_NUM further down yields payNum; they are two distinct
     * keys, not aliases.
     */
    public static String ORDER_NO = "orderNo";
    public static String ORDER_ITEM = "orderItem";
    public static String ORDER_SIGN = "orderSign";
    public static String CODE_NUMBER = "codeNumber";
    public static String PRIZE_POOL = "prizePool";
    public static String IS_NEW_USER = "isNewUser";




    /**
     * IS_VISITOR and FIRST_LOGIN_TIME use snake_case values, unlike IS_NEW_USER above, which uses
     * camelCase.
     */
    public static String IS_VISITOR = "is_visitor";
    public static String FIRST_LOGIN_TIME = "first_login_time";
    public static String PUSH_ID = "pushId";
    public static String IS_SELECT = "isSelect";
    public static String PID = "pid";


    /**
     * Screen-display names follow show_<screen>_ui; the privacy group starts here and is paired
     * with the pri_click_... tap names defined further down.
     */
    public static String SHOW_FIRST_PRI_UI = "show_first_pri_ui";
    public static String SHOW_USER_AGREEMENT_UI = "show_user_agreement_ui";
    public static String SHOW_PRIVACY_POLICY_UI = "show_privacy_policy_ui";
    /**
     * The value here is show_confirmrefuse_agreement_ui, not a privacy_policy form; the confirm
     * and cancel taps on the same screen (PRI_CLICK_AGREEMENT_CONFIRM and _CANCEL) share the
     * confirmrefuse prefix.
     */
    public static String SHOW_CONFIRM_PRIVACY_POLICY_UI = "show_confirmrefuse_agreement_ui";
    public static String SHOW_CHILDREN_UI = "show_children_privacy_ui";


    public static String SHOW_AUTH_UI = "show_auth_ui";
    public static String SHOW_SET_PW_UI= "show_set_password_ui";

    public static String SHOW_BIND_PHONE_UI= "show_bind_phone_ui";
    public static String SHOW_ONEKEY_LOGIN_UI= "show_onekey_login_ui";
    /**
     * The value spells this key as show_mobile_diff_bingphone_alert, and the next field as
     * show_nobing_phone_alert; any code matching on the string must use those exact spellings,
     * whatever the field name says.
     */
    public static String SHOW_MOBILE_DIFF_BINDPHONE_ALERT= "show_mobile_diff_bingphone_alert";
    public static String SHOW_NOBIND_PHONE_ALERT= "show_nobing_phone_alert";
    public static String SHOW_QUICK_LOGIN_UI= "show_quick_login_ui";
    public static String SHOW_PHONE_LOGIN_UI= "show_phone_login_ui";
    /**
     * Tap names follow <screen>_click_<action>. For example, the phone login screen has
     * PHONE_CLICK_BACK_ONEKEY and PHONE_CLICK_CLOSE here, and PHONE_CLICK_LOGIN and
     * PHONE_CLICK_CAPTCHA further down.
     */
    public static String PHONE_CLICK_BACK_ONEKEY= "phone_click_back_onekey";
    public static String PHONE_CLICK_CLOSE= "phone_click_close";
    public static String SHOW_OTHER_LOGIN_UI= "show_other_login_ui";
    public static String SHOW_REGISTER_SUC_UI= "show_register_suc_ui";
    public static String SHOW_FORGOT_PASSWORD_UI= "show_forgot_password_ui";
    /**
     * SHOW_ACCOUNT_LOGIN_UI's value also names register (show_account_login_register_ui), matching
     * ACCOUNT_CLICK_LOGIN and REQUEST_ACCOUNT_LOGIN_* below.
     */
    public static String SHOW_ACCOUNT_LOGIN_UI= "show_account_login_register_ui";
    public static String SHOW_SET_ACCOUNT_UI= "show_set_account_ui";
    /**
     * SHOW_RESTPWD_UI yields show_resetpw_ui; the RESTPWD spelling appears only in field names,
     * never in values.
     */
    public static String SHOW_RESTPWD_UI= "show_resetpw_ui";
    public static String SHOW_ANTI_FRAUD_UI= "show_anti_fraud_ui";
    /**
     * Permission prompts come as a triple: show_<kind>_permission_ui, then
     * <kind>_permission_click_agree or _click_cancel. The system's answer is recorded separately
     * by REQUEST_<KIND>_PERMISSION_GRANTED, _DENIED and _DENIED_PERMANENTLY.
     */
    public static String SHOW_NOTIFICATION_PERMISSION_UI= "show_notification_permission_ui";
    public static String NOTIFICATION_PERMISSION_CLICK_AGREE= "notification_permission_click_agree";
    public static String NOTIFICATION_PERMISSION_CLICK_CANCEL= "notification_permission_click_cancel";
    public static String SHOW_PHONE_STATUS_PERMISSION_UI= "show_phone_status_permission_ui";
    public static String PHONE_STATUS_PERMISSION_CLICK_AGREE= "phone_status_permission_click_agree";
    public static String PHONE_STATUS_PERMISSION_CLICK_CANCEL= "phone_status_permission_click_cancel";
    /**
     * 提现
     */
    public static String SHOW_WITHDRAWAL_MAIN_UI= "show_withdrawal_main_ui";
    /**
     * Withdrawal main-screen taps use the withdrawal_main_click_ prefix.
     * WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_AMOUNT and WITHDRAWAL_MAIN_CLICK_WITHDRAWAL, at the end of
     * the class, use withdrawal_click_ instead, despite the same field-name prefix.
     */
    public static String WITHDRAWAL_MAIN_CLICK_ALIPAY_BIND= "withdrawal_main_click_alipay_bind";
    public static String WITHDRAWAL_MAIN_CLICK_ALIPAY_MODIFY= "withdrawal_main_click_alipay_modify";
    public static String WITHDRAWAL_MAIN_CLICK_ALIPAY_WITHDRAWAL= "withdrawal_main_click_alipay_withdrawal";
    public static String WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_RECORD= "withdrawal_main_click_withdrawal_record";
    public static String SHOW_WITHDRAWAL_RECORD_UI= "show_withdrawal_record_ui";
    public static String SHOW_WITHDRAWAL_UI= "show_withdrawal_ui";

    /**
     * 红包口令
     */
    public static String SHOW_REDPACKET_MAIN_UI= "show_redpacket_main_ui";
    /**
     * Red-packet screens and taps mirror the withdrawal group: show_redpacket_..._ui for displays
     * and redpacket_main_click_... for taps. REDPACKET_MAIN_CLICK_WITHDRAWAL names a tap on this
     * screen, separate from the withdrawal screen's own names.
     */
    public static String SHOW_REDPACKET_MAIN_RULE_UI= "show_redpacket_main_rule_ui";
    public static String SHOW_REDPACKET_DETAILS_UI= "show_redpacket_details_ui";
    public static String REDPACKET_MAIN_CLICK_RULE= "redpacket_main_click_rule";
    public static String REDPACKET_MAIN_CLICK_WITHDRAWAL= "redpacket_main_click_withdrawal";
    public static String REDPACKET_MAIN_CLICK_ONEKEY_RECEIVE= "redpacket_main_click_onekey_receive";
    public static String REDPACKET_MAIN_CLICK_RECEIVE= "redpacket_main_click_receive";
    public static String REDPACKET_MAIN_CLICK_WITHDRAWAL_AMOUNT= "redpacket_main_click_withdrawal_amount";


    // q1_init_sdk 静默调用	初始化SDK
    public static String Q1_INIT_SDK= "q1_init_sdk";
    // q1_update_begin 静默调用	更新开始
    public static String Q1_UPDATE_BEGIN= "q1_update_begin";
    // q1_update_end 静默调用	更新结束
    public static String Q1_UPDATE_END= "q1_update_end";
    // q1_auto_login 静默调用	自动登录
    public static String Q1_AUTO_LOGIN= "q1_auto_login";
    // q1_auto_login_suc 自动登录	自动登录成功
    public static String Q1_USER_AUTO_SUC= "q1_auto_login_suc";
    // q1_call_login 主动调用	主动拉起登录页后，用户点击登录
    public static String Q1_CALL_LOGIN= "q1_call_login";
    // q1_user_login_suc 登录	登录成功
    public static String Q1_USER_LOGIN_SUC= "q1_user_login_suc";
    // q1_user_register_suc 注册	注册成功
    public static String Q1_USER_REGISTER_SUC= "q1_user_register_suc";
    // q1_select_server 选服	玩家在游戏内进行选服
    public static String Q1_SELECT_SERVER= "q1_select_server";
    // q1_role_login 角色登录	玩家使用不存在的游戏角色名登录，或成功创建角色后进行登录
    public static String Q1_ROLE_LOGIN= "q1_role_login";
    // q1_create_role 创建角色	玩家创建角色成功
    public static String Q1_CREATE_ROLE= "q1_create_role";
    // q1_role_level_up 角色升级	玩家等级进阶
    public static String Q1_ROLE_LEVEL_UP= "q1_role_level_up";
    // q1_role_logout 角色登出	玩家从游戏角色中退出后
    public static String Q1_ROLE_LOGOUT= "q1_role_logout";
    // q1_game_start 开始游戏	玩家从登录或角色登出界面进入游戏
    public static String Q1_GAME_START= "q1_game_start";
    // q1_pause 游戏隐藏	隐藏游戏
    public static String Q1_PAUSE= "q1_pause";
    // q1_restart 程序重启	重启游戏
    public static String Q1_RESTART= "q1_restart";
    // q1_resume 游戏恢复	重新回到游戏
    public static String Q1_RESUME= "q1_resume";
    // q1_logout 登出游戏	不通过角色扮演游戏，从角色选择或游戏入口界面退出游戏（登出后会重新拉登录界面）
    public static String Q1_LOGOUT= "q1_logout";

    /**
     * Failure counterparts of the commented q1_ lifecycle names follow; SDK init and update
     * failures end in _error, while a failed user login ends in _fail.
     */
    public static String Q1_INIT_SDK_ERROR= "q1_init_sdk_error";

    public static String Q1_UPDATE_ERROR = "q1_update_error";
    public static String Q1_USER_LOGIN_FAIL= "q1_user_login_fail";
    public static String Q1_LOGIN_ERROR= "q1_login_error";
    /**
     * User-info retrieval uses _suc and _failed, unlike the _fail suffix of Q1_USER_LOGIN_FAIL
     * just above.
     */
    public static String Q1_GET_USER_INFO_SUC= "q1_get_user_info_suc";
    public static String Q1_GET_USER_INFO_FAILED= "q1_get_user_info_failed";

    /**
     * Despite the Q1_ field prefix, the value first_device_add has no q1_ prefix.
     */
    public static String Q1_FIRST_DEVICE_ADD= "first_device_add";

    public static String NONEKID = "nonekid";

    /**
     * Request outcomes come as request_<action>_suc and request_<action>_failed, defined side by
     * side where possible. A caller reports one or the other depending on the result, so adding a
     * new request means adding both names.
     */
    public static String REQUEST_SETTING_PW_SUC= "request_setting_pw_suc";
    public static String REQUEST_SETTING_PW_FAILED= "request_setting_pw_failed";
    public static String REQUEST_ONEKEY_RECEIVE_SUC= "request_onekey_receive_suc";
    public static String REQUEST_ONEKEY_RECEIVE_FAILED= "request_onekey_receive_failed";
    public static String REQUEST_RECEIVE_SUC= "request_receive_suc";
    public static String REQUEST_RECEIVE_FAILED= "request_receive_failed";
    public static String REQUEST_QUERY_COUPONS_SUC= "request_query_coupons_suc";
    public static String REQUEST_QUERY_COUPONS_FAILED= "request_query_coupons_failed";
    /**
     * The PREVENT_ field prefix does not carry into the value, which starts with
     * request_use_pay_coupons; do not confuse these with the preventAddiction_ group.
     */
    public static String PREVENT_USE_PAY_COUPONS_SUC= "request_use_pay_coupons_suc";
    public static String PREVENT_USE_PAY_COUPONS_FAILED= "request_use_pay_coupons_failed";
    public static String REQUEST_BIND_GET_CAPTCHA_SUC= "request_bind_get_captcha_suc";
    public static String REQUEST_BIND_GET_CAPTCHA_FAILED= "request_bind_get_captcha_failed";
    public static String REQUEST_BIND_SUBMIT_SUC= "request_bind_submit_suc";
    public static String REQUEST_BIND_SUBMIT_FAILED= "request_bind_submit_failed";
    /**
     * Upgrade binding has two request pairs: one for the phone bind
     * (request_upgrade_bind_phone_...) and one for the captcha step
     * (request_upgrade_bind_captcha_...).
     */
    public static String REQUEST_UPGRADE_BIND_PHONE_SUC= "request_upgrade_bind_phone_suc";
    public static String REQUEST_UPGRADE_BIND_PHONE_FAILED= "request_upgrade_bind_phone_failed";
    public static String REQUEST_UPGRADE_BIND_CAPTCHA_SUC= "request_upgrade_bind_captcha_suc";
    public static String REQUEST_UPGRADE_BIND_CAPTCHA_FAILED= "request_upgrade_bind_captcha_failed";
    public static String REQUEST_BIND_SECURITY_PHONE_SUC= "request_bind_security_phone_suc";
    public static String REQUEST_BIND_SECURITY_PHONE_FAILED= "request_bind_security_phone_failed";
    public static String REQUEST_GET_CONFIG_SUC= "request_get_config_suc";
    public static String REQUEST_GET_CONFIG_FAILED= "request_get_config_failed";
    public static String REQUEST_RECOMMEND_ACCOUNT_SUC= "request_recommend_account_suc";
    public static String REQUEST_RECOMMEND_ACCOUNT_FAILED= "request_recommend_account_failed";
    public static String REQUEST_SET_ACCOUNT_SUC= "request_set_account_suc";
    public static String REQUEST_SET_ACCOUNT_FAILED= "request_set_account_failed";
    /**
     * Only the success name of this upgrade-register request sits here; its failure partner,
     * REQUEST_UPGRADE_REGISTER_ACCOUNT_FAILED, is defined further down next to CAPTCHA.
     */
    public static String REQUEST_UPGRADE_REGISTER_ACCOUNT_SUC= "request_upgrade_register_account_suc";
    public static String REQUEST_FINDPW_CAPTCHA_SUC= "request_findpw_captcha_suc";
    public static String REQUEST_FINDPW_CAPTCHA_FAILED= "request_findpw_captcha_failed";
    public static String REQUEST_FINDPW_SUC= "request_findpw_suc";
    public static String REQUEST_FINDPW_FAILED= "request_findpw_failed";
    /**
     * Each permission outcome has three names, kept apart so a temporary denial can be told from a
     * permanent one. With five permission kinds (audio, camera, sd, notification, phone status),
     * this block defines fifteen names.
     */
    public static String REQUEST_AUDIO_PERMISSION_GRANTED= "request_audio_permission_granted";
    public static String REQUEST_AUDIO_PERMISSION_DENIED= "request_audio_permission_denied";
    public static String REQUEST_AUDIO_PERMISSION_DENIED_PERMANENTLY= "request_audio_permission_denied_permanently";
    public static String REQUEST_CAMERA_PERMISSION_GRANTED= "request_camera_permission_granted";
    public static String REQUEST_CAMERA_PERMISSION_DENIED= "request_camera_permission_denied";
    public static String REQUEST_CAMERA_PERMISSION_DENIED_PERMANENTLY= "request_camera_permission_denied_permanently";
    public static String REQUEST_SD_PERMISSION_GRANTED= "request_sd_permission_granted";
    public static String REQUEST_SD_PERMISSION_DENIED= "request_sd_permission_denied";
    public static String REQUEST_SD_PERMISSION_DENIED_PERMANENTLY= "request_sd_permission_denied_permanently";
    public static String REQUEST_NOTIFICATION_PERMISSION_GRANTED= "request_notification_permission_granted";
    public static String REQUEST_NOTIFICATION_PERMISSION_DENIED= "request_notification_permission_denied";
    public static String REQUEST_NOTIFICATION_PERMISSION_DENIED_PERMANENTLY= "request_notification_permission_denied_permanently";
    public static String REQUEST_PHONE_STATUS_PERMISSION_GRANTED= "request_phone_status_permission_granted";
    public static String REQUEST_PHONE_STATUS_PERMISSION_DENIED= "request_phone_status_permission_denied";
    public static String REQUEST_PHONE_STATUS_PERMISSION_DENIED_PERMANENTLY= "request_phone_status_permission_denied_permanently";
    /**
     * Red-packet requests cover three calls (exist, main, details), each with a _suc and _failed
     * pair, matching the three red-packet screens above.
     */
    public static String REQUEST_REDPACKET_EXIST_SUC= "request_redpacket_exist_suc";
    public static String REQUEST_REDPACKET_EXIST_FAILED= "request_redpacket_exist_failed";
    public static String REQUEST_REDPACKET_MAIN_SUC= "request_redpacket_main_suc";
    public static String REQUEST_REDPACKET_MAIN_FAILED= "request_redpacket_main_failed";
    public static String REQUEST_REDPACKET_DETAILS_SUC= "request_redpacket_details_suc";
    public static String REQUEST_REDPACKET_DETAILS_FAILED= "request_redpacket_details_failed";

    public static String REQUEST_PHONE_CAPTCHA_SUC= "request_phone_captcha_suc";
    public static String REQUEST_PHONE_CAPTCHA_FAILED= "request_phone_captcha_failed";
    public static String REQUEST_PHONE_LOGIN_SUC= "request_phone_login_suc";
    public static String REQUEST_PHONE_LOGIN_FAILED= "request_phone_login_failed";
    public static String REQUEST_BIND_ACCOUNT_CAPTCHA_SUC= "request_bind_account_captcha_suc";
    public static String REQUEST_BIND_ACCOUNT_CAPTCHA_FAILED= "request_bind_account_captcha_failed";
    /**
     * The field name says GETECAPTCHA, but the value is request_bind_account_getcaptcha_...,
     * distinct from REQUEST_BIND_ACCOUNT_CAPTCHA_* two lines up.
     */
    public static String REQUEST_BIND_ACCOUNT_GETECAPTCHA_SUC= "request_bind_account_getcaptcha_suc";
    public static String REQUEST_BIND_ACCOUNT_GETECAPTCHA_FAILED= "request_bind_account_getcaptcha_failed";
    public static String REQUEST_BIND_ACCOUNT_PW_SUC= "request_bind_account_pw_suc";
    public static String REQUEST_BIND_ACCOUNT_PW_FAILED= "request_bind_account_pw_failed";
    public static String REQUEST_VISITOR_LOGIN_SUC= "request_visitor_login_suc";
    public static String REQUEST_VISITOR_LOGIN_FAILED= "request_visitor_login_failed";
    /**
     * The account login request values end in login_register_suc and login_register_failed, so one
     * pair covers both login and registration on that screen.
     */
    public static String REQUEST_ACCOUNT_LOGIN_SUC= "request_account_login_register_suc";
    public static String REQUEST_ACCOUNT_LOGIN_FAILED= "request_account_login_register_failed";
    public static String REQUEST_RESTPWD_CONFIRM_SUC= "request_resetpw_confirm_suc";
    public static String REQUEST_RESTPWD_CONFIRM_FAILED= "request_resetpw_confirm_failed";
    /**
     * This request group has init, getauth and preget pairs, plus a lone
     * REQUEST_SHANYAN_AUTH_FAILED with no success partner in this class.
     */
    public static String REQUEST_SHANYAN_INIT_SUC= "request_shanyan_init_suc";
    public static String REQUEST_SHANYAN_INIT_FAILED= "request_shanyan_init_failed";
    public static String REQUEST_SHANYAN_GETAUTH_SUC= "request_shanyan_getauth_suc";
    public static String REQUEST_SHANYAN_GETAUTH_FAILED= "request_shanyan_getauth_failed";
    public static String REQUEST_SHANYAN_AUTH_FAILED= "request_shanyan_auth_failed";
    /**
     * Field names spell PERGET while the values spell preget.
     */
    public static String REQUEST_SHANYAN_PERGET_SUC= "request_shanyan_preget_suc";
    public static String REQUEST_SHANYAN_PERGET_FAILED= "request_shanyan_preget_failed";
    /**
     * REQUEST_ONE_KEY_LOGIN_SUC yields request_onekey_login_suc; its failure name,
     * REQUEST_ONE_KEY_LOGIN_FAILED, is defined further down.
     */
    public static String REQUEST_ONE_KEY_LOGIN_SUC= "request_onekey_login_suc";
    /**
     * Field names say ACCOUNT_EXIST while the values join the words as accountexist.
     */
    public static String REQUEST_CHECK_ACCOUNT_EXIST_SUC= "request_check_accountexist_suc";
    public static String REQUEST_CHECK_ACCOUNT_EXIST_FAILED= "request_check_accountexist_failed";
    public static String REQUEST_REAL_AUTH_SUC= "request_real_auth_suc";
    public static String REQUEST_REAL_AUTH_FAILED= "request_real_auth_failed";
    /**
     * Payout requests follow: an account bind pair, then withdrawal main, alipay, record and
     * template pairs, each with _suc and _failed.
     */
    public static String REQUEST_ALIPAY_BIND_SUC= "request_alipay_bind_suc";
    public static String REQUEST_ALIPAY_BIND_FAILED= "request_alipay_bind_failed";
    public static String REQUEST_WITHDRAWAL_MAIN_SUC= "request_withdrawal_main_suc";
    public static String REQUEST_WITHDRAWAL_MAIN_FAILED= "request_withdrawal_main_failed";
    public static String REQUEST_WITHDRAWAL_ALIPAY_SUC= "request_withdrawal_alipay_suc";
    public static String REQUEST_WITHDRAWAL_ALIPAY_FAILED= "request_withdrawal_alipay_failed";
    public static String REQUEST_WITHDRAWAL_RECORD_SUC= "request_withdrawal_record_suc";
    public static String REQUEST_WITHDRAWAL_RECORD_FAILED= "request_withdrawal_record_failed";
    public static String REQUEST_WITHDRAWAL_TEMPLATE_SUC= "request_withdrawal_template_suc";
    public static String REQUEST_WITHDRAWAL_TEMPLATE_FAILED= "request_withdrawal_template_failed";

    //防沉迷
    public static String PREVENT_ADDICTION_REQUEST  = "preventAddiction_request";
    public static String PREVENT_ADDICTION_REQUEST_FAILED  = "preventAddiction_request_failed";
    public static String PREVENT_ADDICTION_REALNAME_FAILED  = "preventAddiction_realname_failed";
    public static String PREVENT_ADDICTION_TIME_LIMIT  = "preventAddiction_time_limit";
    public static String PREVENT_ADDICTION_TIME_NOT_ALLOWED  = "preventAddiction_time_not_allowed";
    /**
     * The limited state is reported as two separate names, _true and _false, rather than one name
     * with a boolean payload.
     */
    public static String PREVENT_ADDICTION_USER_LIMITED_TRUE  = "preventAddiction_user_limited_true";
    public static String PREVENT_ADDICTION_USER_LIMITED_FALSE  = "preventAddiction_user_limited_false";
    /**
     * The hour and half-hour rest names differ in their values as time_rest_hour and
     * time_rest_halfhour.
     */
    public static String PREVENT_ADDICTION_TIME_REST_HOUR  = "preventAddiction_time_rest_hour";
    public static String PREVENT_ADDICTION_TIME_REST_HALF_HOUR  = "preventAddiction_time_rest_halfhour";
    public static String PREVENT_ADDICTION_USER_ENSURE_EXIT  = "preventAddiction_user_ensure_exit";
    //账号中心
    public static String SHOW_UPGRADE_FROM_GAME_UI  = "show_upgrade_from_game_ui";
    /**
     * This upgrade screen's value keeps the camelCase preventAddiction inside it
     * (show_upgrade_from_preventAddiction_ui), so matching must preserve case.
     */
    public static String SHOW_UPGRADE_FROM_ADDICTION_UI  = "show_upgrade_from_preventAddiction_ui";
    public static String SHOW_UPGRADE_REGISTER_ACCOUNT_UI  = "show_upgrade_register_account_ui";

    public static String UPGRADE_GAME_REFRESH_TOKEN = "upgrade_game_refresh_token";

    public static String CAPTCHA = "captcha";
    /**
     * REQUEST_UPGRADE_REGISTER_ACCOUNT_FAILED and REQUEST_ONE_KEY_LOGIN_FAILED complete the _suc
     * names defined above.
     */
    public static String REQUEST_UPGRADE_REGISTER_ACCOUNT_FAILED = "request_upgrade_register_account_failed";
    public static String REQUEST_ONE_KEY_LOGIN_FAILED = "request_onekey_login_failed";
    /**
     * Despite the REQUEST_ field prefix, this value is a tap name, register_click_account_exist.
     */
    public static String REQUEST_CLICK_ACCOUNT_EXIST = "register_click_account_exist";
    /**
     * The confirm and cancel values use the confirmrefuse_ prefix of the confirm-privacy screen,
     * while PRI_CLICK_AGREEMENT_REFUSE uses pri_, like the other privacy-screen taps.
     */
    public static String PRI_CLICK_AGREEMENT_CONFIRM = "confirmrefuse_click_confirm_agreement";
    public static String PRI_CLICK_AGREEMENT_CANCEL = "confirmrefuse_click_cancel_agreement";
    public static String PRI_CLICK_AGREEMENT_REFUSE = "pri_click_agreement_refuse";

    /**
     * 支付
     */
    public static String DEDUCTION_AMOUNT= "deductionAmount";
    public static String ORDER_NUM= "payNum";
    public static String ROLE_NAME= "role_name";
    public static String PUSH_IS_CLICKED= "push_is_clicked";
    /**
     * Push-notification names cover the permission request (push_request_auth), the user's allow
     * or deny, display, registration success or failure, and clicks (push_is_clicked).
     */
    public static String PUSH_REQUEST_AUTH= "push_request_auth";
    public static String PUSH_USER_ALLOW= "push_user_allow";
    public static String PUSH_USER_DENY= "push_user_deny";
    public static String PUSH_WILL_SHOW= "push_will_show";
    public static String PUSH_REGISTER_SUC= "push_register_suc";
    public static String PUSH_REGISTER_FAIL= "push_register_fail";
    /**
     * The user-profile keys that follow (status, pid, times, address, login totals) are all
     * snake_case.
     */
    public static String REAL_NAME_STATUS= "realname_status";
    public static String SHOW_UPGRADE_UI= "show_upgrade_ui";
    public static String LATEST_PID= "latest_pid";
    public static String LATEST_APPENDTIME= "latest_appendtime";
    public static String LAST_LOGIN_TIME= "last_login_time";
    public static String REGISTER_TIME= "register_time";
    /**
     * The mixed-case field name LAST_IPAddress still yields the all-lowercase value
     * last_ipaddress.
     */
    public static String LAST_IPAddress= "last_ipaddress";
    public static String TOTAL_LOGIN_SUCCESS= "total_login_success";
    public static String TOTAL_LOGIN_FAIL= "total_login_fail";
    /**
     * PRI_CLICK_CHILDREN_POLICY yields pri_click_children_privacy, matching SHOW_CHILDREN_UI's
     * show_children_privacy_ui.
     */
    public static String PRI_CLICK_CHILDREN_POLICY= "pri_click_children_privacy";
    public static String PRI_CLICK_USER_AGREEMENT= "pri_click_user_agreement";
    public static String PRI_CLICK_PRIVACY_POLICY= "pri_click_privacy_policy";
    public static String SHOW_UPGRADE_BIND_PHONE_UI= "show_upgrade_bind_phone_ui";
    public static String CAMERA_PERMISSION_CLICK_CANCEL= "camera_permission_click_cancel";
    public static String CAMERA_PERMISSION_CLICK_AGREE= "camera_permission_click_agree";
    public static String SD_PERMISSION_CLICK_CANCEL= "sd_permission_click_cancel";
    public static String SD_PERMISSION_CLICK_AGREE= "sd_permission_click_agree";
    public static String SHOW_AUDIO_PERMISSION_UI= "show_audio_permission_ui";
    public static String AUDIO_PERMISSION_CLICK_CANCEL= "audio_permission_click_cancel";
    public static String AUDIO_PERMISSION_CLICK_AGREE= "audio_permission_click_agree";
    public static String MOB_RID= "mob_rid";
    public static String PHONE_CLICK_LOGIN= "phone_click_login";
    public static String PHONE_CLICK_CAPTCHA= "phone_click_captcha";
    /**
     * Despite the SHOW_ prefix, this is a tap name, quick_click_close, with no show_ or _ui.
     */
    public static String SHOW_QUICK_CLICK_CLOSE= "quick_click_close";
    public static String BIND_CLICK_NEXT_STEP= "bind_click_next_step";
    public static String BIND_CLICK_NEXT_TIME= "bind_click_next_time";
    /**
     * The bind-account display values join bindaccount in show_bindaccount_ui, but split it in
     * show_bind_account_captcha_ui and show_bind_account_pw_ui.
     */
    public static String SHOW_BIND_ACCOUNT_UI= "show_bindaccount_ui";
    public static String SHOW_BIND_ACCOUNT_CAPTCHA_UI= "show_bind_account_captcha_ui";
    public static String SHOW_BIND_ACCOUNT_PW_UI= "show_bind_account_pw_ui";
    public static String UPGRADE_CLICK_BIND_PHONE= "upgrade_click_bind_phone";
    public static String UPGRADE_CLICK_NEXT_TIME= "upgrade_click_next_time";
    public static String AMOUNT= "amount";
    /**
     * The field name is spelled AILPAY_ACCOUNT, while its value is the camelCase key
     * alipayAccount.
     */
    public static String AILPAY_ACCOUNT= "alipayAccount";
    public static String MOBILE= "mobile";
    public static String OTHER_CLICK_CLOSE= "other_click_close";
    public static String OTHER_CLICK_QUICK_LOGIN= "other_click_quick_login";
    public static String OTHER_CLICK_PHONE_LOGIN= "other_click_phone_login";
    public static String OTHER_CLICK_VISITOR_LOGIN= "other_click_visitor_login";
    public static String OTHER_CLICK_ACCOUNT_LOGIN= "other_click_account_login";
    /**
     * Identity payload keys mix styles: registerType and userId are camelCase, while device_id and
     * random_account are snake_case.
     */
    public static String REGISTER_TYPE= "registerType";
    public static String DEVICE_ID= "device_id";
    public static String USERID= "userId";
    public static String RANDOM_ACCOUNT= "random_account";
    public static String ACCOUNT= "account";
    /**
     * The value capitalises the suffix as couponID, unlike userId above.
     */
    public static String COUPON_ID= "couponID";
    public static String REMARK= "remark";
    public static String WITHDRAWAL_AMOUNT= "withdrawalAmount";
    public static String WITHDRAWAL_TYPE= "withdrawalType";
    public static String BIND_PHONE_CLICK_CONFIRM= "bind_phone_click_confirm";
    public static String BIND_PHONE_CLICK_GET_CAPTCHA= "bind_phone_click_get_captcha";
    public static String BIND_PHONE_CLICK_NEXT_TIME= "bind_phone_click_next_time";
    public static String SHOW_SD_PERMISSION_UI= "show_sd_permission_ui";
    public static String SHOW_CAMERA_PERMISSION_UI= "show_camera_permission_ui";
    /**
     * The upgrade flow's taps share the upgrade_ prefix, with sub-screens register and bind_phone;
     * the register tap joins its action as regbind.
     */
    public static String UPGRADE_REGISTER_CLICK_REG_BIND= "upgrade_register_click_regbind";
    public static String UPGRADE_BIND_PHONE_CLICK_BIND= "upgrade_bind_phone_click_bind";
    public static String UPGRADE_BIND_PHONE_CLICK_CAPTCHA= "upgrade_bind_phone_click_captcha";
    public static String UPGRADE_BIND_PHONE_CLICK_NEXT_TIME= "upgrade_bind_phone_click_next_time";
    public static String AUTH_CLICK_AUTH_CONFIRM= "auth_click_auth_confirm";
    public static String AUTH_CLICK_NEXT_TIME= "auth_click_next_time";
    /**
     * This session refresh pair is separate from UPGRADE_GAME_REFRESH_TOKEN above, which has no
     * request_ prefix.
     */
    public static String REQUEST_REFRESH_SESSION_SUC= "request_refresh_session_suc";
    public static String REQUEST_REFRESH_SESSION_FAILED= "request_refresh_session_failed";
    public static String SET_ACCOUNT_CLICK_CONFIRM= "set_account_click_confirm";
    public static String BIND_ACCOUNT_PW_CLICK_BIND= "bindaccount_pw_click_bind";
    public static String PRI_CLICK_AGREEMENT_AGREE= "pri_click_agreement_agree";
    /**
     * The field name ends in IND, but the value ends in _bind, like BIND_ACCOUNT_PW_CLICK_BIND two
     * lines up.
     */
    public static String BIND_ACCOUNT_CAPTCHA_CLICK_IND= "bindaccount_captcha_click_bind";
    public static String BIND_ACCOUNT_CAPTCHA_CLICK_CAPTCHA= "bindaccount_captcha_click_captcha";
    public static String SETTING_PW_CLICK_SUBMIT= "setting_pw_click_submit";
    /**
     * SETTING_PW_NEXT_TIME has no click_ in its value (setting_pw_next_time), unlike the other
     * next_time taps.
     */
    public static String SETTING_PW_NEXT_TIME= "setting_pw_next_time";
    public static String FINDPW_CLICK_GETCAPTCHA= "findpw_click_get_captcha";
    public static String FINDPW_CLICK_CONFIRM= "findpw_click_confirm";
    public static String FINDPW_CLICK_NEED_HELP= "findpw_click_need_help";
    public static String RESTPWD_CLICK_CONFIRM= "resetpw_click_confirm";
    public static String REGISTER_SUC_CLICK_LOGIN= "register_suc_click_login";
    public static String UPGRADE_CLICK_BIND_ACCOUNT= "upgrade_click_bind_account";
    public static String ANTIFRAUD_CLICK_WEEK_NO_SHOW= "antifraud_click_week_noshow";
    public static String ANTIFRAUD_CLICK_CLOSE_UI= "antifraud_click_close_ui";
    public static String ACCOUNT_CLICK_BACK_ONEKEY= "account_click_back_onekey";
    public static String ACCOUNT_CLICK_LOGIN= "account_click_login_register";
    /**
     * The field name says FORGER, but the value is account_click_forget_pw.
     */
    public static String ACCOUNT_CLICK_FORGER_PW= "account_click_forget_pw";
    public static String ACCOUNT_CLICK_CLOSE= "account_click_close";
    /**
     * One-key screen taps share onekey_click_; ONEKEY_CLICK_CLOSE_UI ends in close_ui, while other
     * screens' close taps end in close.
     */
    public static String ONEKEY_CLICK_ONEKEY_LOGIN= "onekey_click_onekey_login";
    public static String ONEKEY_CLICK_QUICK_LOGIN= "onekey_click_quick_login";
    public static String ONEKEY_CLICK_MOBILE_LOGIN= "onekey_click_mobile_login";
    public static String ONEKEY_CLICK_VISITOR_LOGIN= "onekey_click_visitor_login";
    public static String ONEKEY_CLICK_OPERATOR_AGREEMENT= "onekey_click_operator_agreement";
    public static String ONEKEY_CLICK_ACCOUNT_LOGIN= "onekey_click_account_login";
    public static String ONEKEY_CLICK_CLOSE_UI= "onekey_click_close_ui";
    /**
     * Real-name outcomes come as three names: in progress (_ing), failed and succeeded. They use
     * the user_ prefix, separate from the REQUEST_REAL_AUTH_* request pair.
     */
    public static String USER_REAL_AUTH_ING= "user_real_auth_ing";
    public static String USER_REAL_AUTH_FAILED= "user_real_auth_failed";
    public static String USER_REAL_AUTH_SUC= "user_real_auth_suc";


    /**
     * These two withdrawal tap names use withdrawal_click_, not the withdrawal_main_click_ prefix
     * of the earlier withdrawal-screen taps, although their field names share
     * WITHDRAWAL_MAIN_CLICK_.
     */
    public static String WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_AMOUNT= "withdrawal_click_withdrawal_amount";
    public static String WITHDRAWAL_MAIN_CLICK_WITHDRAWAL= "withdrawal_click_withdrawal";
}
