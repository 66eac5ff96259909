/*
 * Password field with a check box that switches it between masked and plain text by swapping the
 * EditText input type. The hint comes from the android:hint XML attribute, enableToggle makes the
 * box visible, and showPassword sets both the box and the field to plain text.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.q1.sdk.R;

/**
 * 密码输入框，可切换明文/密文
 */
public class PasswordEditText extends LinearLayout {

    /**
     * Both constants join the text class with a password variation, masked or visible characters.
     * This VISIBLE shadows View.VISIBLE inside the class, so view visibility has to be written as
     * View.VISIBLE here.
     */
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int VISIBLE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private EditText passwordEt;
    private CheckBox toggle;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.q1_view_password_edit, this, true);
        passwordEt = findViewById(R.id.et_password);
        toggle = findViewById(R.id.cb_toggle);
        // The field starts masked whatever input type the layout declares.
        passwordEt.setInputType(HIDDEN);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        passwordEt.setHint(a.getText(0));
        a.recycle();
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setVisiblePassword(isChecked);
            }
        });
    }

    public EditText getPasswordEt() {
        return passwordEt;
    }

    public String getText() {
        return passwordEt.getText().toString();
    }

    public void setText(String text) {
        passwordEt.setText(text);
    }

    public void setHint(String hint) {
        passwordEt.setHint(hint);
    }

    /**
     * 显示明文密码
     */
    public void showPassword() {
        // If the box was unchecked, setChecked fires the listener, which already switches the
        // type; the direct call below covers the case where it was already checked and no change
        // event fires.
        toggle.setChecked(true);
        setVisiblePassword(true);
    }

    /**
     * 显示明文/密文切换按钮
     */
    public void enableToggle() {
        toggle.setVisibility(View.VISIBLE);
    }

    private void setVisiblePassword(boolean visible) {
        passwordEt.setInputType(visible ? VISIBLE : HIDDEN);
        // Changing the input type can move the cursor, so it is put back after the last character.
        passwordEt.setSelection(passwordEt.getText().length());
    }

    public void setMyOnFocusChangeListene(final FocusChangeListener listener) {
        passwordEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onFocusChanged(hasFocus);
            }
        });
    }

    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }
}
