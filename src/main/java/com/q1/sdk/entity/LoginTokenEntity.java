package com.q1.sdk.entity;

/**
 * Token pair pasted through the clipboard as JSON {"accessToken":..,"refreshToken":..}.
 */
public class LoginTokenEntity {
    /**
     * Both are null when the clipboard JSON lacks them; check before using.
     */
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
