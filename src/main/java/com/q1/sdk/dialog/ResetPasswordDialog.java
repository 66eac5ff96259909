/*
 * Lets the user choose a new password for an account, using the account and token given to the
 * constructor. The password is checked when the field loses focus and again on submit. It is then
 * sent encrypted together with the token. On success, the same account and the new password are
 * used for an account login. Failures are reported and their message is shown as a toast.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

/**
 * 重置密码
 */
public class ResetPasswordDialog extends BaseDialog {
    private String account;
    /**
     * Passed unchanged to the password request; this dialog never changes it.
     */
    private String token;
    /**
     * Holds the last text read from the field. The login after a successful reset reads this field
     * when the response arrives, not a local copy.
     */
    private String newPassword;
    private PasswordEditText passwordInput;

    public ResetPasswordDialog(String account, String token) {
        this.account = account;
        this.token = token;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reset_pwd;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_reset_password);
        setBackButtonVisible(true);

        ReportHelper.report(ReportConstants.SHOW_RESTPWD_UI);
        passwordInput = findViewById(R.id.edit_pass);
        passwordInput.setHint(ResUtils.getString(R.string.q1_pass_tip));
        passwordInput.enableToggle();

        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.RESTPWD_CLICK_CONFIRM);
                submitNewPassword();
            }
        });
        passwordInput.setMyOnFocusChangeListene(new PasswordEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    checkPasswordFormat();
                }
            }
        });

    }

    /**
     * 校验新密码格式
     */
    private boolean checkPasswordFormat() {
        // The field is re-read on every call, so the check always covers the current text,
        // including on focus loss.
        newPassword = passwordInput.getText();
        // An empty password is left to the submit check (q1_enter_pass).
        if (!TextUtils.isEmpty(newPassword) && (!MatcherUtils.matchPass(newPassword)
                || !StringUtil.checkPwd(newPassword))) {
            // The text must pass both MatcherUtils.matchPass and StringUtil.checkPwd; failing
            // either one shows the same toast.
            showToast(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    /**
     * 请求接口，提交新密码
     */
    private void submitNewPassword() {
        newPassword = passwordInput.getText();
        // Empty input is rejected here because checkPasswordFormat lets an empty value through.
        if (TextUtils.isEmpty(newPassword)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!checkPasswordFormat()) {
            return;
        }
        // Without a network the method returns and sends nothing.
        if (!NetworkChecker.isNetworkAvailable()) return;
        // The password is encrypted before sending; the account and token go as given.
        SignedRequests.findPassword(account, CryptoHelper.encrypt(newPassword), token, new InnerCallback<String>() {
            @Override
            public void onSuccess(String result, String message) {
                onResetSuccess(result, message);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ReportHelper.report(ReportConstants.REQUEST_RESTPWD_CONFIRM_FAILED, ReportHelper.resultParams(message, errorCode));
                showToast(message);
            }

            // This is not an override but a helper of the anonymous callback, called only from
            // onSuccess. It reports success with code 0 and then logs in.
            public void onResetSuccess(String result, String message) {
                ReportHelper.report(ReportConstants.REQUEST_RESTPWD_CONFIRM_SUC, ReportHelper.resultParams(message, 0));
                //修改密码成功后-》进行登录
                if (!NetworkChecker.isNetworkAvailable()) return;
                // The login callback receives the plain password and login type 2, while the
                // request itself receives the encrypted password.
                DefaultLoginCallback callback = new DefaultLoginCallback.Builder().userName(
                        account).passWord(newPassword).loginType(2).build();
                SignedRequests.accountLogin(account, CryptoHelper.encrypt(newPassword), callback);
            }
        });
    }
}
