/*
 * Routes each call to the Mender instance for a patch path, first registering the caller's load or
 * parse callback under that same path.
 */
package com.q1.mender;

import android.content.Context;

import com.q1.mender.callback.CallbackMgr;
import com.q1.mender.callback.MenderLoadCallback;
import com.q1.mender.callback.MenderParseCallback;
import com.q1.mender.core.Mender;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.helper.ResHelper;

import java.io.File;

public class MenderManager {

    public static void init(Context context, String patchPath, MenderLoadCallback callback) {
        // Registration comes before install, so the callback is already in place when install
        // runs.
        CallbackMgr.registerLoadCallback(patchPath, callback);
        Mender.with(patchPath)
                .init(context)
                .install();
    }

    public static void onPatchReceived(Context context, String patchPath, File patchFile, MenderParseCallback callback) {
        CallbackMgr.registerParseCallback(patchPath, callback);
        Mender.with(patchPath).onPatchReceived(context, patchFile);
    }

    public static PatchResult getLoadedPatchResult(String patchPath) {
        // The path is used twice here, once to select the instance and once as the key passed to
        // it.
        return Mender.with(patchPath).getLoadedPatchResult(patchPath);
    }

    public static ResHelper getResHelper(String patchPath) {
        return Mender.with(patchPath).getResHelper();
    }

    public static void uninstall(String patchPath) {
        Mender.with(patchPath).uninstall();
    }
}
