/*
 * After a quick registration, lets the user choose a username and password, which are sent
 * together with the verifyCode given to the constructor. Leaving the username field asks the
 * server whether the name exists and shows the server's message when it does. Confirm validates
 * both inputs and sends the username, the encrypted password and the code. On success, tokens are
 * refreshed with a login callback built from the plain username and password. Each step is
 * reported, with 11-digit usernames masked in the reports.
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
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;

/**
 * 快速注册后设置账号密码弹框
 */
public class SetAccountDialog extends BaseDialog {
    private LineEditText usernameInput;
    private PasswordEditText passwordInput;

    /**
     * Sent with the setAccount request and included in the confirm report.
     */
    private String verifyCode;

    /**
     * Shared by the checks and the submit path. The success callback reads it when the response
     * arrives.
     */
    private String username;

    public SetAccountDialog(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_set_account_info);
        ReportHelper.report(ReportConstants.SHOW_SET_ACCOUNT_UI);
        usernameInput = findViewById(R.id.edit_username);
        passwordInput = findViewById(R.id.edit_password);
        passwordInput.setHint(ResUtils.getString(R.string.q1_password_hint));
        passwordInput.enableToggle();

        setClickListenerById(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = usernameInput.getText();
                if (MatcherUtils.isNumber11(value)) {
                    value = StringUtil.getStarMobile(value);
                }
                ReportHelper.report(
                        ReportConstants.SET_ACCOUNT_CLICK_CONFIRM,
                        ParamBuilder.create()
                                .put(ReportConstants.ACCOUNT, value)
                                .put(ReportConstants.CAPTCHA, verifyCode)
                                .build());
                submitAccount();
            }
        });
        usernameInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    checkAccountExists();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_account;
    }

    /**
     * 校验账号格式
     */
    private boolean checkAccountFormat() {
        username = usernameInput.getText();
        if (TextUtils.isEmpty(username)) {
            // An empty name fails without a toast. submitAccount shows its own toast before
            // calling this, and the focus check stays silent.
            return false;
        }
        if (!MatcherUtils.matchUserName(username)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
            return false;
        }
        return true;
    }

    /**
     * 请求接口，检查账号是否存在
     */
    private void checkAccountExists() {
        username = usernameInput.getText();
        if (MatcherUtils.isNumber11(username)) {
            // The field itself is masked here for the report. checkAccountFormat then re-reads the
            // raw text, so the existence request uses the unmasked name.
            username = StringUtil.getStarMobile(username);
        }
        ReportHelper.report(
                ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST,
                ParamBuilder.of(ReportConstants.ACCOUNT, username));

        if (!checkAccountFormat()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) return;
        SignedRequests.checkAccountExist(username, new InnerCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result, String message) {
                onCheckAccountResult(result, message);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                logReport(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_FAILED, message, errorCode);
                showToast(message);
            }

            public void onCheckAccountResult(Boolean result, String message) {
                logReport(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_SUC, message, 0);
                // A true result shows the server's message; false shows nothing.
                if (result) {
                    showToast(message);
                }

            }
        });
    }

    /**
     * 请求接口，提交账号密码
     */
    private void submitAccount() {
        // Checks run in this order: username empty, username format, password empty, password
        // format. Each failure shows its toast and stops.
        username = usernameInput.getText();
        final String password = passwordInput.getText();
        if (TextUtils.isEmpty(username)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        // checkAccountFormat reads the field into username again, which the success callback uses.
        if (!checkAccountFormat()) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        // Only MatcherUtils.matchPass is applied to the password here.
        if (!MatcherUtils.matchPass(password)) {
            showToast(ResUtils.getString(R.string.q1_pass_format_err));
            return;
        }
        //网络未连接结束
        if (!NetworkChecker.isNetworkAvailable()) return;
        // password is final so the success callback can build the login with its plain value.
        SignedRequests.setAccount(username, CryptoHelper.encrypt(password), verifyCode, new InnerCallback<String>() {
            @Override
            public void onSuccess(String result, String message) {
                onSetAccountSuccess(result, message);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                logReport(ReportConstants.REQUEST_SET_ACCOUNT_FAILED, message, errorCode);
                showToast(message);
            }

            public void onSetAccountSuccess(String result, String message) {
                // Success is reported with code 0, then tokens are refreshed with a login callback
                // of type 2 holding the current username and the plain password.
                logReport(ReportConstants.REQUEST_SET_ACCOUNT_SUC, message, 0);
                //设置成功后，进行登录操作
                SignedRequests.refreshTokens(
                        new DefaultLoginCallback.Builder()
                                .loginType(2)
                                .userName(username)
                                .passWord(password)
                                .build(), true);
            }
        });
    }

    /**
     * Wraps ReportHelper.resultParams; the success paths pass 0 as the result code.
     */
    private void logReport(String event, String result, int resultCode) {
        ReportHelper.report(event, ReportHelper.resultParams(result, resultCode));
    }
}
