/*
 * Callback for a patch file that has arrived, given together with the context to handle it in.
 */
package com.q1.mender.receiver;

import android.content.Context;

import java.io.File;

public interface PatchReceiver {

    void onPatchReceived(Context context, File patchFile);
}
