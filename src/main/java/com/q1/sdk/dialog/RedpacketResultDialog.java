package com.q1.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * 红包领取/提现结果弹窗
 */
public class RedpacketResultDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_redpacket_notice;
    }

    @Override
    protected void initView() {
        TextView tipView = (TextView) findViewById(R.id.tv_tip);
        tipView.setText(R.string.q1_redpacket_result_tip);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }
}
