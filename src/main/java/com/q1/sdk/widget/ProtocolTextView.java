/*
 * Text view that builds an agreement sentence from string resources and appends two clickable
 * spans. A click asks the account presenter to show agreement type 0 for the user-agreement link
 * or type 1 for the privacy link.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;

/**
 * 协议文字：《用户协议》《隐私政策》可点击，打开对应协议页面
 */
public class ProtocolTextView extends TextView {

    public ProtocolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.q1_protocol_read));
        appendLink(text, context.getString(R.string.q1_protocol_user), 0);
        text.append(context.getString(R.string.q1_protocol_and));
        appendLink(text, context.getString(R.string.q1_protocol_privacy), 1);
        setText(text);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not get taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void appendLink(SpannableStringBuilder text, String link, final int type) {
        // The span covers exactly the appended link, from the length before appending to the
        // length after. EXCLUSIVE_EXCLUSIVE keeps later appended text, such as the joining word,
        // outside the span.
        int start = text.length();
        text.append(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SdkManager.getAccountPresenter().showAgreement(type, 0);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 勾选状态由勾选框自己保存，这里不需要记住它
     */
    public void setCheckBox(CheckBox checkBox) {
    }
}
