package com.q1.sdk.utils;

import com.q1.common.util.MetaUtils;

/**
 * SDK settings read from the manifest's application meta-data.
 */
public class Q1MetaUtils {
    /**
     * These names must match the android:name of the <meta-data> entries in the game's manifest
     * exactly.
     */
    private static final String ENVIRONMENT = "Q1_ENVIRONMENT";
    private static final String HOST_APPDATA_SA = "Q1_HOST_APPDATA_SA";
    private static final String HOST_APPDATA_EA = "Q1_HOST_APPDATA_EA";
    private static final String HOST_PRO_URL = "Q1_HOST_PRO_URL";
    private static final String OPEN_PASTE = "Q1_OPEN_PASTE";
    private static final String SHOW_PERMISSION = "Q1_SHOW_PERMISSION";
    private static final String PERMANENT_REFUSAL_PER = "Q1_PERMANENT_REFUSAL_PER";
    private static final String VISITOR_UPGRADE = "Q1_VISITOR_UPGRADE";
    private static final String THINKING_IDENTIFY = "Q1_THINKING_IDENTIFY";
    private static final String PID = "Q1_PID";

    /** 4 test, 3 review, 2 SA, 1 EA, 0 release; -1 when not set. */
    public static int getEnvironment() {
        // -1 keeps "not set" apart from 0, which means release.
        return MetaUtils.getInt(ENVIRONMENT, -1);
    }

    public static String hostAppDataSA() {
        return MetaUtils.getString(HOST_APPDATA_SA);
    }

    public static String hostAppDataEA() {
        return MetaUtils.getString(HOST_APPDATA_EA);
    }

    public static String hostProUrl() {
        return MetaUtils.getString(HOST_PRO_URL);
    }

    /** Log in with a token pair found on the clipboard. */
    public static boolean isOpenPaste() {
        return MetaUtils.getBoolean(OPEN_PASTE);
    }

    /** The game asks for permissions itself, so login does not. */
    public static boolean isShowPermission() {
        return MetaUtils.getBoolean(SHOW_PERMISSION);
    }

    /** Tell the player when a permission was refused for good. */
    public static boolean isPermanentRefusalPer() {
        return MetaUtils.getBoolean(PERMANENT_REFUSAL_PER);
    }

    /** Offer a visitor to upgrade the account when play time is up. */
    public static boolean isVisitorUpgrade() {
        return MetaUtils.getBoolean(VISITOR_UPGRADE);
    }

    /** 0 none, 1 identify by uuid with a real app id, 2 always identify by uuid. */
    public static int getThinkingIdentify() {
        // When unset this gives 0, the same as turning the feature off.
        return MetaUtils.getInt(THINKING_IDENTIFY, 0);
    }

    public static String pid() {
        return MetaUtils.getString(PID);
    }
}
