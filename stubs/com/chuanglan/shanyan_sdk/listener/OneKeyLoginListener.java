/*
 * Stand-in for the one-key phone sign-in SDK's OneKeyLoginListener (com.chuanglan.shanyan_sdk.listener),
 * which no registry serves.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
