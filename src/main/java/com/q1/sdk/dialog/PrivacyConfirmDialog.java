/*
 * Asks the user to confirm withdrawing privacy consent. Cancel only reports and closes the dialog.
 * Confirm reports, clears the three stored consent flags, logs the user out and reports the
 * logout, waits half a second, then passes on the refusal.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public class PrivacyConfirmDialog extends BaseActivityDialog{

    private PrivacyPolicyCallback privacyCallback;

    public PrivacyConfirmDialog(PrivacyPolicyCallback callback) {
        privacyCallback=callback;
    }


    @Override
    protected void initView() {
        ReportHelper.report(ReportConstants.SHOW_CONFIRM_PRIVACY_POLICY_UI);

        findViewById(ResUtils.getId("btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.report(ReportConstants.PRI_CLICK_AGREEMENT_CANCEL);

                dismissDialog();
            }
        });

        findViewById(ResUtils.getId("btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.report(ReportConstants.PRI_CLICK_AGREEMENT_CONFIRM);

                // All three consent flags are reset to false, so later checks see consent as
                // withdrawn.
                Q1SpUtils.savePolicy(false);
                Q1SpUtils.saveRegisterIsChecked(false);
                Q1SpUtils.saveAgreePrivacyPolicy(false);
                SdkFacade.getInstance().logout();
                //上报登出
                EventReporter.getInstance().reportLogout();
                try {
                    // Blocks the click handler's thread for 500 ms; an interruption or any other
                    // exception is ignored and the flow continues.
                    Thread.sleep(500);
                }catch (Exception e){

                }

                // With no callback the refusal goes to the user session instead; the return only
                // ends this branch.
                if (privacyCallback ==null){
                    SdkManager.getUserSession().onPrivacyRefused();
                    return;
                }else {
                    privacyCallback.onRefused();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayout("dialog_privacy_confirmation");
    }
}
