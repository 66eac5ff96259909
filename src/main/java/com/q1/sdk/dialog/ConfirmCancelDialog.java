/*
 * Shows a prompt with no title bar, whose tip and button labels come from the constructor and are
 * applied in initView. Taps on both buttons are forwarded to a ConfirmCancelListener registered
 * through setOnConfirmAndCancelClickListener. With no listener a tap does nothing, and the dialog
 * never closes itself on either button.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;

public class ConfirmCancelDialog extends BaseActivityDialog {

    private String tipText, okText, cancelText;
    private TextView tipView;
    private Button okButton, cancelButton;
    private ConfirmCancelListener listener;

    public ConfirmCancelDialog(String tipText, String okText, String cancelText) {
        this.tipText = tipText;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    public void setOnConfirmAndCancelClickListener(ConfirmCancelListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm_cancel;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_tip);
        setBackButtonVisible(false);
        setTitleBarVisible(false);
        tipView = findViewById(R.id.tv_tip);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set or replaced after the dialog
                // is shown.
                if (listener == null) return;
                listener.onConfirm(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onCancel(v);
            }
        });

        // The stored texts are applied only after the views are bound, which is why the
        // constructor keeps them in fields.
        tipView.setText(tipText);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
    }

    /**
     * Until initView has bound tipView the call is ignored, and it never changes the stored
     * tipText. So before the first show only the constructor value takes effect. The same holds
     * for the two setters below.
     */
    public void setTipText(String tipString) {
        if (tipView == null) return;
        tipView.setText(tipString);
    }

    public void setOkText(String okString) {
        if (okButton == null) return;
        okButton.setText(okString);
    }

    public void setCancelText(String cancelString) {
        if (cancelButton == null) return;
        cancelButton.setText(cancelString);
    }

    public interface ConfirmCancelListener {
        void onConfirm(View v);

        void onCancel(View v);
    }

}
