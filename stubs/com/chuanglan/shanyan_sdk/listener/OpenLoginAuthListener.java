/*
 * Stand-in for the one-key phone sign-in SDK's OpenLoginAuthListener (com.chuanglan.shanyan_sdk.listener),
 * which no registry serves.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
