/*
 * Asks the player to confirm continuing with phone or account login. Confirm closes the dialog and
 * hands the stored type to the presenter's loginByType; cancel goes through onBackClick.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.ResUtils;

/**
 * 确认使用某种登录方式（1 手机号，2 账号）继续登录
 */
public class LoginTypeConfirmDialog extends BaseDialog {

    private int loginType;

    public LoginTypeConfirmDialog(int loginType) {
        this.loginType = loginType;
    }

    @Override
    protected void initView() {
        TextView tipText = (TextView) findViewById(R.id.tv_tip);
        // Any type other than 1 is shown as account login; for example, both 2 and 3 display the
        // account-login name.
        int typeName = loginType == 1 ? R.string.q1_phone_login : R.string.q1_account_login;
        tipText.setText(String.format(ResUtils.getString(R.string.q1_login_type_confirm), ResUtils.getString(typeName)));
        setClickListenerById(R.id.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                SdkManager.getAccountPresenter().loginByType(loginType);
            }
        });
        setClickListenerById(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm_cancel;
    }
}
