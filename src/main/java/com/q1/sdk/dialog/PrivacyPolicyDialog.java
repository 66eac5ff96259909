/*
 * Asks the user to accept or refuse the user agreement and privacy policy, with no back button.
 * Either choice closes the dialog and saves whether the channel policy should be shown again. It
 * then notifies the callback if one was given.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public class PrivacyPolicyDialog extends BaseDialog {

    private PrivacyPolicyCallback callback;

    public PrivacyPolicyDialog(PrivacyPolicyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        // The layout is resolved by name through ResUtils, while the button ids come from R.
        return ResUtils.getLayout("dialog_privacy_policy");
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_user_agreement_privacy_policy);
        setBackButtonVisible(false);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                // Agreeing stores false so the prompt is no longer flagged for showing. Refusing
                // stores true so it stays flagged. The callback runs only after the flag is saved.
                Q1SpUtils.saveShouldShowChannelPriPolicy(false);
                if (callback != null) callback.onAgreed();
            }
        });
        findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                Q1SpUtils.saveShouldShowChannelPriPolicy(true);
                if (callback != null) callback.onRefused();
            }
        });
    }
}
