/*
 * Read-only token pair and account details returned by login or token refresh.
 */
package com.q1.sdk.entity;

/**
 * Login / token-refresh payload from the server.
 */
public class LoginEntity {
    private String accessToken;
    private String refreshToken;
    private String realName;
    private String mobile;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public String toString() {
        // Prints every field in a fixed order; a null field appears as the text null through
        // string concatenation.
        return "LoginEntity{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
