/*
 * Stand-in for the one-key phone sign-in SDK's GetPhoneInfoListener (com.chuanglan.shanyan_sdk.listener),
 * which no registry serves.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
