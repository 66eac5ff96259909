/*
 * Shows a notice whose close label counts down from five seconds. Either a tap on the label or the
 * end of the countdown closes the dialog and clears the user session. In portrait the window is
 * centered; in any other orientation it takes a third of the screen width and sits on the left.
 * Back can cancel it, but a touch outside cannot.
 */
package com.q1.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.utils.ResUtils;

public class NoRoleDialog extends BaseDialog {

    private TextView closeView;
    private AccountPresenter presenter;
    private CloseCountDownTimer closeTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_no_role;
    }

    @Override
    protected void initView() {
        setTitleText("");
        setBackButtonVisible(false);
        setTitleBarVisible(false);
        presenter = SdkManager.getAccountPresenter();
        closeView = findViewById(R.id.tv_close);

        // Runs 5000 ms with a tick every 1000 ms; each tick shows the close text plus whole
        // seconds left, for example 4300 ms left gives "4s".
        closeTimer = new CloseCountDownTimer(5000L, 1000L);
        closeTimer.start();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAndClearSession();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        int widthPixels = SdkManager.getAppManager().getScreenWidth();

        // Needs a non-null current activity to read the orientation.
        Activity currentActivity = SdkFacade.getInstance().getCurrentActivity();
        Configuration configuration = currentActivity.getResources().getConfiguration();
        int orientation = configuration.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.gravity = Gravity.CENTER;
        } else {
            // For example, a 1920 px screen width gives a 640 px window. In portrait the width
            // keeps the window's existing value.
            layoutParams.width = widthPixels / 3;
            layoutParams.gravity = Gravity.LEFT;
        }

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        window.setAttributes(layoutParams);
    }

    /**
     * Stops the countdown, closes, then calls handleNoRole, so a tap and the timer's end do not
     * both run it.
     */
    private void closeAndClearSession() {
        // Cancelling first stops a pending onFinish from running the close and clear again after a
        // tap. The session is cleared only after the dialog is closed.
        closeTimer.cancel();
        closeDialog();
        SdkManager.getUserSession().clearSession();
    }


    private class CloseCountDownTimer extends CountDownTimer {

        public CloseCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Guards the label in case a tick arrives before the view is bound.
            if (closeView != null) {
                String closeText = ResUtils.getString(R.string.q1_close);
                closeView.setText(closeText + (millisUntilFinished / 1000) + "s");
            }
        }

        @Override
        public void onFinish() {
            if (closeView != null) {
                String closeText = ResUtils.getString(R.string.q1_close);
                // When the countdown ends, the label drops the seconds suffix just before the
                // dialog closes.
                closeView.setText("" + closeText);
            }
            closeAndClearSession();
        }
    }

}
