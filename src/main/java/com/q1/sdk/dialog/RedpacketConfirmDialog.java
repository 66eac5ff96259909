/*
 * Inflates the red-packet notice layout, fills the tip text from getTipRes(), and closes when the
 * confirm button is tapped. Subclasses reuse the whole layout by overriding getTipRes() alone.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * 红包确认弹窗
 */
public class RedpacketConfirmDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_redpacket_notice;
    }

    @Override
    protected void initView() {
        TextView tipView = findViewById(R.id.tv_tip);
        tipView.setText(getTipRes());
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    /**
     * This hook returns a string resource id. It is read once in initView, so an override changes
     * the text before the dialog shows it.
     */
    protected int getTipRes() {
        return R.string.q1_redpacket_confirm_tip;
    }
}
