/*
 * Real-name authentication dialog that always passes the login type 112 to its parent.
 */
package com.q1.sdk.dialog;

/**
 * 实名认证弹窗（无参数），按登录流程的实名检查（112）处理
 */
public class RealNameAuthDialog extends AuthenticationDialog {

    public RealNameAuthDialog() {
        super(112);
    }
}
