/*
 * Forgot-password entry. The user enters an account or phone number, requests a verification code,
 * and submits it. A code the server accepts opens the reset-password dialog with the account and
 * the code. Each validation helper re-reads the inputs into the accountText and code fields, which
 * the submit path and its callback use later. Losing focus on a field runs a lighter check, while
 * submit runs the full chain. Clicks and request results are reported through ReportHelper.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 忘记密码
 */
public class RetrievePasswordDialog extends BaseDialog {
    /**
     * Prefills the account field and is overwritten with the checked account just before the
     * code-check request.
     */
    private String initialAccount;
    private LineEditText phoneInput;
    private LineEditText codeInput;
    private Button getCodeButton;
    private TextView tipView;

    /**
     * Shared between the helpers. Whichever check ran last decides its value, and the code-check
     * callback reads it when the response arrives.
     */
    private String accountText;
    private String code;

    private AccountPresenter presenter;

    public RetrievePasswordDialog(String initialAccount) {
        this.initialAccount = initialAccount;
        Q1LogUtils.d("mAccount:" + this.initialAccount);
    }


    @Override
    protected void initView() {
        setTitleRes(R.string.q1_retrieve_password);
        ReportHelper.report(ReportConstants.SHOW_FORGOT_PASSWORD_UI);
        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_find_get_code);

        presenter = SdkManager.getAccountPresenter();
        tipView = findViewById(R.id.tv_tip);
        phoneInput.setText(initialAccount);
        // Moves the cursor to the end of the prefilled account.
        phoneInput.getEditText().setSelection(phoneInput.getText().length());
        // The code field uses a numeric keyboard.
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        setClickListenerById(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrievePasswordDialog.this.onBackClick();
            }
        });
        setClickListenerById(R.id.btn_phone_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.FINDPW_CLICK_CONFIRM);
                submitCode();
            }
        });
        setClickListenerById(R.id.tv_problem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.FINDPW_CLICK_NEED_HELP);
                presenter.showEncounterProblemsDialog();
            }
        });
        setClickListenerById(R.id.btn_find_get_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = phoneInput.getText();
                if (MatcherUtils.isNumber11(value)) {
                    // An 11-digit value is masked with getStarMobile before reporting; other
                    // accounts are reported as typed.
                    value = StringUtil.getStarMobile(value);
                }
                ReportHelper.report(ReportConstants.FINDPW_CLICK_GETCAPTCHA, ParamBuilder.of(ReportConstants.ACCOUNT, value));

                // The report is sent before this check, so clicks with an empty field are reported
                // too.
                if (!checkAccountInput()) {
                    return;
                }
                if (!NetworkChecker.isNetworkAvailable()) return;
                // accountText was just refreshed by checkAccountInput. The button and tip view go
                // to DefaultCodeCallback together with the values 4 and 111, passed as they stand.
                SignedRequests.sendCaptcha(
                        accountText, 4, new DefaultCodeCallback(4, getCodeButton, tipView, 111));
            }
        });
        phoneInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    checkAccountLength();
                }
            }
        });
        codeInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    validateCode();
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_retrieve_pwd;
    }

    /**
     * 校验账号长度
     */
    private boolean checkAccountLength() {
        accountText = phoneInput.getText();
        // The account is checked with StringUtil.checkPwd, the same helper ResetPasswordDialog
        // uses for passwords, and fails with the same q1_six_sixteen toast. An empty field passes
        // here.
        if (!TextUtils.isEmpty(accountText) && !StringUtil.checkPwd(accountText)) {
            showToast(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }

        return true;
    }

    /**
     * 校验验证码的输入是否正确
     */
    private boolean validateCode() {
        // The order is: account present, then account length, then code. The first failure shows
        // its toast and stops.
        code = codeInput.getText();
        if (!checkAccountInput()) {
            return false;
        }
        if (!checkAccountLength()) {
            return false;
        }
        // An empty code passes here; a non-empty one must satisfy MatcherUtils.isNumber4.
        if (!TextUtils.isEmpty(code) && !MatcherUtils.isNumber4(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    /**
     * 提交验证码
     * into[页面向后台发送校验验证码的请求]
     */
    private void submitCode() {
        code = codeInput.getText();
        if (!checkAccountInput()) {
            return;
        }
        // An empty code is rejected here because validateCode lets it through.
        if (TextUtils.isEmpty(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        if (!validateCode()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) return;
        // Remembers the account that is being checked.
        initialAccount = accountText;
        SignedRequests.checkCaptchas(accountText, code, 4, new InnerCallback<String>() {
            @Override
            public void onSuccess(String result, String message) {
                onFindPwdSuccess(result, message);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ReportHelper.report(ReportConstants.REQUEST_FINDPW_FAILED, ReportHelper.resultParams(message, errorCode));
                showToast(message);
            }

            public void onFindPwdSuccess(String result, String msg) {
                ReportHelper.report(ReportConstants.REQUEST_FINDPW_SUC, ReportHelper.resultParams(msg, 0));
                // Hands the current account and the accepted code to the presenter, which opens
                // the reset dialog.
                presenter.showResetPasswordDialog(accountText, code);
            }
        });
    }

    /**
     * check accountInput exists
     */
    private boolean checkAccountInput() {
        // Besides checking that the account is present, this refreshes accountText for the callers
        // that use it afterwards.
        accountText = phoneInput.getText();
        if (TextUtils.isEmpty(accountText)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return false;
        }
        return true;
    }
}
