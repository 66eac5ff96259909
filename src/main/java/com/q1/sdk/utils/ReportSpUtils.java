/*
 * Keeps the current role, the image-upload role fields and report counters as separate preference
 * entries, so event reports can read them after a restart. saveRoleInfo and clearRoleInfo write
 * the same seven role entries together. The image-upload entries and the counters are written and
 * read on their own.
 */
package com.q1.sdk.utils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.entity.EventParams;

/**
 * The current role and report counters, kept in preferences for event reports.
 */
public class ReportSpUtils {
    /**
     * Each constant names one preference entry; renaming one leaves the value saved under the old
     * name unread.
     */
    private static final String USER_ID = "report_user_id";
    private static final String GAME_USER_ID = "report_game_user_id";
    private static final String ROLE_ID = "report_role_id";
    private static final String ROLE_NAME = "report_role_name";
    private static final String SERVER_ID = "report_server_id";
    private static final String LEVEL = "report_role_level";
    private static final String VIP_LEVEL = "report_vip_level";
    private static final String IS_FIRST = "report_is_first";
    /**
     * The image-upload fields have their own keys, so clearRoleInfo leaves them in place.
     */
    private static final String GAME_ID = "select_image_game_id";
    private static final String CHANNEL_ID = "select_image_channel_id";
    private static final String WORLD = "select_image_world";
    private static final String ACTOR_ID = "select_image_actor_id";
    private static final String ACTOR_NAME = "select_image_actor_name";

    /** Platform user id of the last role event (saveRoleInfo). */
    public static String getUserId() {
        return SpUtils.getString(USER_ID);
    }

    /** Role id. */
    public static String id() {
        return SpUtils.getString(ROLE_ID);
    }

    /** Role name. */
    public static String name() {
        return SpUtils.getString(ROLE_NAME);
    }

    public static String gameUserId() {
        return SpUtils.getString(GAME_USER_ID);
    }

    public static int level() {
        // The numeric role fields read 0 when never saved and after clearRoleInfo.
        return SpUtils.getInt(LEVEL, 0);
    }

    public static int vipLevel() {
        return SpUtils.getInt(VIP_LEVEL, 0);
    }

    public static int serverId() {
        return SpUtils.getInt(SERVER_ID, 0);
    }

    /** Keeps the role of a role event (login, create, level up). */
    public static void saveRoleInfo(EventParams params) {
        // All seven role entries are overwritten on each call. A value missing from params is
        // written as it is, not kept from the previous save.
        SpUtils.putString(USER_ID, params.getUserId());
        SpUtils.putString(GAME_USER_ID, params.getGameUserId());
        SpUtils.putString(ROLE_ID, params.getRoleId());
        SpUtils.putString(ROLE_NAME, params.getRoleName());
        SpUtils.putInt(SERVER_ID, params.getServerId());
        SpUtils.putInt(LEVEL, params.getRoleLevel());
        SpUtils.putInt(VIP_LEVEL, params.getVipLevel());
    }

    /**
     * Changes only the stored name and leaves the other role entries as they are.
     */
    public static void saveName(String roleName) {
        SpUtils.putString(ROLE_NAME, roleName);
    }

    public static void clearRoleInfo() {
        // Writes empty strings and zeros instead of removing the keys. The counters and IS_FIRST
        // are not touched, so clearing the role does not make isFirst true again.
        SpUtils.putString(USER_ID, "");
        SpUtils.putString(GAME_USER_ID, "");
        SpUtils.putString(ROLE_ID, "");
        SpUtils.putString(ROLE_NAME, "");
        SpUtils.putInt(SERVER_ID, 0);
        SpUtils.putInt(LEVEL, 0);
        SpUtils.putInt(VIP_LEVEL, 0);
    }

    /** True on the first call after install only. */
    public static boolean isFirst() {
        // Reads true when the entry was never written. The first call stores false, so every later
        // call returns false.
        boolean first = SpUtils.getBoolean(IS_FIRST, true);
        if (first) {
            SpUtils.putBoolean(IS_FIRST, false);
        }
        return first;
    }

    public static int getLoginNum(String key) {
        // The caller chooses the key, and a key that was never saved reads 0.
        return SpUtils.getInt(key, 0);
    }

    public static void saveLoginNum(String key, int num) {
        // Stores the count as given. To count up, a caller reads with getLoginNum and writes the
        // new value back here.
        SpUtils.putInt(key, num);
    }

    /** Role fields the image upload sends; the last argument is not kept (nothing reads it). */
    public static void saveSelectImageParameter(String gameId, String channelId, String world, String actorId,
                                                String actorName, int interval) {
        // All five fields are overwritten on each call, and the getters below return exactly what
        // was last passed.
        SpUtils.putString(GAME_ID, gameId);
        SpUtils.putString(CHANNEL_ID, channelId);
        SpUtils.putString(WORLD, world);
        SpUtils.putString(ACTOR_ID, actorId);
        SpUtils.putString(ACTOR_NAME, actorName);
    }

    public static String getGameId() {
        return SpUtils.getString(GAME_ID);
    }

    public static String getChannelId() {
        return SpUtils.getString(CHANNEL_ID);
    }

    public static String getWorld() {
        return SpUtils.getString(WORLD);
    }

    public static String getActorId() {
        return SpUtils.getString(ACTOR_ID);
    }

    public static String getActorName() {
        return SpUtils.getString(ACTOR_NAME);
    }
}
