/*
 * Asks the user to confirm withdrawing privacy consent. Cancel reports onAgreed and dismisses the
 * dialog. Confirm clears the stored consent flags, stops event reporting, logs out, pauses half a
 * second, exits the app and then reports onRefused.
 */
package com.q1.sdk.dialog;

import android.app.Activity;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.utils.Q1SpUtils;

/**
 *  隐私 -- 撤销
 */
public class PrivacyRevocationDialog extends BaseActivityDialog {
    private PrivacyPolicyCallback privacyCallback;

    public PrivacyRevocationDialog(Activity context, PrivacyPolicyCallback callback) {
        super(context);
        privacyCallback = callback;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Cancelling the withdrawal is reported as continued agreement.
                privacyCallback.onAgreed();
                dismissDialog();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Register-check, policy and privacy-agreement flags are all set false, with event
                // reporting stopped between them, before logout.
                Q1SpUtils.saveRegisterIsChecked(false);
                Q1SpUtils.savePolicy(false);
                EventReporter.getInstance().stop();

                Q1SpUtils.saveAgreePrivacyPolicy(false);

                SdkFacade.getInstance().logout();
                // Any exception from the pause or the exit is ignored, and onRefused still runs
                // afterwards.
                try {
                    Thread.sleep(500);
                    SdkManager.getAppManager().exitApp();
                } catch (Exception e) {

                }

                privacyCallback.onRefused();

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_revocation;
    }
}
