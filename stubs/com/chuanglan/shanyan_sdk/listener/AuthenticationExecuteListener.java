/*
 * Stand-in for the one-key phone sign-in SDK's AuthenticationExecuteListener (com.chuanglan.shanyan_sdk.listener),
 * which no registry serves.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
