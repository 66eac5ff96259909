/*
 * Account input row inflated from its layout, holding a text field, a clear button wired through
 * LineEditText.bindClearButton, and a drop-down check box. Both buttons forward to listeners kept
 * in fields that are read at click time, so the setters can be called any time after construction,
 * and a null listener means the click only has its built-in effect.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * 账号输入框：清除按钮 + 历史账号下拉箭头
 */
public class AccountEditText extends LinearLayout {

    private EditText accountEt;
    private TextView clearView;
    private CheckBox checkBox;
    private OnClearClickListener clearListener;
    private OnCheckedListener checkedListener;

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.q1_view_account_edit, this, true);
        accountEt = findViewById(R.id.et_account_input);
        clearView = findViewById(R.id.tv_clear);
        checkBox = findViewById(R.id.cb_dropdown);
        // The shared helper empties the field before running this, so onClear sees an empty
        // account.
        LineEditText.bindClearButton(accountEt, clearView, new Runnable() {
            @Override
            public void run() {
                if (clearListener != null) clearListener.onClear();
            }
        });
        // This is a click listener, not a checked-change one: onChecked fires on every tap
        // whichever state the box toggles to, and does not fire when setChecked is called in code.
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedListener != null) checkedListener.onChecked();
            }
        });
    }

    public EditText getAccountEt() {
        return accountEt;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public String getText() {
        return accountEt.getText().toString();
    }

    public void setText(String text) {
        accountEt.setText(text);
    }

    public void setClearOnClickListener(OnClearClickListener listener) {
        clearListener = listener;
    }

    public void setMyOnCheckedChangeListener(OnCheckedListener listener) {
        checkedListener = listener;
    }

    public interface OnClearClickListener {
        void onClear();
    }

    public interface OnCheckedListener {
        void onChecked();
    }
}
