/*
 * Holds the signed-in user, its tokens and login listeners. handleLogin and refreshUserInfo take a
 * LoginEntity from the server. getUserInfo feeds the welcome shown at the end of login, and
 * notifyLoginState fans a state code out to registered callbacks.
 */
package com.q1.sdk.service;

import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;

/**
 * The signed-in user and its tokens (implemented by g.manager.UserManager).
 */
public interface UserSession {
    void login();

    void logout();

    String getRefreshToken();

    String getAccessToken();

    void addLoginStateCallback(LoginStateCallback callback);

    void removeLoginStateCallback(LoginStateCallback callback);

    void notifyLoginState(int state);

    int getNoneKid();

    void clearSession();

    void refreshUserState();

    void handleLogin(LoginEntity data, boolean registered);

    UserInfo getUserInfo();

    UserInfo refreshUserInfo(LoginEntity data);

    void saveRegisterAccount(String name, String password);

    void reportLoginFail();

    int getLoginType();

    void onPrivacyRefused();
}
