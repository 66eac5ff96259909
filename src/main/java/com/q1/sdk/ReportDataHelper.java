package com.q1.sdk;

import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.ReportSpUtils;

/**
 * Role data the game page sends outside the track calls.
 */
public class ReportDataHelper {

    /**
     * The report channel reads the old name from the stored role, so it goes before the save.
     */
    public static void updateName(String roleName) {
        // If this call throws, the new name is never saved.
        SdkManager.getReportChannel().updateRoleName(roleName);
        ReportSpUtils.saveName(roleName);
    }
}
