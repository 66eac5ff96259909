/*
 * Stand-in for the U8 channel SDK's UToken (com.u8.sdk.verify), which no registry serves. The app
 * only hands it on to the game, so it has no members here.
 */
package com.u8.sdk.verify;

public class UToken {
}
