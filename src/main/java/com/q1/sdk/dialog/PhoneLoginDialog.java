/*
 * Phone and SMS-code login page. After the shared setup from initLoginPage, the code button checks
 * the number and the network, then requests a code for the number, which is encrypted with
 * CryptoHelper. The login button validates the phone, the code, the agreement and the network in
 * that order, saves login type 1 and the phone, and then calls SignedRequests.phoneLogin with the
 * encrypted number. The back button goes to one-key login when it is available, and otherwise to
 * the other-login chooser.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

/**
 * 手机号 + 短信验证码登录页面
 */
public class PhoneLoginDialog extends LoginPageDialog {

    private LineEditText phoneInput;
    private LineEditText codeInput;

    @Override
    protected void initView() {
        ReportHelper.report(ReportConstants.SHOW_PHONE_LOGIN_UI);
        initLoginPage(ReportConstants.PHONE_CLICK_CLOSE, "q1_login");
        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // 记录手机号登录
        SpUtils.putInt("q1_login_page", 1);

        findViewById(R.id.iv_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.PHONE_CLICK_BACK_ONEKEY);
                // Same test as the one-key button in OtherLoginDialog, so back leads to one-key
                // login exactly when that button would be shown.
                if (SdkManager.getOneKeyLoginManager().checkSupported() && config.isOneKeyLoginEnabled()) {
                    closeDialog();
                    presenter.loginOneKey();
                } else {
                    closeDialog();
                    presenter.showOtherLoginDialog();
                }
            }
        });

        // Declared final so the click listener can pass the button on to DefaultCodeCallback.
        final Button codeButton = findViewById(R.id.btn_request_code);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.PHONE_CLICK_CAPTCHA);
                String phone = phoneInput.getText().trim();
                // A bad or missing phone shows a toast through checkPhone; a missing network
                // returns without any toast here. Unlike login, requesting a code does not check
                // agreed().
                if (!checkPhone(phone) || !NetworkChecker.isNetworkAvailable()) {
                    return;
                }
                // The same value 1 is passed to the captcha request and to DefaultCodeCallback,
                // together with the button and the tip view.
                SignedRequests.requestCaptcha(CryptoHelper.encrypt(phone), 1,
                        new DefaultCodeCallback(1, codeButton, findViewById(R.id.tv_tip)));
            }
        });

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.PHONE_CLICK_LOGIN);
                doLogin();
            }
        });
    }

    private boolean checkPhone(String phone) {
        // Emptiness is checked first, so empty input gets the "enter phone number" toast rather
        // than the format error.
        if (TextUtils.isEmpty(phone)) {
            showToast(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        if (!MatcherUtils.isNumber11(phone)) {
            showToast(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    private void doLogin() {
        String phone = phoneInput.getText().trim();
        String code = codeInput.getText().trim();
        // Checks run in a fixed order and the first failure stops the login, so only its toast
        // shows. For example, a valid phone with code "12" fails the isNumber4 check, and
        // agreement is never checked.
        if (!checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        if (!MatcherUtils.isNumber4(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return;
        }
        if (!agreed()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        // Saved before the request is sent, so the type and phone stay stored even if the login
        // then fails.
        Q1SpUtils.saveLoginType(1);
        Q1SpUtils.savePhone(phone);
        // The server receives the encrypted phone, while the callback gets the plain phone as its
        // user name.
        SignedRequests.phoneLogin(CryptoHelper.encrypt(phone), code,
                new DefaultLoginCallback.Builder().userName(phone).loginType(1).build());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_phone_login;
    }
}
