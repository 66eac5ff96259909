/*
 * Shows the pay number inside a formatted confirmation message. Confirm only closes the dialog.
 * Cancel closes it and then sends a cancelled free-pay result, code 1001, through
 * CallbackManager.dispatchFreeResult.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.utils.ResUtils;

/**
 * 支付单号确认弹窗：确认后关闭，取消按支付取消回调
 */
public class PayNumberConfirmDialog extends BaseDialog {

    private final String payNumber;

    public PayNumberConfirmDialog(String payNumber) {
        this.payNumber = payNumber;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_number_confirm;
    }

    @Override
    protected void initView() {
        TextView tipView = findViewById(R.id.tv_tip);
        // The pay number fills the format placeholder; a null number is printed as "null" by
        // String.format.
        tipView.setText(String.format(ResUtils.getString(R.string.q1_pay_number_confirm), payNumber));
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                // The dialog is closed before the cancel result is dispatched, so the game's
                // handler runs with this dialog already dismissed.
                CallbackManager.getInstance().dispatchFreeResult(1001, "支付取消");
            }
        });
    }
}
