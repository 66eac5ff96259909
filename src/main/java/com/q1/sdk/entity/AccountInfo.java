/*
 * Holds the accounts stored for this device. Each entry pairs the username, password and login
 * type with the last-login time and the user info.
 */
package com.q1.sdk.entity;

import java.util.List;

/**
 * Accounts that logged in on this device, newest first.
 */
public class AccountInfo {
    /**
     * Null until setAccounts is called. The getter returns this same list, so a caller that edits
     * it edits this holder.
     */
    private List<Account> accounts;

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public static class Account {
        private String username;
        private String password;
        private int loginType;
        /** Last login time, "yyyy-MM-dd HH:mm:ss". */
        private String time;
        private UserInfo userInfo;

        /**
         * Account has no setters, so a new login time or new user info means building a new
         * Account.
         */
        public Account(String username, String password, int loginType, String time, UserInfo userInfo) {
            this.username = username;
            this.password = password;
            this.loginType = loginType;
            this.time = time;
            this.userInfo = userInfo;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public int getLoginType() {
            return loginType;
        }

        public String getTime() {
            return time;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }
}
