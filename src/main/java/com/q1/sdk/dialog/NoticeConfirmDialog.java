/*
 * Shows a fixed tip from resources with a single confirm button that only closes the dialog. It
 * reuses the auth tip layout and reports no result to anyone.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * 提示确认弹窗：一段提示文字 + 确认按钮
 */
public class NoticeConfirmDialog extends BaseDialog {

    @Override
    protected void initView() {
        TextView tipText = findViewById(R.id.tv_tip);
        tipText.setText(R.string.q1_notice_confirm_tip);
        setClickListenerById(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_auth_tip;
    }
}
