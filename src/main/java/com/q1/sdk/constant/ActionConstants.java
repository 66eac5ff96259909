/*
 * Holds event names and parameter keys for third-party channel SDK reports and for SDK, login,
 * payment, role, update and lifecycle tracking. The prefixed group is built by string
 * concatenation during class initialisation; for example Q1_THIRD_INIT_SUC is
 * "q1_thirdsdk_init_suc". Those fields are public and non-final, so changing the prefix later does
 * not alter values already built.
 */
package com.q1.sdk.constant;

/**
 * 第三方渠道的Action
 *
 */
public class ActionConstants {

    /**
     * Shared prefix for the third-party action and channel-name constants that follow.
     */
    public static String Q1_THIRD_ACTION_PRE = "q1_thirdsdk_";

    public static String Q1_THIRD_INIT_SUC = Q1_THIRD_ACTION_PRE + "init_suc";

    public static String Q1_THIRD_INIT_FAILED = Q1_THIRD_ACTION_PRE + "init_failed";

    public static String Q1_THIRD_REGISTER = Q1_THIRD_ACTION_PRE + "register";

    public static String Q1_THIRD_LOGIN = Q1_THIRD_ACTION_PRE + "login";

    public static String Q1_THIRD_LEVEL_UP = Q1_THIRD_ACTION_PRE + "level_up";

    public static String Q1_THIRD_PURCHASE = Q1_THIRD_ACTION_PRE + "purchase";

    public static String Q1_THIRD_CREATE_ROLE = Q1_THIRD_ACTION_PRE + "create_role";

    /**
     * Channel names use the same prefix as the actions, so a channel name and an action share one
     * namespace.
     */
    public static String Q1_NAME_BAIDU = Q1_THIRD_ACTION_PRE+"baidu";

    public static String Q1_NAME_KUAISHOU = Q1_THIRD_ACTION_PRE+"kuaishou";

    public static String Q1_NAME_UC = Q1_THIRD_ACTION_PRE+"uc";

    public static String Q1_NAME_TOUTIAO = Q1_THIRD_ACTION_PRE+"toutiao";

    public static String Q1_NAME_GDT = Q1_THIRD_ACTION_PRE+"gdt";

    //渠道id
    public static String Q1_THIRD_APP_ID = "thirdAppId";

    //渠道标识
    public static String Q1_THIRD_APP_NANE = "thirdAppName";

    //密钥
    public static String Q1_THIRD_APP_SECRET = "thirdAppSecret";
    //sdk标识
    public static String Q1_THIRD_SDK_NAME = "thirdsdkName";

    /**
     * Prefixed key, distinct from the unprefixed "userUniqueId" key below.
     */
    public static String Q1_THIRD_USER_UNIQUE_ID = Q1_THIRD_ACTION_PRE + "user_uniqueid";

    public static String Q1_THIRD_MSG = "msg";

    public static String Q1_THIRD_LOGIN_SUCCESS = "thirdsdkLoginSuccess";

    public static String Q1_THIRD_REGISTER_SUCCESS = "thirdsdkRegisterSuccess";

    public static String Q1_THIRD_USERUNIQUEID = "userUniqueId";

    public static String Q1_THIRD_LOGIN_LEVEL = "thirdsdkLevel";

    public static String Q1_THIRD_PAYNUM = "thirdsdkPayNum";

    public static String Q1_THIRD_ROLE_NAME = "thirdsdkRoleName";

    public static String THIRD_EXTINFO = "thirdExtInfo";

    //某些上报关于sdk初始化的数据变量 起始
    public static final String OPEN_SDK = "openSdk";                    //sdk初始化开始
    public static final String OPEN_SDK_ERROR = "openSdkError";         //sdk初始化失败
    public static final String SDK_LOGIN = "sdkLogin";                  //sdk登录
    public static final String SDK_LOGIN_ERROR = "sdkLoginError";       //sdk登录失败
    public static final String SDK_REGISTER = "sdkRegister";            //sdk注册
    /**
     * HTTP_ERROR names the event, and the next three are the keys for its message, code and
     * request URL.
     */
    public static final String HTTP_ERROR = "httpError";                //Q1请求失败
    public static final String HTTP_ERROR_MSG = "errorMsg";             //错误描述
    public static final String HTTP_ERROR_CODE = "errorCode";           //错误代码
    public static final String HTTP_ERROR_URL_STR = "urlStr";           //请求链接

    //start 用户登录阶段
    public static final String USER_LOGIN = "userLogin";                //用户登录请求
    public static final String USER_LOGIN_ERROR = "userLoginError";     //用户登录请求失败
    /**
     * Role login is the plain "login", while the third-party login action carries the prefix.
     */
    public static final String ROLE_LOGIN = "login";                    //角色登录请求
    public static final String ROLE_LOGIN_ERROR = "loginError";         //角色登录请求失败
    //end 用户登录阶段

    //start 生命周期
    public static final String CREATE = "onCreate";                     //onCreate请求
    //end 生命周期

    //start 支付阶段
    public static final String PAY_BEGIN = "payBegin";                  //开始支付
    public static final String PAY_ERROR = "payError";                  //请求预下单失败
    public static final String PAY_END = "payEnd";                      //支付结束，无论结果怎样，
    public static final String PAY_CANCEL = "payCancel";                //支付取消
    //end 支付阶段

    //start 游戏角色阶段
    public static final String CREATE_ROLE = "create";                   //创角
    /**
     * Level-up is reported as "upgrade" here, unlike the third-party "level_up" action.
     */
    public static final String LEVEL_UP = "upgrade";                     //升级
    public static final String LOGIN_BEGIN = "loginBegin";               //角色开始登录
    //end 游戏角色阶段

    public final static String REAL_NAME_BEGIN = "realNameBegin";

    public static final String AD_CHECK = "adCheck";                    //广告归因

    public static final String APP_LET_LOGIN = "appletLogin";

    public static final String ONLINE_TIME = "onlineTime"; //在线时长

    public static final String PRIVACY_AGREE = "privacyAgree";      //同意隐私弹窗

    public static final String PRIVACY_NOT_AGREE = "privacyNotAgree";      //不同意隐私弹窗

    /**
     * Begin, error and end events for the update flow.
     */
    public final static String UPDATE_BEGIN = "updateBegin";

    public final static String UPDATE_ERROR = "updateError";

    public final static String UPDATE_END = "updateEnd";

    /**
     * These values match the Android Activity lifecycle callback names, like "onCreate" above.
     */
    public static final String START = "onStart";

    public static final String RESUME = "onResume";

    public static final String PAUSE = "onPause";

}
