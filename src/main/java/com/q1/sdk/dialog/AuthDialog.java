/*
 * Reuses AuthenticationDialog unchanged and passes its code straight to the parent constructor.
 */
package com.q1.sdk.dialog;

/**
 * 游客实名认证弹窗（ViewManager.checkUserInfo 对开启认证的游客传入 115），表单与流程同 AuthenticationDialog
 */
public class AuthDialog extends AuthenticationDialog {

    public AuthDialog(int code) {
        super(code);
    }
}
