/*
 * Reports a patch load: the result, or a failure code and message.
 */
package com.q1.mender.callback;

import com.q1.mender.entity.PatchResult;

public interface MenderLoadCallback {

    void onSuccess(PatchResult result);

    void onFailure(int code, String message);
}
