/*
 * Builds and sends the platform requests. Each public method picks an ApiPath, builds its
 * parameter map with ParamBuilder and hands it to one of three senders: POST JSON, GET or PATCH
 * JSON. Each sender attaches the session header and wraps the InnerCallback in a ResponseHandler
 * built from the same method name, url and params. The token lives in one static field set by
 * setAuthToken, and it is read when a request is sent. uploadImage and createOrder skip
 * ResponseHandler and call HttpUtils directly with their own callbacks.
 */
package com.q1.sdk.helper;

import android.text.TextUtils;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.callback.UploadCallback;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.OrderEntity;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.entity.redpacket.WalletRecordEntity;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.network.ResponseHandler;
import com.q1.sdk.network.UrlConfig;
import com.q1.sdk.network.UrlConfig.ApiPath;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests to the platform's servers. Each one goes to its UrlConfig.ApiPath with the session
 * token in the "q1-passport-session" header, through a ResponseHandler, so a 401/403 reply is
 * replayed with the same method, url and params after the token is refreshed.
 * Passwords, phone numbers, names and id numbers arrive here already encrypted (CryptoHelper).
 */
public class SignedRequests {

    private static final String HEADER_SESSION = "q1-passport-session";

    /**
     * Empty means no token; it is never null, so headers() can test it with TextUtils.isEmpty
     * alone.
     */
    private static String authToken = "";

    public static void setAuthToken(String accessToken) {
        // Null is stored as "", so passing null drops the session header from later requests.
        authToken = accessToken == null ? "" : accessToken;
    }

    private static Map<String, Object> headers() {
        // A fresh map for each request; with no token set it stays empty and the request goes
        // without the session header.
        Map<String, Object> headers = new HashMap<>();
        if (!TextUtils.isEmpty(authToken)) {
            headers.put(HEADER_SESSION, authToken);
        }
        return headers;
    }

    /**
     * The lowercase method name given here is kept by the handler together with url and params;
     * each sender passes the name that matches its own HttpUtils call.
     */
    private static <T> ResponseHandler<T> handler(String method, String url, boolean showLoading,
                                                  Map<String, Object> params, InnerCallback<T> callback) {
        return new ResponseHandler.RequestBuilder<T>()
                .setUrl(url)
                .setMethod(method)
                .setParams(params)
                .setCallback(callback)
                .setShowLoading(showLoading)
                .build();
    }

    public static <T> void sendPostWithHeaders(String url, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        // headers() is evaluated here, at send time, so a token set after this call does not reach
        // this request.
        HttpUtils.postJson(url, params, headers(), handler("post", url, showLoading, params, callback));
    }

    public static <T> void sendGetWithHeaders(String url, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        // GET sends the map as query parameters, not as a JSON body.
        HttpUtils.get(url, params, headers(), handler("get", url, showLoading, params, callback));
    }

    public static <T> void sendPatch(String url, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        HttpUtils.patchJson(url, params, headers(), handler("patch", url, showLoading, params, callback));
    }

    /* ******************************* 登录 / 注册 ******************************* */

    public static void refreshTokens(InnerCallback<LoginEntity> callback, boolean showLoading) {
        // The refresh token is read from Q1SpUtils storage, not from authToken, while the current
        // session header is still attached.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.REFRESH_TAKENS), showLoading,
                ParamBuilder.of("refreshToken", Q1SpUtils.getRefreshToken()), callback);
    }

    public static void phoneQuicklyLogin(String token, boolean showLoading, InnerCallback<LoginEntity> callback) {
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.PHONE_QUICKLY_LOGIN), showLoading,
                ParamBuilder.of("token", token), callback);
    }

    /**
     * 手机验证码登录 (captcha from requestCaptcha type 1)
     */
    public static void phoneLogin(String encMobile, String code, InnerCallback<LoginEntity> callback) {
        // Always shows loading; mobile and captcha travel together in one JSON body.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.PHONE_LOGIN), true,
                ParamBuilder.create().put("mobile", encMobile).put("captcha", code).build(), callback);
    }

    /** Signs in this device as a visitor. */
    public static void visitorLogin(InnerCallback<LoginEntity> callback) {
        // The only parameter is the id from Q1Utils.uuid(); no account or password is sent.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.GUEST_LOGIN), true,
                ParamBuilder.of("uuid", Q1Utils.uuid()), callback);
    }

    public static void accountLogin(String account, String encPwd, InnerCallback<LoginEntity> callback) {
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.ACCOUNT_LOGIN), true,
                ParamBuilder.create().put("account", account).put("password", encPwd).build(), callback);
    }

    /**
     * @param upgrade true when a signed-in visitor becomes this account
     */
    public static void accountRegister(String account, String encPwd, boolean upgrade, InnerCallback<LoginEntity> callback) {
        // upgrade is sent as a JSON boolean next to the account and the encrypted password.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.ACCOUNT_REGISTER), true,
                ParamBuilder.create().put("account", account).put("password", encPwd).put("upgrade", upgrade).build(), callback);
    }

    public static void regLogin(String account, String encPwd, InnerCallback<LoginEntity> callback) {
        // Same body as accountLogin, account and password, but sent to REG_LOGIN.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.REG_LOGIN), true,
                ParamBuilder.create().put("account", account).put("password", encPwd).build(), callback);
    }

    public static void checkAccountExist(String account, InnerCallback<Boolean> callback) {
        // Sent without a loading indicator; the Boolean result is parsed from the server reply by
        // the handler.
        sendGetWithHeaders(UrlConfig.buildUrl(ApiPath.ACCOUNT_EXIST), false, ParamBuilder.of("account", account), callback);
    }

    public static void getRecommendedAccounts(InnerCallback<RegAccountsEntity> callback) {
        // An empty map rather than null, as in getServerTime, so the sender and handler always get
        // a map.
        sendGetWithHeaders(UrlConfig.buildUrl(ApiPath.ACCOUNT_RECOMMEND), true, new HashMap<String, Object>(), callback);
    }

    public static void getServerTime(InnerCallback<Long> callback) {
        sendGetWithHeaders(UrlConfig.buildUrl(ApiPath.GET_TIME), false, new HashMap<String, Object>(), callback);
    }

    /* ******************************* 验证码 ******************************* */

    /**
     * @param type 1 手机登录, 5 绑定手机
     */
    public static void requestCaptcha(String encMobile, int type, InnerCallback<String> callback) {
        // The type selects the purpose listed above and goes as a plain int, while the mobile is
        // already encrypted.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.REQUEST_CAPTCHA), true,
                ParamBuilder.create().put("mobile", encMobile).put("type", type).build(), callback);
    }

    /**
     * Captcha to the phone bound to an account: type 3 绑定账号, 4 找回密码.
     */
    public static void sendCaptcha(String account, int type, InnerCallback<String> callback) {
        // Unlike requestCaptcha this takes the account rather than a phone number.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.SEND_CAPTCHA), true,
                ParamBuilder.create().put("account", account).put("type", type).build(), callback);
    }

    /**
     * On success the result is the token findPassword needs.
     */
    public static void checkCaptchas(String account, String code, int type, InnerCallback<String> callback) {
        // Account, captcha and type go in one body; on success the returned string is what
        // findPassword takes as its token argument.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.CHECK_CAPTCHAS), true,
                ParamBuilder.create().put("account", account).put("captcha", code).put("type", type).build(), callback);
    }

    /* ******************************* 账号资料 ******************************* */

    /**
     * @param upgrade true when a visitor becomes a phone user by this binding
     */
    public static void bindMobile(String encMobile, String code, boolean upgrade, InnerCallback<String> callback) {
        // upgrade travels as a boolean next to the encrypted mobile and the captcha.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.BIND_MOBILE), true,
                ParamBuilder.create().put("mobile", encMobile).put("captcha", code).put("upgrade", upgrade).build(), callback);
    }

    public static void bindCaptcha(String bindKey, String code, InnerCallback<String> callback) {
        // bindKey is sent under the "account" key.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.BIND_CAPTCHA), true,
                ParamBuilder.create().put("account", bindKey).put("captcha", code).build(), callback);
    }

    public static void bindPassword(String account, String encPwd, InnerCallback<String> callback) {
        // PATCH through sendPatch, not POST, with the same account and password pair as
        // accountLogin.
        sendPatch(UrlConfig.buildUrl(ApiPath.BIND_PWD), true,
                ParamBuilder.create().put("account", account).put("password", encPwd).build(), callback);
    }

    public static void checkBinding(String account, InnerCallback<BindingEntity> callback) {
        // Shows loading; the reply is parsed into a BindingEntity.
        sendGetWithHeaders(UrlConfig.buildUrl(ApiPath.BINDING_CHECK), true, ParamBuilder.of("account", account), callback);
    }

    public static void verifyRealName(String encName, String encIdCard, InnerCallback<String> callback) {
        // Both values go already encrypted, under the keys realName and idCard.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.REAL_NAME), true,
                ParamBuilder.create().put("realName", encName).put("idCard", encIdCard).build(), callback);
    }

    public static void findPassword(String account, String encPwd, String token, InnerCallback<String> callback) {
        // Account, new encrypted password and the checkCaptchas token go together in one PATCH.
        sendPatch(UrlConfig.buildUrl(ApiPath.FIND_PWD), true,
                ParamBuilder.create().put("account", account).put("password", encPwd).put("token", token).build(), callback);
    }

    public static void setAccount(String account, String encPwd, String captcha, InnerCallback<String> callback) {
        // The captcha goes with the new account and encrypted password in one PATCH to
        // SET_ACCOUNT.
        sendPatch(UrlConfig.buildUrl(ApiPath.SET_ACCOUNT), true,
                ParamBuilder.create().put("account", account).put("password", encPwd).put("captcha", captcha).build(), callback);
    }

    /* ******************************* 图片 / 支付 ******************************* */

    /**
     * Multipart upload of the file at path; the reply {"code":200,"result":{"url":..}} has no
     * envelope, so it comes back whole.
     */
    public static void uploadImage(String gameId, String channelId, String world, String actorId, String actorName,
                                   String path, final InnerCallback<UploadEntity> callback) {
        // The five role fields go as form params beside the file read from path.
        Map<String, Object> params = ParamBuilder.create().put("gameId", gameId).put("channelId", channelId)
                .put("world", world).put("actorId", actorId).put("actorName", actorName).build();
        // Calls HttpUtils.upload directly with its own UploadCallback, so no ResponseHandler is
        // involved and the token-refresh replay does not apply.
        HttpUtils.upload(UrlConfig.buildUrl(ApiPath.UPLOAD_IMAGE), path, headers(), params, new UploadCallback<UploadEntity>() {
            @Override
            public void onProgressUpload(int progress) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(UploadEntity data) {
                // Success is forwarded with an empty message.
                callback.onSuccess(data, "");
            }

            @Override
            public void onFailure(int code, Throwable t) {
                // Only the Throwable's message is passed on, which is null for a Throwable created
                // without one.
                callback.onFailure(code, t.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 下单: the payment server answers {"code":1,"message":..,"url":..} without the envelope.
     */
    public static void createOrder(int channelId, int serverId, String roleId, String userId, String money,
                                   String orderItem, String orderNo, String orderSign, String developerPayload,
                                   ResponseCallback<OrderEntity> callback) {
        // All nine fields go as params in a single map, and money stays a String here.
        Map<String, Object> params = ParamBuilder.create().put("channelId", channelId).put("serverId", serverId)
                .put("roleId", roleId).put("userId", userId).put("money", money).put("orderItem", orderItem)
                .put("orderNo", orderNo).put("orderSign", orderSign).put("developerPayload", developerPayload).build();
        // Uses HttpUtils.post with the caller's ResponseCallback directly, so the reply is parsed
        // as OrderEntity without a ResponseHandler.
        HttpUtils.post(UrlConfig.buildUrl(ApiPath.ORDER), params, headers(), callback);
    }

    /* ******************************* 红包 ******************************* */

    public static void checkRedPacketExist(int serverId, InnerCallback<String> callback) {
        // Runs without a loading indicator, unlike the other red-packet requests.
        sendGetWithHeaders(UrlConfig.buildUrl(ApiPath.REDPACKET_ISEXIST), false, ParamBuilder.of("serverId", serverId), callback);
    }

    public static void requestRedPacketInfo(int page, int serverId, InnerCallback<RedPacketEntity> callback) {
        // page and serverId go as query params of a GET.
        sendGetWithHeaders(UrlConfig.buildUrl(ApiPath.REDPACKET_MAIN), true,
                ParamBuilder.create().put("page", page).put("serverId", serverId).build(), callback);
    }

    public static void receiveWalletReward(Integer[] rewardIds, InnerCallback<String> callback) {
        // Arrays.asList turns the array into a List for the JSON body; a null array throws
        // NullPointerException here, before anything is sent.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.REDPACKET_WALLET_RECEIVE), true,
                ParamBuilder.of("rewardIds", Arrays.asList(rewardIds)), callback);
    }

    public static void getWalletRecords(int userId, int redPacketId, InnerCallback<List<WalletRecordEntity>> callback) {
        // Both ids go as query params of a GET.
        sendGetWithHeaders(UrlConfig.buildUrl(ApiPath.REDPACKET_WALLET_RECORD), true,
                ParamBuilder.create().put("userId", userId).put("redPacketId", redPacketId).build(), callback);
    }

    public static void getWalletWay(int redPacketId, int userId, InnerCallback<WalletWayEntity> callback) {
        sendGetWithHeaders(UrlConfig.buildUrl(ApiPath.REDPACKET_WITHDRAW_MAIN), true,
                ParamBuilder.create().put("redPacketId", redPacketId).put("userId", userId).build(), callback);
    }

    public static void getWithdrawTemplates(int redPacketId, InnerCallback<List<WithdrawTemplateEntity>> callback) {
        sendGetWithHeaders(UrlConfig.buildUrl(ApiPath.REDPACKET_WITHDRAW_TEMPLATE), true,
                ParamBuilder.of("redPacketId", redPacketId), callback);
    }

    public static void getWithdrawalRecords(int userId, int redPacketId, InnerCallback<List<WithdrawalRecordEntity>> callback) {
        sendGetWithHeaders(UrlConfig.buildUrl(ApiPath.REDPACKET_WITHDRAW_RECORD), true,
                ParamBuilder.create().put("userId", userId).put("redPacketId", redPacketId).build(), callback);
    }

    /**
     * @param type 1 支付宝, 2 微信
     */
    public static void withdraw(int userId, int serverId, int redPacketId, double amount, int type, InnerCallback<Integer> callback) {
        // amount is a double, so it is serialised as a JSON number such as 1.5; type picks the
        // payout channel listed above.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.REDPACKET_WITHDRAW), true,
                ParamBuilder.create().put("userId", userId).put("serverId", serverId).put("redPacketId", redPacketId)
                        .put("amount", amount).put("type", type).build(), callback);
    }

    public static void bindAlipay(String authCode, int redPacketId, InnerCallback<String> callback) {
        // Same body as bindWechat, authCode and redPacketId; only the path differs.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.REDPACKET_BIND_ALIPAY), true,
                ParamBuilder.create().put("authCode", authCode).put("redPacketId", redPacketId).build(), callback);
    }

    public static void bindWechat(String authCode, int redPacketId, InnerCallback<String> callback) {
        // Same body as bindAlipay, sent to REDPACKET_BIND_WXCHAT.
        sendPostWithHeaders(UrlConfig.buildUrl(ApiPath.REDPACKET_BIND_WXCHAT), true,
                ParamBuilder.create().put("authCode", authCode).put("redPacketId", redPacketId).build(), callback);
    }
}
