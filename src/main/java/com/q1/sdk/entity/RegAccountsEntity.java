package com.q1.sdk.entity;

/**
 * Recommended account from the server: {"account":..,"password":..}.
 */
public class RegAccountsEntity {
    /**
     * No setters; both values come only from the server reply.
     */
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
