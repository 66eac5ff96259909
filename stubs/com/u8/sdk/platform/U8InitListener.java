/*
 * Stand-in for the U8 channel SDK's U8InitListener (com.u8.sdk.platform), which no registry
 * serves: told the result of the channel platform's init.
 */
package com.u8.sdk.platform;

public interface U8InitListener {
    /** code 1 = the channel platform is ready. */
    void onInitResult(int code, String msg);
}
