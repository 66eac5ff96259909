/*
 * Stand-in for the U8 channel SDK's U8ExitListener (com.u8.sdk.platform), which no registry
 * serves: told when the channel has no exit screen of its own, so the game shows its own.
 */
package com.u8.sdk.platform;

public interface U8ExitListener {
    void onGameExit();
}
