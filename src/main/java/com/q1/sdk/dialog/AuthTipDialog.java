/*
 * Shows an authentication tip with part of its text highlighted and a single confirm button that
 * closes it. Building the view also stores through Q1SpUtils that the tip has been shown, so the
 * flag is set even if the user never taps confirm.
 */
package com.q1.sdk.dialog;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public class AuthTipDialog extends BaseActivityDialog {


    private Button confirmButton;
    private TextView tipText;


    public AuthTipDialog() {
    }

    @Override
    protected void initView() {
        tipText = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_confirm);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_bc9600));
        tipText.setText(ResUtils.getString("q1_auth_tip"));
        // Rebuilds the spannable from the text just set on the view so the colour span can be
        // applied to it.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tipText.getText().toString());
        // Colours characters 12 to 15 (end exclusive); the resource text must be at least 16
        // characters long or setSpan throws.
        spannableString.setSpan(colorSpan, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spannableString);
        Q1SpUtils.saveAuthTipStatus(true);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_auth_tip;
    }


}
