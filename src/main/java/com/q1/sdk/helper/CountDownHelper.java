package com.q1.sdk.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码按钮倒计时: the button is disabled and shows the seconds left, then gets its text back.
 */
public class CountDownHelper extends CountDownTimer {

    private final TextView button;
    private final String text;

    /**
     * text is the label shown again when the count ends. Times are in milliseconds, as for
     * CountDownTimer.
     */
    public CountDownHelper(TextView button, String text, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The button is disabled on every tick, so a click during the count cannot start a second
        // request.
        button.setEnabled(false);
        // Rounds up, so 59001 ms shows "60s" and 1 ms shows "1s". The label never reads "0s".
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
