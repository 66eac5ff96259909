/*
 * Holds one-permission arrays for the SDK's permission requests and two static flags describing
 * how the current login flow was entered. The flags are static, so every caller in the process
 * shares them until clearJumpState resets them.
 */
package com.q1.sdk.constant;

import android.Manifest;

/**
 * Permission groups the SDK asks for, and the jump flags of the current login flow.
 */
public class CommConstants {
    /**
     * Each array holds exactly one permission, so it can be passed as is to methods that take a
     * String[], such as SdkFacade.checkPermissions.
     */
    public static final String[] PERMISSIONS_ARR_SDCARD = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_ARR_READ_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] PERMISSIONS_ARR_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSIONS_ARR_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_ARR_NOTIFICATION = {Manifest.permission.ACCESS_NOTIFICATION_POLICY};

    // 实名认证页由跳转打开（jumpType 113/114）
    private static boolean jumpAuthState;
    // 游客由游戏跳转升级
    private static boolean gameJumpVisitorState;

    public static boolean getJumpAuthState() {
        return jumpAuthState;
    }

    public static void setJumpAuthState(boolean state) {
        jumpAuthState = state;
    }

    public static boolean getGameJumpVisitorState() {
        return gameJumpVisitorState;
    }

    /**
     * Resets both flags at once, so the next flow starts with neither jump set.
     */
    public static void clearJumpState() {
        jumpAuthState = false;
        gameJumpVisitorState = false;
    }
}
