/*
 * Builds request URLs by appending an ApiPath's relative path to a base address chosen per API
 * group and runtime environment. The environment is the SDK config's value when a config exists,
 * otherwise the app metadata value, with -1 read as release (0). Five groups are routed
 * separately: app-data logging, mpay, payment, image upload and the default SDK API. In release, a
 * non-empty domain from SdkFacade switches to bases built from the q1_domain string resource.
 */
package com.q1.sdk.network;

import android.text.TextUtils;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.ResUtils;

public class UrlConfig {

    /* *******************************测试地址********************************** */
    private static final String SDKAPI_4G = "http://sdkapi.staging.vendor.example:800/api/sdk/v2/";
    /**
     * Test (4) bases, chosen per group in resolveBaseUrl.
     */
    private static final String APPDATA_4G = "http://appdata.staging.vendor.example:800/api/";
    private static final String PAYMENT_4G = "http://p-m.staging.vendor.example:800/payment/";
    private static final String MPAY_4G = "http://m.pay.staging.vendor.example:800";
    private static final String OPS_API = "https://ops-api.vendor.example/api/";
    private static final String BULLETIN_TEST = "http://bulletin-api.test.vendor-office.example/api/";

    /* *******************************SA地址**************************************** */
    private static final String APPDATA_SA = "https://appdata-sa.vendor.example/api/";

    /* *******************************EA地址**************************************** */
    private static final String APPDATA_EA = "https://appdata-ea.vendor.example/api/";

    /* *******************************审核地址****************************************** */
    private static final String SDKAPI_REVIEW = "https://sdkapi-review.vendor.example/api/sdk/v2/";
    /**
     * Review (3) bases, used for every group except upload.
     */
    private static final String APPDATA_REVIEW = "https://appdata-review.vendor.example/api/";
    private static final String PAYMENT_REVIEW = "https://p-m-review.vendor.example/payment/";
    private static final String MPAY_REVIEW = "https://mpay-review.vendor.example";

    /* *******************************发版地址****************************************** */
    private static final String SDKAPI_RELEASE = "https://sdkapi.vendor.example/api/sdk/v2/";
    /**
     * Release (0) bases, also used for unlisted environments and, outside the app-data group, for
     * SA and EA.
     */
    private static final String APPDATA_RELEASE = "https://appdata.vendor.example/api/";
    private static final String PAYMENT_RELEASE = "https://p-m.vendor.example/payment/";
    private static final String MPAY_RELEASE = "https://mpay.vendor.example";

    private static final String SDKAPI_PARTNER_A = "https://sdkapi.partner-a.example/api/sdk/v2/";
    private static final String APPDATA_PARTNER_A = "https://appdata.partner-a.example/api/";
    private static final String PAYMENT_PARTNER_A = "https://p-m.partner-a.example/payment/";
    private static final String MPAY_PARTNER_A = "https://mpay.partner-a.example";

    private static final String SDKAPI_PARTNER_B = "https://sdkapi.partner-b.example/api/sdk/v2/";
    private static final String PAYMENT_PARTNER_B = "https://p-m.partner-b.example/payment/";
    private static final String MPAY_PARTNER_B = "https://mpay.partner-b.example";

    private static final String SDKAPI_PARTNER_C = "https://sdkapi.partner-c.example/api/sdk/v2/";
    private static final String APPDATA_PARTNER_C = "https://appdata.partner-c.example/api/";
    private static final String PAYMENT_PARTNER_C = "https://p-m.partner-c.example/payment/";
    private static final String MPAY_PARTNER_C = "https://mpay.partner-c.example";

    /**
     * Built at class load from the q1_domain string resource, so resources must be readable when
     * UrlConfig is first used.
     */
    private static final String APPDATA_DOMAIN = "https://appdata." + ResUtils.getString(R.string.q1_domain) + "/api/";
    private static final String PAYMENT_DOMAIN = "https://p-m." + ResUtils.getString(R.string.q1_domain) + "/payment/";
    private static final String SDKAPI_DOMAIN = "https://sdkapi." + ResUtils.getString(R.string.q1_domain) + "/api/sdk/v2/";
    private static final String MPAY_DOMAIN = "https://mpay." + ResUtils.getString(R.string.q1_domain);

    public static String buildUrl(ApiPath apiPath) {

        // For example, GET_TIME in environment 4 gives the test SDK API base followed by
        // "accounts/date". FREE has an empty path, so its URL is the bare mpay base.
        return resolveBaseUrl(apiPath) + apiPath.getPath();
    }

    // environment: 4 test, 3 review, 2 SA, 1 EA, 0 release
    public static String resolveBaseUrl(ApiPath apiPath) {
        int environment = 0;

        // Read on every call, so each URL uses whatever config is current at that moment.
        SdkConfig sdkConfig = SdkFacade.getInstance().getConfig();
        // Metadata gives the default, with -1 meaning unset and mapped to release. A non-null SDK
        // config overrides it completely, even when metadata is set.
        if(Q1MetaUtils.getEnvironment() == -1 ){
            environment = 0; }
        else {
            environment = Q1MetaUtils.getEnvironment(); }
        if (null != sdkConfig) {
            environment = sdkConfig.getEnvironment();
        }

        Q1LogUtils.d("environment：" + environment);
        String url = null;
        // Consulted only in environment 0.
        String domain = SdkFacade.getInstance().getDomain();
        switch (apiPath) {
            case LOG_START:
            case LOG_LOGIN:
                // Only the exact values 4, 3, 2, 1 and 0 select a base here; anything else falls
                // to the final else.
                if (environment == 4) {
                    url = APPDATA_4G;
                } else if (environment == 3) {
                    url = APPDATA_REVIEW;
                } else if (environment == 2) {
                    // Only this logging group has SA (2) and EA (1) bases: a host from metadata,
                    // or the built-in base when that host is null or empty.
                    url = Q1MetaUtils.hostAppDataSA();
                    Q1LogUtils.d("hostAppDataSA:" + url);
                    if (TextUtils.isEmpty(url)) {
                        url = APPDATA_SA;
                    }
                } else if (environment == 1) {
                    url = Q1MetaUtils.hostAppDataEA();
                    Q1LogUtils.d("hostAppDataEA:" + url);
                    if (TextUtils.isEmpty(url)) {
                        url = APPDATA_EA;
                    }
                } else if (environment == 0) {
                    if(TextUtils.isEmpty(domain)) {
                        url = APPDATA_RELEASE;
                    }
                    else {
                        // String.format runs over the prebuilt domain string with domain as
                        // argument; with no format specifier in that string, the argument is not
                        // inserted.
                        url = String.format(APPDATA_DOMAIN,domain);
                    }
                } else {
                    // Any other value, e.g. 5 from the config, uses the release base.
                    url = APPDATA_RELEASE;
                }
                break;
            case FREE:
                if (environment == 4) {
                    url = MPAY_4G;
                } else if (environment == 3) {
                    url = MPAY_REVIEW;
                } else if (environment == 0) {
                if(TextUtils.isEmpty(domain)) {
                    url = MPAY_RELEASE;
                }
                else {
                    // Gives the same kind of result as the app-data case: the mpay base built from
                    // q1_domain.
                    url = String.format(MPAY_DOMAIN,domain);
                }
                } else {
                    // Environments 1, 2 and any unlisted value use the release mpay base and
                    // ignore the configured domain.
                    url = MPAY_RELEASE;
                }
                break;
            case ORDER:
            case COUPONLIST:
                if (environment == 4) {
                    url = PAYMENT_4G;
                } else if (environment == 3) {
                    url = PAYMENT_REVIEW;
                } else if (environment == 0) {
                if(TextUtils.isEmpty(domain)) {
                    url = PAYMENT_RELEASE;
                }
                else {
                    url = String.format(PAYMENT_DOMAIN,domain);
                }
                } else {
                    // Payment likewise has no SA or EA base of its own, so those use release.
                    url = PAYMENT_RELEASE;
                }
                break;
            case UPLOAD_IMAGE:
                // Upload only separates test from everything else; review and release share the
                // ops base.
                if (environment == 4) {
                    url = BULLETIN_TEST;
                } else {
                    url = OPS_API;
                }
                break;
            default:
                // Every other ApiPath resolves here, such as login, token refresh and red-packet
                // endpoints.
                if (environment == 4) {
                    url = SDKAPI_4G;
                } else if (environment == 3) {
                    url = SDKAPI_REVIEW;
                } else if (environment == 0) {
                if(TextUtils.isEmpty(domain)) {
                    url = SDKAPI_RELEASE;
                }
                else {
                    url = String.format(SDKAPI_DOMAIN,domain);
                }
                }
                else {
                    // Environments 1, 2 and unlisted values use the release SDK API base.
                    url = SDKAPI_RELEASE;
                }
                break;
        }

        // Every branch assigns url, so the result is non-null; a null apiPath throws at the
        // switch.
        return url;
    }

    /**
     * Each constant carries only a relative path, which buildUrl appends to the base.
     * ResponseHandler compares failed urls against buildUrl of several constants.
     */
    public enum ApiPath {
        /**
         * 获取客户端配置参数
         */
        GET_APPSETTING("appsetting"),
        /**
         * 游客登录
         */
        GUEST_LOGIN("accounts/action/login/visitor"),
        /**
         * 账号登录
         */
        ACCOUNT_LOGIN("accounts/action/login/account"),
        /**
         * 手机短信验证登录
         */
        PHONE_LOGIN("accounts/action/login/mobile"),
        /**
         * 账号注册
         */
        ACCOUNT_REGISTER("accounts/action/register/account"),
        /**
         * 请求验证码
         */
        REQUEST_CAPTCHA("captchas/action/send"),
        /**
         * 检查用户是否已绑定
         */
        BINDING_CHECK("profile/bind/check"),
        /**
         * 手机快速登录
         */
        PHONE_QUICKLY_LOGIN("accounts/action/login/quickly"),
        /**
         * 实名认证
         */
        REAL_NAME("profile/bind/realname"),
        /**
         * 找回密码
         */
        FIND_PWD("profile/find/pwd"),
        /**
         * 修改密码
         */
        CHANGE_PWD("profile/change/pwd"),

        /**
         * 绑定手机
         */
        BIND_MOBILE("profile/bind/mobile"),

        /**
         *record the start time
         * */
        LOG_START("AppLog/AddAppStartLog"),

        /**
         * record the login time
         * */
        LOG_LOGIN("AppLog/AddAppLoginLog"),

        /**
         * 验证密码
         */

        BIND_PWD("profile/bind/pwd"),

        /**
         *  获取验证码-绑定手机
         * */
        BIND_CAPTCHA("profile/bind/captcha"),

    /**
     * 验证短信验证码
     * */
        CHECK_CAPTCHAS("captchas/action/check"),

        /**
         *  获取验证码-找回密码
         */
        SEND_CAPTCHA("captchas/action/send/account"),

        /**
         * 验证手机号码是否存在
         */
        CHECK_MOBILE("accounts/action/mobile/validate"),

        /**
         * 游客、渠道、游客升级到账号或者手机刷新令牌
         */
        REFRESH_TAKENS("tokens/action/refresh"),

    /**
     * 游客、渠道判断账号是否存在
     */
        ACCOUNT_EXIST("accounts/action/exist"),

        /**
         * Empty path, so buildUrl returns just the mpay base.
         */
        FREE(""),

        /**
         * 订单
         */
        ORDER("MOrderAdd"),

        /**
         * 用户详细信息
         */
        USERINFO("profile/detail"),
        /**
         * 第三方快捷登录后设置账号
         */
        SET_ACCOUNT("profile/bind/mobile/account/set"),


        /**
         * 是否已领取过领过红包
         */
        REDPACKET_ISEXIST("redpacket/verify/isexist"),
        /**
         * 红包首页
         */
        REDPACKET_MAIN("redpacket/main"),
        /**
         * 提现记录
         */
        REDPACKET_WITHDRAW_RECORD("redpacket/withdraw/record"),
        /**
         * 余额记录
         */
        REDPACKET_WALLET_RECORD("redpacket/wallet/record"),
        /**
         * 提现页面主接口返回信息
         */
        REDPACKET_WITHDRAW_MAIN("redpacket/withdraw/main"),
        /**
         * 提现
         */
        REDPACKET_WITHDRAW("redpacket/withdraw"),
        /**
         * 领取红包
         */
        REDPACKET_WALLET_RECEIVE("redpacket/wallet/receive"),
        /**
         * 绑定alipay
         */
        REDPACKET_BIND_ALIPAY("redpacket/bind/alipay"),
        /**
         * 绑定weChat
         */
        REDPACKET_BIND_WXCHAT("redpacket/bind/wechat"),
        /**
         * 模板
         */
        REDPACKET_WITHDRAW_TEMPLATE("redpacket/withdraw/template"),

        ACCOUNT_RECOMMEND("accounts/recommend"),

        /**
         * 注册登录
         */
        REG_LOGIN("accounts/action/registerlogin/account"),
        /**
         * 防沉迷
         */
        ADDICATION("profile/prevent/addiction"),
        /**
         * newCouponList
         */
        COUPONLIST("GetMCouponList"),
        /**
         * 图片上传
         */
        UPLOAD_IMAGE("bulletin/photo/upload"),
        /**
         * 当前时间
         */
        GET_TIME("accounts/date");

        /**
         * Relative path with no leading slash; the SDK API, app-data, payment and upload bases end
         * in a slash, but the mpay bases do not.
         */
        private String path;

        public String getPath() {
            return path;
        }

        ApiPath(String path) {
            this.path = path;
        }
    }
}
