/*
 * Runs the user's login session. login() first tries to resume a stored access/refresh token pair,
 * which may be imported from the clipboard, by refreshing the tokens. If no pair is stored or the
 * refresh fails, it hands over to the account presenter's interactive login. Each successful login
 * goes through handleLogin: refreshUserInfo stores the tokens, parses the access token into a
 * UserInfo and caches it, then onUserLoggedIn sends analytics and ad events and notifies the
 * facade. logout undoes this by clearing the stored tokens, the repository, the cached user and
 * the request auth token.
 */
package com.q1.sdk.g.manager;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.R;
import com.q1.sdk.ToutiaoHelper;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.LoginTokenEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.helper.LoginSessionHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.UserSession;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.storage.UserInfoRepository;
import com.q1.sdk.storage.impl.DefaultUserInfoRepository;
import com.q1.sdk.utils.ClipBoardUtil;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager implements UserSession {

    public static final String TAG = "UserManager";

    /**
     * Listeners are called in the order they were added. add rejects null but not duplicates, and
     * remove drops only the first matching entry.
     */
    List<LoginStateCallback> loginStateCallbacks = new ArrayList<>();


    /**
     * In-memory copy of the repository's user. refreshUserInfo sets it, the first getUserInfo call
     * loads it, and logout nulls it so the next read goes back to the repository.
     */
    private UserInfo userInfo;

    private final UserInfoRepository userInfoRepository = new DefaultUserInfoRepository();

    @Override
    public void login() {
        // The clipboard import runs before the token reads below, so a pair imported here is the
        // session that login tries to resume.
        if (Q1MetaUtils.isOpenPaste()) {
            pasteLoginToken();
        }
        // The session helper and jump state from any earlier session are reset before this attempt
        // decides which path to take.
        LoginSessionHelper.getInstance().stop();
        CommConstants.clearJumpState();
        ReportHelper.report(ReportConstants.Q1_CALL_LOGIN);
        final String accessToken = getAccessToken();
        Q1LogUtils.d("login token empty:" + TextUtils.isEmpty(accessToken));
        final String refreshToken = getRefreshToken();
        // Both tokens must be non-empty. After logout, which writes "" to both, login goes
        // straight to the presenter login.
        final boolean sessionExisted = !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken);
        if (sessionExisted) {
            ReportHelper.report(ReportConstants.Q1_AUTO_LOGIN);
            SignedRequests.refreshTokens(new InnerCallback<LoginEntity>() {
                @Override
                public void onSuccess(LoginEntity data, String message) {
                    handleLoginSuccess(data,message);
                }

                private void handleLoginSuccess(LoginEntity data, String message) {
                    ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.resultParams(message, 0));
                    // The refreshed entity goes to the login cache first. handleLogin then stores
                    // its tokens and caches the user that getUserInfo reads on the next line.
                    SdkManager.getLoginCache().save(data);
                    handleLogin(data, false);
                    ReportHelper.setAccount(getUserInfo().getUserName());
                }

                @Override
                public void onFailure(int code, String message) {
                    // On a refresh failure the user gets the interactive login and a hint toast.
                    // Two failure events are reported and the stored failure counter goes up by
                    // one.
                    getAccountPresenter().login();
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.login_error_hint_session_valid));
                    ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_FAILED,
                            ReportHelper.resultParams(message, code));
                    ReportHelper.report(ReportConstants.Q1_USER_LOGIN_FAIL, ReportHelper.resultParams(message, code));
                    reportLoginFail();
                }

            }, false);
        } else {
            getAccountPresenter().login();
        }
    }

    /**
     * 从剪切板读取登录令牌
     */
    private void pasteLoginToken() {
        // Both Gson syntax errors and any other exception are caught and only logged, so bad
        // clipboard content never stops login.
        try {
            String content = ClipBoardUtil.paste();
            Q1LogUtils.d("剪切板content length：" + (content == null ? 0 : content.length()));
            if (!TextUtils.isEmpty(content)) {
                LoginTokenEntity loginTokenEntity = GsonUtils.toBean(content, LoginTokenEntity.class);
                if (loginTokenEntity == null) {
                    return;
                }
                String accessToken = loginTokenEntity.getAccessToken();
                String refreshToken = loginTokenEntity.getRefreshToken();
                // A pair is imported only when both tokens are present. The clipboard is cleared
                // after saving, so the same pair is not imported again on the next login.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
                    // The parsed token is used only to get the user id for the appletLogin event.
                    UserInfo userInfo = userInfoRepository.parseToken(loginTokenEntity.getAccessToken());
                    EventParams params = new EventParams.Builder().action("appletLogin").userId(userInfo.getUserId()).build();
                    EventReporter.getInstance().report(params);
                    Q1SpUtils.saveRefreshToken(loginTokenEntity.getRefreshToken());
                    Q1SpUtils.saveAccessToken(loginTokenEntity.getAccessToken());
                    ClipBoardUtil.clear();
                }
            }
        } catch (JsonSyntaxException e) {
            Q1LogUtils.e("Json 解析类型失败" + "msg:" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Q1LogUtils.e("获取剪切板内容异常" + "msg:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private AccountPresenter getAccountPresenter() {
        return SdkManager.getAccountPresenter();
    }

    @Override
    public void logout() {
        // The logout event reads role data from ReportSpUtils. This must happen before
        // clearRoleInfo erases that data at the end of the method.
        EventParams eventParams = new EventParams.Builder()
                .userId(ReportSpUtils.getUserId())
                .roleId(ReportSpUtils.id())
                .roleName(ReportSpUtils.name())
                .serverId(ReportSpUtils.serverId())
                .roleLevel(ReportSpUtils.level())
                .vipLevel(ReportSpUtils.vipLevel()).build();
        EventReporter.getInstance().reportLogout(eventParams);
        Advertiser.getInstance().setUserUniqueId(null);
        // Empty strings count as no session in login's TextUtils.isEmpty check.
        Q1SpUtils.saveAccessToken("");
        Q1SpUtils.saveRefreshToken("");
        userInfoRepository.clear();
        userInfo = null;
        SignedRequests.setAuthToken("");
        Q1LogUtils.d("q1sdk logout");
        LoginSessionHelper.getInstance().stop();
        CommConstants.clearJumpState();

        SdkFacade.getInstance().setLoggedIn(false);
        ReportSpUtils.clearRoleInfo();
    }

    @Override
    public String getRefreshToken() {
        return Q1SpUtils.getRefreshToken();
    }

    @Override
    public String getAccessToken() {
        return Q1SpUtils.getAccessToken();
    }


    @Override
    public void addLoginStateCallback(LoginStateCallback callback) {
        if (callback == null) {
            return;
        }
        loginStateCallbacks.add(callback);
    }

    @Override
    public void removeLoginStateCallback(LoginStateCallback callback) {
        loginStateCallbacks.remove(callback);
    }

    @Override
    public void notifyLoginState(int state) {
        // Null entries are skipped even though addLoginStateCallback never adds one.
        for (LoginStateCallback callback : loginStateCallbacks) {
            if (callback != null) {
                callback.loginStateChanged(state);
            }
        }
    }

    @Override
    public int getNoneKid() {
        // Returns 0 when no user is cached or stored.
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return 0;
        }
        return userInfo.getNoneKid();
    }

    @Override
    public void clearSession() {
        // Only the login cache is cleared here; the tokens in Q1SpUtils stay. Then the interactive
        // login is reopened.
        SdkManager.getLoginCache().clear();
        getAccountPresenter().login();
    }

    @Override
    public void refreshUserState() {
        getAccountPresenter().checkUserInfoSimple();
    }

    @Override
    public void handleLogin(LoginEntity data, boolean registered) {
        // refreshUserInfo returns null when the access token is empty or parsing fails. In that
        // case nothing is reported and no callback runs.
        UserInfo user = refreshUserInfo(data);
        if (null == user) {
            return;
        }
        onUserLoggedIn(user, registered);
    }

    private void reportRegister(UserInfo user) {
        EventParams eventParams = new EventParams.Builder().action("sdkRegister").userId(user.getUserId()).build();
        EventReporter.getInstance().report(eventParams);
        AdParams adParams = new AdParams();
        adParams.registerResult = true;
        Advertiser.getInstance().register(adParams);
        ToutiaoHelper.getInstance().setRegister(adParams.registerResult);
    }

    private void onUserLoggedIn(UserInfo user, boolean registered) {
        // The user id is given to ReportHelper and also stored in prefs under report_user_id.
        ReportHelper.setUserId(user.getUserId());
        SpUtils.putString("report_user_id", user.getUserId());
        Map<String, Object> loginTypeMap = new HashMap<>();
        String account = user.getUserName();
        // An 11-digit numeric account is masked with getStarMobile before it goes into the report
        // map.
        if (MatcherUtils.isNumber11(account)) {
            account = StringUtil.getStarMobile(account);
        }
        loginTypeMap.put(ReportConstants.IS_NEW_USER, user.isNewUser());
        loginTypeMap.put(ReportConstants.USERID, user.getUserId());
        loginTypeMap.put(ReportConstants.ACCOUNT, account);
        loginTypeMap.put(ReportConstants.LOGIN_TYPE, Q1SpUtils.getLoginType());
        loginTypeMap.put(ReportConstants.LAST_LOGIN_TIME, System.currentTimeMillis());

        //如果是新用户
        if (user.isNewUser()) {
            // New users get the register event, the ad register call and register fields added to
            // the map. RANDOM_ACCOUNT takes the caller's registered flag. Register time and
            // account id are set once only. Returning users get the ad login call instead.
            reportRegister(user);
            loginTypeMap.put(ReportConstants.REGISTER_TYPE, Q1SpUtils.getLoginType());
            loginTypeMap.put(ReportConstants.RANDOM_ACCOUNT, registered);
            ReportHelper.report(ReportConstants.Q1_USER_REGISTER_SUC, loginTypeMap);
            ReportHelper.setPropertyOnce(ReportConstants.REGISTER_TIME, Long.valueOf(System.currentTimeMillis()));
            ReportHelper.setPropertyOnce(ReportConstants.ACCOUNT_ID, user.getUserId());
        } else {
            AdParams adParams = new AdParams();
            adParams.loginResult = true;
            Advertiser.getInstance().login(adParams);
            ToutiaoHelper.getInstance().setLogin(adParams.loginResult);

        }
        // Sent for every user, new or returning. For a new user the map also carries the register
        // fields added above.
        ReportHelper.report(ReportConstants.Q1_USER_LOGIN_SUC, loginTypeMap);
        reportLoginStats(user);

        // Without an Application the method stops after reporting, so checkUserInfo and the
        // facade's onLogin are skipped.
        if (SdkFacade.getInstance().getApplication() == null) {
            return;
        }
        getAccountPresenter().checkUserInfo();
        SdkFacade.getInstance().onLogin(user);
    }

    private void reportLoginStats(UserInfo user) {
        // Read, add one, save, then read again. For example, a stored 4 is saved as 5 and
        // TOTAL_LOGIN_SUCCESS is set to 5.
        ReportSpUtils.saveLoginNum("report_login_success_num", ReportSpUtils.getLoginNum("report_login_success_num") + 1);
        ReportHelper.setProperty(ReportConstants.TOTAL_LOGIN_SUCCESS, (long) ReportSpUtils.getLoginNum("report_login_success_num"));
        ReportHelper.setProperty(ReportConstants.REAL_NAME_STATUS, Integer.valueOf(user.getReadNameStatus()));
        ReportHelper.setProperty(ReportConstants.NONEKID, Integer.valueOf(user.getNoneKid()));
        ReportHelper.setProperty(ReportConstants.IS_VISITOR, Boolean.valueOf(user.isVisitor()));
        ReportHelper.setProperty(ReportConstants.LAST_LOGIN_TIME, Long.valueOf(System.currentTimeMillis()));
        // setPropertyOnce keeps the first value it receives, so FIRST_LOGIN_TIME holds the
        // earliest login, while LAST_LOGIN_TIME above is overwritten on every login.
        ReportHelper.setPropertyOnce(ReportConstants.FIRST_LOGIN_TIME, Long.valueOf(System.currentTimeMillis()));
    }

    @Override
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // If the repository returns null, the field stays null and the next call tries to load
            // again.
            userInfo = userInfoRepository.load();
        }
        return userInfo;
    }

    @Override
    public UserInfo refreshUserInfo(LoginEntity data) {
        UserInfo info = null;
        try {
            String token = data.getAccessToken();
            // Both tokens are saved before the emptiness check. An entity with an empty access
            // token still overwrites the stored pair, and the method then returns null.
            Q1SpUtils.saveAccessToken(data.getAccessToken());
            Q1SpUtils.saveRefreshToken(data.getRefreshToken());
            if (TextUtils.isEmpty(data.getAccessToken())) {
                Q1LogUtils.d("refresh failed, token is empty");
                return null;
            }
            // If parseToken throws, info stays null. If a later step throws, the partly filled
            // info is still returned, while this.userInfo keeps its old value.
            info = userInfoRepository.parseToken(token);
            info.setRealName(data.getRealName());
            info.setMobile(data.getMobile());
            if (!TextUtils.isEmpty(info.getMobileNumber())) {
                Q1SpUtils.savePhone(info.getMobileNumber());
            }
            // The raw access token becomes both the user's session and the auth token for signed
            // requests.
            info.setSession(token);
            userInfoRepository.save(info);
            SignedRequests.setAuthToken(token);

            Q1LogUtils.d("refresh user info succeed");
            this.userInfo = info;
            Q1LogUtils.d("userInfo：" + info.toString());
        } catch (Exception e) {
            Q1LogUtils.d("refresh userInfo failed, " + e.getMessage());
        }
        return info;
    }


    @Override
    public void saveRegisterAccount(String name, String password) {
        // Both values are stored under fixed SpUtils keys, and each call replaces the previous
        // pair.
        SpUtils.putString("q1_reg_account", name);
        SpUtils.putString("q1_reg_pass", password);
    }

    @Override
    public int getLoginType() {
        return Q1SpUtils.getLoginType();
    }

    /**
     * The privacy policy was refused with no caller callback: the game hears it through Q1Callback.
     */
    @Override
    public void onPrivacyRefused() {
        // The refusal is reported to the game as agreeResult false.
        CallbackManager.getInstance().onAgreeResult(false);
    }

    @Override
    public void reportLoginFail() {
        // Same read-add-save-read pattern as the success counter. The refresh-failure path in
        // login calls this.
        ReportSpUtils.saveLoginNum("report_login_fail_num", ReportSpUtils.getLoginNum("report_login_fail_num") + 1);
        ReportHelper.setProperty(ReportConstants.TOTAL_LOGIN_FAIL, (long) ReportSpUtils.getLoginNum("report_login_fail_num"));
    }


}
