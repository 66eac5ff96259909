package com.q1.sdk.entity;

/**
 * Login result for the game callback; carries the logged-in user on success.
 */
public class LoginResult extends Result {
    /**
     * Stays null unless setUserInfo is called, which is the case for a failed login.
     */
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
