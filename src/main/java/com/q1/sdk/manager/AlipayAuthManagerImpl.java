package com.q1.sdk.manager;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.service.AuthManager;

/**
 * Stand-in for Alipay authorisation (a sign-in service) for withdrawals: the Alipay SDK is not part
 * of this build, so every request fails with a message the wallet screen shows.
 */
public class AlipayAuthManagerImpl implements AuthManager {

    @Override
    public void login(InnerCallback<String> callback) {
        if (callback != null) {
            // Code -1 with a fixed message, delivered before login returns; a null callback gets
            // nothing.
            callback.onFailure(-1, "支付宝授权不可用");
        }
    }

    @Override
    public void onResp(Object resp) {
    }
}
