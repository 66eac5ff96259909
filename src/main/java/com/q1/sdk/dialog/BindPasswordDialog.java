/*
 * Binds an account after password check. The constructor keeps the account and the bind type, the
 * tip shows the account, and confirm validates the password and sends the account with the
 * encrypted password to SignedRequests.bindPassword. The result goes to a
 * DefaultBindAccountCallback tagged 1 with the bind type. The focus listener runs the same format
 * check early.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 绑定账号：密码校验弹窗
 */
public class BindPasswordDialog extends BaseDialog {
    private String account;
    private int bindType;

    public BindPasswordDialog(String account, int bindType) {
        this.account = account;
        this.bindType = bindType;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_bind_account);
        ReportHelper.report(ReportConstants.SHOW_BIND_ACCOUNT_PW_UI);
        tipText = (TextView) findViewById(R.id.tv_tip);
        passwordEdit = (LineEditText) findViewById(R.id.edit_pass);
        String msg = String.format(ResUtils.getString(R.string.q1_send_account_verification_information), account);
        tipText.setText(StringUtil.setTextColor(msg));
        setClickListenerById(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        setClickListenerById(R.id.btn_bind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account goes into the report; the password is never included.
                ReportHelper.report(ReportConstants.BIND_ACCOUNT_PW_CLICK_BIND, ParamBuilder.of(ReportConstants.ACCOUNT, account));
                onConfirm();
            }
        });
        passwordEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean has) {
                if (!has) {
                    validatePassword();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_verify_pwd;
    }

    private LineEditText passwordEdit;
    private TextView tipText;

    /**
     * An empty password passes, so blur on an empty field shows nothing. A non-empty one must pass
     * both matchPass and checkPwd, and failing either gives the same toast.
     */
    private boolean validatePassword() {
        String pwd = passwordEdit.getText();
        if (!TextUtils.isEmpty(pwd) && (!MatcherUtils.matchPass(pwd) || !StringUtil.checkPwd(pwd))) {
            showToast(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    private void onConfirm() {
        String pwd = passwordEdit.getText();
        if (TextUtils.isEmpty(pwd)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!validatePassword()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) return;
        // Only the password is encrypted; the account is sent as it was given to the constructor.
        SignedRequests.bindPassword(account, CryptoHelper.encrypt(pwd), new DefaultBindAccountCallback(1, bindType));

    }
}
