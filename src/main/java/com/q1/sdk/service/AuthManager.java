package com.q1.sdk.service;

import com.q1.sdk.callback.InnerCallback;

/**
 * Third-party authorisation (WeChat: g.manager.WeChatAuthManager; Alipay: manager.AlipayAuthManagerImpl).
 */
public interface AuthManager {
    void login(InnerCallback<String> callback);

    /**
     * resp is untyped. Each implementation decides what it accepts.
     */
    void onResp(Object resp);
}
