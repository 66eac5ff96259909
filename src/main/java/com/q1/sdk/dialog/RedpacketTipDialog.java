/*
 * Red-packet notice dialog that shows the general tip on the shared layout.
 */
package com.q1.sdk.dialog;

import com.q1.sdk.R;

/**
 * 红包提示弹窗：与红包确认弹窗同一布局，只换提示文字
 */
public class RedpacketTipDialog extends RedpacketConfirmDialog {

    @Override
    protected int getTipRes() {
        return R.string.q1_redpacket_tip;
    }
}
