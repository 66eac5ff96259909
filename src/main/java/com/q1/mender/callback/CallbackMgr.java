/*
 * Keeps process-wide registries that map a mender id to one parse callback and one load callback,
 * and routes each result object to the callback registered under its id. The static register
 * methods put into HashMaps held by a single eagerly created instance, so registering again for
 * the same id replaces the earlier callback. Dispatch calls onSuccess with the whole result, or
 * onFailure with only its code and message. Results with no id, or with no callback under that id,
 * are dropped, so a callback must be registered before its result is dispatched.
 */
package com.q1.mender.callback;

import android.text.TextUtils;

import com.q1.mender.entity.ParseResult;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;

import java.util.HashMap;
import java.util.Map;

public class CallbackMgr {

    private static final CallbackMgr sInstance = new CallbackMgr();
    private Map<String, MenderLoadCallback> mLoadCallbacks;
    private Map<String, MenderParseCallback> mParseCallbacks;

    /**
     * A callback put under a null or empty id is never reached, because both dispatch methods
     * return before lookup when the id is empty.
     */
    public static void registerLoadCallback(String menderId, MenderLoadCallback callback) {
        getInstance().getLoadCallbacks().put(menderId, callback);
    }

    public static void registerParseCallback(String menderId, MenderParseCallback callback) {
        getInstance().getParseCallbacks().put(menderId, callback);
    }

    public static void dispatchParseResult(ParseResult result) {
        if(result == null) {
            return;
        }
        // The id of the Mender that received the file is where the parse callback was registered;
        // it also routes failures that happen before a patch info exists.
        String menderId = result.getMenderId();
        PatchInfo patchInfo = result.getPatchInfo();
        // The patch info's id is used only when the result carries none; e.g. a result with a null
        // id whose patch info has id "game" goes to the "game" callback.
        if(TextUtils.isEmpty(menderId) && patchInfo != null) {
            menderId = patchInfo.getMenderId();
        }
        if(TextUtils.isEmpty(menderId)) {
            return;
        }
        // Results with no mender id or no registered callback are dropped silently.
        MenderParseCallback callback = getInstance().getParseCallbacks().get(menderId);
        if(callback == null) {
            return;
        }
        // For a ParseResult, success means its code equals 1.
        if(result.isSucceed()) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result.getCode(), result.getMessage());
        }
    }

    /**
     * No fallback id is tried here. PatchResult success is its own flag, separate from the code:
     * Mender.install sets code 13 but leaves the flag false, so this calls onFailure(13, message).
     */
    public static void dispatchLoadResult(PatchResult result) {
        if(result == null) {
            return;
        }
        String menderId = result.getMenderId();
        if(TextUtils.isEmpty(menderId)) {
            return;
        }
        MenderLoadCallback callback = getInstance().getLoadCallbacks().get(menderId);
        if(callback == null) {
            return;
        }
        if(result.isSucceed()) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result.getCode(), result.getMessage());
        }
    }

    private CallbackMgr() {
        mLoadCallbacks = new HashMap<>();
        mParseCallbacks = new HashMap<>();
    }

    /**
     * Both getters return the live maps, so changes made through them change what dispatch finds.
     */
    public Map<String, MenderLoadCallback> getLoadCallbacks() {
        return mLoadCallbacks;
    }

    public Map<String, MenderParseCallback> getParseCallbacks() {
        return mParseCallbacks;
    }

    private static CallbackMgr getInstance() {
        return sInstance;
    }
}
