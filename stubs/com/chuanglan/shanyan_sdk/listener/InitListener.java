/*
 * Stand-in for the one-key phone sign-in SDK's InitListener (com.chuanglan.shanyan_sdk.listener),
 * which no registry serves.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
