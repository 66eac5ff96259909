/*
 * Stand-in for the U8 channel SDK's UserExtraData (com.u8.sdk), which no registry serves. The app
 * only passes it through to the channel platform, so it has no members here.
 */
package com.u8.sdk;

public class UserExtraData {
}
