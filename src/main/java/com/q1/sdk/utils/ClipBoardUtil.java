/*
 * Reads or empties the system clipboard through the context held by SdkFacade; both calls do
 * nothing when that context is not set yet.
 */
package com.q1.sdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.q1.sdk.core.SdkFacade;

/**
 * Reads and clears the system clipboard.
 */
public class ClipBoardUtil {

    private static ClipboardManager manager() {
        Context context = SdkFacade.getInstance().getContext();
        // Null when the SDK has no context, and both callers treat that as an empty clipboard.
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Text of the clipboard's first item; null when there is none. */
    public static String paste() {
        ClipboardManager manager = manager();
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        // An item that holds only a Uri or an Intent has null text, so it counts as no text.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void clear() {
        ClipboardManager manager = manager();
        if (manager != null) {
            // Leaves an empty plain-text clip rather than none, so a later paste returns ""
            // instead of null.
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
