/*
 * One-key operator phone login: initShanyan sets up the provider and getPhoneInfo prepares a
 * number. The auth page is then opened and its loading overlay and state are controlled. Results
 * come back through InnerCallback<Integer>.
 */
package com.q1.sdk.service;

import com.q1.sdk.callback.InnerCallback;

/**
 * One-key (operator) phone login (implemented by g.manager.LoginManager).
 */
public interface LoginService {
    void initShanyan(InnerCallback<Integer> callback);

    void getPhoneInfo(InnerCallback<Integer> callback, int type);

    void refreshSupport();

    boolean checkSupported();

    void finishAuth();

    void showLoading();

    void hideLoading();

    void setLoadingVisibility(boolean visibility);

    void openLoginAuth();

    void startAuthentication(InnerCallback<Integer> callback);

    boolean isAuthPageOpen();
}
