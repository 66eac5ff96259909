/*
 * Prompts the player to set a password. Building the view reports that the prompt was shown. The
 * confirm button then opens the account presenter's set-password screen. The next-time link
 * reports its own event and moves on to the name-auth check.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.SdkManager;

/**
 * 登录流程中的“设置密码”提示（ViewManager.checkPasswordSet：账号还没有密码时显示）。
 * 设置密码打开设置账号密码页（设置成功后重新登录）；下次再说继续实名检查。
 */
public class SetPasswordTipDialog extends BaseDialog {

    @Override
    protected void initView() {
        ReportHelper.report(ReportConstants.SHOW_SET_PW_UI);
        setTitleRes(R.string.q1_set_password);
        // Back and close buttons are hidden, which leaves the two buttons below as the visible
        // ways out.
        setBackButtonVisible(false);
        setCloseVisible(false);
        setClickListenerById(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getAccountPresenter().showSetPassword();
            }
        });
        setClickListenerById(R.id.tv_next_time, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.SETTING_PW_NEXT_TIME);
                SdkManager.getAccountPresenter().checkNameAuth();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_password_tip;
    }
}
