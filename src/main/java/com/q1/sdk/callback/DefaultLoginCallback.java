/*
 * Handles the result of a login request. On success it clears pending register-account data,
 * closes the one-key auth page or loading view, and then does one of two things. For a session
 * refresh it only refreshes user info and reports. Otherwise it sends type-specific success
 * reports, hands the data to the session or the random-register screen, and saves the account. On
 * failure it hides loading, shows the bind-phone UI or a toast, forwards the code to
 * CallbackManager and sends failure reports. Builder gathers the fields that select these
 * branches.
 */
package com.q1.sdk.callback;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.LoginService;
import com.q1.sdk.service.UserSession;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * 默认的登录处理器
 *
 */
public class DefaultLoginCallback implements InnerCallback<LoginEntity> {

    private String username;
    private String password;
    //登录方式
    private int loginType;
    private int reportType;
    //是否授权
    private boolean isRefreshSession = false;
    private boolean isStorage = false;
    private boolean isVisitor = false;
    /**
     * Both this service and the support flag below are captured when the callback is constructed;
     * support decides whether finishAuth or hideLoading runs on success.
     */
    private LoginService manager = SdkManager.getOneKeyLoginManager();
    boolean support = SdkManager.getOneKeyLoginManager().checkSupported();

    /**
     * With this constructor loginType and reportType stay 0, so no type-specific report fires.
     * username stays null and is later filled from the session before saving.
     */
    public DefaultLoginCallback() {
        Q1LogUtils.d("login xxxxx:" + Q1SpUtils.getLoginType());
    }

    /**
     * Copies every Builder field. The logged toString leaves out the password.
     */
    public DefaultLoginCallback(Builder builder) {
        this.username = builder.userName;
        this.password = builder.passWord;
        this.loginType = builder.loginType;
        this.reportType = builder.reportType;
        this.isRefreshSession = builder.isRefreshSession;
        this.isStorage = builder.isStorage;
        this.isVisitor = builder.isVisitor;
        Q1LogUtils.d("login builder:" + builder.toString());
    }

    /**
     * Type reports are independent ifs, so several can fire at once. For example, loginType 2 with
     * reportType 2 reports both upgrade-register success and account-login success.
     */
    @Override
    public void onSuccess(LoginEntity data, String url) {
        UserSession sessionManager = SdkManager.getUserSession();
        // Resets the saved register account to empty strings before the new login is processed.
        sessionManager.saveRegisterAccount("", "");
        SpUtils.putBoolean("q1_edit_save", false);
        SdkFacade.getInstance().putExtra("isBind", Boolean.FALSE);
        Q1LogUtils.d(loginType + ",login success" + data.toString());
        if (support) {
            manager.finishAuth();
        } else {
            manager.hideLoading();
        }
        // A refresh returns here, so it skips type reports, handleLogin and saving the account.
        if (isRefreshSession) {
            sessionManager.refreshUserInfo(data);
            ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.resultParams(url, 0));
            return;
        }
        if (loginType == 3) {
            setReport(ReportConstants.REQUEST_ONE_KEY_LOGIN_SUC, url, 0);
        }
        if (reportType == 2) {
            setReport(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_SUC, url, 0);
        }
        if (loginType == 1) {
            setReport(ReportConstants.REQUEST_PHONE_LOGIN_SUC, url, 0);
        }
        if (loginType == 2 || reportType == 1) {
            setReport(ReportConstants.REQUEST_ACCOUNT_LOGIN_SUC, url, 0);
        }
        if (loginType == 4) {
            setReport(ReportConstants.REQUEST_VISITOR_LOGIN_SUC, url, 0);
        }
        Q1LogUtils.d("loginType:" + loginType + ",isStorage：" + isStorage);
        // Type 6 goes to the random-register screen with the entered credentials instead of
        // handleLogin, so the session is not handled on this path.
        if (loginType == 6) {
            RandomRegisterEntity randomRegisterEntity = new RandomRegisterEntity();
            randomRegisterEntity.setAccount(username);
            randomRegisterEntity.setPass(password);
            randomRegisterEntity.setStoragePermission(isStorage);
            randomRegisterEntity.setLoginEntity(data);
            randomRegisterEntity.setRandomAccount(true);
            AccountPresenter uiManager = SdkManager.getAccountPresenter();
            uiManager.showRandomRegister(randomRegisterEntity);
        } else {
            sessionManager.handleLogin(data, false);
        }

        // For a visitor, 4 is stored under its own key and loginType is replaced by
        // Q1SpUtils.getLoginType(). The account is then saved with that value, not 4.
        if (loginType == 4) {
            SpUtils.putInt("q1_save_visitor_login_type", loginType);
            loginType = Q1SpUtils.getLoginType();
        }
        // Types 5 and 6 are saved as account type 2. Because this rewrites the field, a later call
        // on the same instance sees the changed type.
        if (loginType == 5 || loginType == 6) {
            loginType = 2;
        }
        // An empty or null username is taken from the user info that refreshUserInfo returns,
        // which also refreshes the session with this data.
        if (TextUtils.isEmpty(username)) {
            username = SdkManager.getUserSession().refreshUserInfo(data).getUserName();
        }
        SdkManager.getAccountStore().saveAccount(username, password, loginType, sessionManager.getUserInfo());

    }

    /**
     * Unlike onSuccess, a supported one-key flow only hides loading here. finishAuth is left to
     * the bind-phone branch.
     */
    @Override
    public void onFailure(int code, String message) {
        if (support) {
            manager.setLoadingVisibility(false);
        } else {
            manager.hideLoading();
        }
        AccountPresenter uiManager = SdkManager.getAccountPresenter();
        Q1LogUtils.d("login onFailure errorCode:" + code + ",msg:" + message + "，username：" + username);
        // Codes 2 and 3 store the username as the "account" extra, close auth and open bind-phone
        // with the code. Code 2 sends both alert reports and code 3 only the second. Other codes
        // toast the message unless it is empty.
        if (code == 2 || code == 3) {
            SdkFacade.getInstance().putExtra("account", username);
            manager.finishAuth();
            if (code == 2) {
                ReportHelper.report(ReportConstants.SHOW_NOBIND_PHONE_ALERT);
            }
            ReportHelper.report(ReportConstants.SHOW_MOBILE_DIFF_BINDPHONE_ALERT);
            uiManager.showBindPhone(code);
        } else if (!TextUtils.isEmpty(message)) {
            Q1ToastUtils.showTips(message);
        }
        // The app is notified with null data for every failure code, before any report is sent.
        CallbackManager.getInstance().onLoginResult(code, null, message);
        // Unlike onSuccess there is no early return, so a refresh failure also sends the
        // type-specific reports.
        if (isRefreshSession) {
            setReport(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, message, code);
        }
        if (loginType == 3) {
            setReport(ReportConstants.REQUEST_ONE_KEY_LOGIN_FAILED, message, code);
        }
        if (reportType == 2) {
            setReport(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_FAILED, message, code);
        }
        if (loginType == 2 || reportType == 1) {
            setReport(ReportConstants.REQUEST_ACCOUNT_LOGIN_FAILED, message, code);
        }
        if (loginType == 1) {
            setReport(ReportConstants.REQUEST_PHONE_LOGIN_FAILED, message, code);
        }
        if (loginType == 4) {
            setReport(ReportConstants.REQUEST_VISITOR_LOGIN_FAILED, message, code);
        }

        // The generic login-fail report is sent for every failure, in addition to any
        // type-specific one.
        setReport(ReportConstants.Q1_USER_LOGIN_FAIL, message, code);
        SdkManager.getUserSession().reportLoginFail();

    }

    /**
     * Wraps the message and code into result params. On success the url is passed as the message
     * with code 0.
     */
    private void setReport(String action, String msg, int code) {
        ReportHelper.report(action, ReportHelper.resultParams(msg, code));
    }

    /**
     * Unset fields keep Java defaults: null strings, 0 for both types, false for the flags. Each
     * build() makes a new callback from the current values.
     */
    public static class Builder {
        private String userName;
        private String passWord;
        private int loginType;
        private int reportType;
        //授权
        private boolean isRefreshSession;
        //游客
        private boolean isVisitor = false;
        //存储权限
        private boolean isStorage = false;

        public Builder userName(String value) {
            userName = value;
            return this;
        }

        public Builder passWord(String value) {
            passWord = value;
            return this;
        }

        public Builder loginType(int value) {
            loginType = value;
            return this;
        }

        public Builder isRefreshSession(boolean value) {
            isRefreshSession = value;
            return this;
        }

        public Builder reportType(int value) {
            reportType = value;
            return this;
        }

        public Builder isStorage(boolean value) {
            isStorage = value;
            return this;
        }

        public Builder isVisitor(boolean value) {
            isVisitor = value;
            return this;
        }

        public DefaultLoginCallback build() {
            return new DefaultLoginCallback(this);
        }

        /**
         * The password is deliberately left out so it does not reach the log written by the
         * constructor.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "userName='" + userName + '\'' +
                    ", loginType=" + loginType +
                    ", isRefreshSession=" + isRefreshSession +
                    ", reportType=" + reportType +
                    ", isStorage=" + isStorage +
                    ", isVisitor=" + isVisitor +
                    '}';
        }
    }


}
