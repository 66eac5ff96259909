/*
 * Builds the one-key login page config for ShanYan with the SDK's nav title and login button text,
 * shown as a dialog. The portrait size is 300 by 360 and the landscape size is 360 by 300.
 */
package com.q1.sdk.helper;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.q1.sdk.R;

/**
 * 一键登录授权页样式: a dialog-style page, taller than wide in portrait and wider than tall in
 * landscape.
 */
public class AuthThemeHelper {

    public static ShanYanUIConfig buildPortraitConfig(Activity activity) {
        return build(activity, 300, 360);
    }

    public static ShanYanUIConfig buildLandscapeConfig(Activity activity) {
        return build(activity, 360, 300);
    }

    /**
     * Both entry points differ only in the width and height passed here. The remaining dialog
     * arguments are fixed at 0, 0 and false.
     */
    private static ShanYanUIConfig build(Activity activity, int widthDp, int heightDp) {
        return new ShanYanUIConfig.Builder()
                .setNavText(activity.getString(R.string.q1_onekey_nav_title))
                .setLogBtnText(activity.getString(R.string.q1_onekey_login_btn))
                .setDialogTheme(true, widthDp, heightDp, 0, 0, false)
                .build();
    }
}
