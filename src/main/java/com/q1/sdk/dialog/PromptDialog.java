/*
 * Shows the real-name authentication dialog on its own, so closing it dismisses only this dialog.
 */
package com.q1.sdk.dialog;

/**
 * 独立显示的实名认证弹窗：不在 ViewManager 的弹窗栈里，所以关闭时直接 dismiss 自己
 */
public class PromptDialog extends AuthenticationDialog {

    public PromptDialog(int loginType) {
        super(loginType);
    }

    @Override
    protected void closeDialog() {
        dismiss();
    }
}
