/*
 * Shows a short welcome banner at the top of the current activity that hides itself after
 * displayDuration milliseconds (1500 unless the int constructor sets another value) or when its
 * text is tapped. show schedules a delayed dismiss message on a Handler. dismiss returns early
 * when the window is gone or the dialog is not showing, so whichever of the timer and the tap
 * comes second does nothing.
 */
package com.q1.sdk.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.utils.StatusBarUtil;

/**
 * 欢迎界面
 */
public class WelcomeDialog extends Dialog {
    private TextView welcomeText;

    private static final int MSG_DISMISS = 0x0a;
    /**
     * Delay in milliseconds between show and the automatic dismiss.
     */
    private int displayDuration = 1500;

    //消失消息处理器
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_DISMISS: {
                    dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public WelcomeDialog() {
        // The current activity from SdkFacade is the dialog's context, so the banner appears over
        // whatever activity is in front when it is built.
        super(SdkFacade.getInstance().getCurrentActivity(), R.style.WelcomeDialogTheme);
        initView();
    }

    public WelcomeDialog(int duration) {
        super(SdkFacade.getInstance().getCurrentActivity(), R.style.WelcomeDialogTheme);
        this.displayDuration = duration;
        initView();
    }

    /**
     * 初始化界面和点击关闭监听器
     */
    public void initView() {
        setContentView(R.layout.dialog_welcome);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);

        welcomeText = findViewById(R.id.tv_welcome);
        welcomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Any Exception thrown while dismissing is caught and ignored.
        try {
            if (this.getWindow() == null) {
                return;
            }
            if (!isShowing()) {
                return;
            }
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void show() {
        try {
            if (this.getWindow() == null) {
                return;
            }
            // A non-focusable window lets the activity underneath keep key and input focus while
            // the banner shows.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
            // The dismiss timer is queued before super.show, so the delay counts from this call.
            dismissHandler.sendEmptyMessageDelayed(MSG_DISMISS, displayDuration);

            super.show();
        } catch (Exception e) {
        }
    }


    /**
     * Works only after initView has bound welcomeText, which both constructors do.
     */
    public void setWelcomeText(String welcomeText) {
        this.welcomeText.setText(welcomeText);
    }

}
