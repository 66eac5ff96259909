/*
 * Underlined input row: inflates a layout holding a text field and a clear button, copies the
 * android:hint XML attribute onto the field, and wires the clear button through bindClearButton,
 * whose callback forwards to the listener set later. bindClearButton has package access, so
 * AccountEditText reuses the same behaviour.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * 带下划线和清除按钮的输入框
 */
public class LineEditText extends LinearLayout {

    private EditText editText;
    private TextView clearView;
    private OnClearListener clearListener;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.q1_view_line_edit, this, true);
        editText = findViewById(R.id.et_input);
        clearView = findViewById(R.id.tv_clear);
        // Only android:hint is requested, so index 0 of the TypedArray is that attribute; getText
        // gives null when it is absent, which leaves the field with no hint. recycle must come
        // after the read, because it hands the array back for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        bindClearButton(editText, clearView, new Runnable() {
            @Override
            public void run() {
                if (clearListener != null) clearListener.onClear();
            }
        });
    }

    /**
     * The clear button empties the field, then runs onClear; it shows only while the field has
     * text. AccountEditText uses it too.
     */
    static void bindClearButton(final EditText input, final TextView clearView, final Runnable onClear) {
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button, before
                // onClear runs.
                input.setText("");
                onClear.run();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility changes only on text edits, so before the first edit the button keeps
                // whatever visibility the layout gives it.
                clearView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setMyOnFocusChangeListene(final FocusChangeListener listener) {
        // This replaces any focus listener already on the field; the given listener is called
        // without a null check, so it must not be null.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onFocusChanged(hasFocus);
            }
        });
    }

    public void setClearOnClickListener(OnClearListener listener) {
        clearListener = listener;
    }

    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    public interface OnClearListener {
        void onClear();
    }
}
