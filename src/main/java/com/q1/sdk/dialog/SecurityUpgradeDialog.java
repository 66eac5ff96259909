/*
 * Asks the user to bind a phone number: request a code for the entered number, then submit the
 * number and code to bind. After a successful bind, tokens are refreshed through a default login
 * callback. The phone number is encrypted before each request. A "next time" link either opens
 * account login or skips binding, depending on the session's login type. Each check re-reads the
 * phone field into phone, which the requests then use.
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
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.service.AccountPresenter;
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
 * 安全升级
 */
public class SecurityUpgradeDialog extends BaseDialog {
    private LineEditText phoneInput;
    private LineEditText codeInput;
    private Button requestCodeButton;
    private TextView nextTimeView;
    /**
     * The last phone text read by checkPhoneInput or checkPhoneFormat. The requests encrypt this
     * field rather than reading the widget again.
     */
    private String phone;

    private AccountPresenter navigator;


    @Override
    protected void initView() {
        setTitleRes(R.string.q1_security_upgrade);
        // The back button is hidden on this dialog.
        setBackButtonVisible(false);
        ReportHelper.report(ReportConstants.SHOW_BIND_PHONE_UI);
        navigator = SdkManager.getAccountPresenter();
        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        requestCodeButton = findViewById(R.id.btn_request_code);
        nextTimeView = findViewById(R.id.tv_next_time);
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Both fields use a numeric keyboard.
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        findViewById(R.id.btn_request_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report masks the raw field value before any check, so empty or malformed
                // numbers are reported as well.
                ReportHelper.report(
                        ReportConstants.BIND_PHONE_CLICK_GET_CAPTCHA,
                        ParamBuilder.of(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneInput.getText())));
                if (!checkPhoneInput()) {
                    return;
                }
                if (!NetworkChecker.isNetworkAvailable()) return;
                // phone was just refreshed by checkPhoneInput. The callback gets no tip view, and
                // 5 is passed to both the request and the callback.
                SignedRequests.requestCaptcha(CryptoHelper.encrypt(phone), 5, new DefaultCodeCallback(5, requestCodeButton, null));

            }
        });
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report contains the masked number and the code exactly as typed.
                ReportHelper.report(
                        ReportConstants.BIND_PHONE_CLICK_CONFIRM,
                        ParamBuilder.create()
                                .put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneInput.getText()))
                                .put(ReportConstants.CAPTCHA, codeInput.getText())
                                .build());
                submitBind();
            }
        });
        // For login type 3 the link shows the switch-login text. The click handler checks the type
        // again at click time.
        if (SdkManager.getUserSession().getLoginType() == 3) {
            nextTimeView.setText(ResUtils.getString(R.string.q1_switch_login));
        }
        nextTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.BIND_PHONE_CLICK_NEXT_TIME);
                if (SdkManager.getUserSession().getLoginType() == 3) {
                    navigator.showAccountLoginDialog();
                } else {
                    navigator.skipBind();
                }
            }
        });

        phoneInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    // An empty field passes this check on focus loss; checkPhoneInput reports an empty
                    // number only when the code is requested or submitted.
                    checkPhoneFormat();
                }
            }
        });

        codeInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    // Unlike the phone field, losing focus here runs the full chain, so empty
                    // phone or code fields also produce toasts.
                    validateCode();
                }
            }
        });
    }

    /**
     * 1.判断手机号输入框内容是否为空
     * 2.检查手机号格式是否正确
     */
    private boolean checkPhoneInput() {
        // Emptiness is checked before format, so an empty field gets the enter-phone toast rather
        // than a format error.
        phone = phoneInput.getText();
        if (TextUtils.isEmpty(phone)) {
            showToast(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        if (!checkPhoneFormat()) {
            return false;
        }
        return true;
    }

    /**
     * 检查手机号格式是否正确
     */
    private boolean checkPhoneFormat() {
        phone = phoneInput.getText();
        // A non-empty number must satisfy MatcherUtils.isNumber11; an empty one passes here.
        if (!TextUtils.isEmpty(phone) && !MatcherUtils.isNumber11(phone)) {
            showToast(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    /**
     * 校验验证码的输入是否正确
     * 1.校验手机号是否存在
     * 2.检查手机号格式是否正确
     * 3.判断验证码输入框内容是否为空
     * 4.校验验证码格式是否正确
     */
    private boolean validateCode() {
        // The order is: phone present, phone format, code present, code format. The first failure
        // shows its toast and returns false.
        String code = codeInput.getText();
        if (!checkPhoneInput()) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return false;
        }
        if (!MatcherUtils.isNumber4(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    /**
     * 调用接口，提交验证码
     */
    private void submitBind() {
        String code = codeInput.getText();
        // validateCode refreshes phone, so the number sent is the field's text at submit time.
        if (!validateCode()) return;
        if (!NetworkChecker.isNetworkAvailable()) return;
        // The phone is encrypted, the code goes as typed, and false is passed as it stands.
        SignedRequests.bindMobile(CryptoHelper.encrypt(phone), code, false, new InnerCallback<String>() {
            @Override
            public void onSuccess(String result, String message) {
                onBindSuccess(result, message);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ReportHelper.report(ReportConstants.REQUEST_BIND_SECURITY_PHONE_FAILED, ReportHelper.resultParams(message, errorCode));
                showToast(message);
            }

            public void onBindSuccess(String result, String message) {
                ReportHelper.report(ReportConstants.REQUEST_BIND_SECURITY_PHONE_SUC, ReportHelper.resultParams(message, 0));
                // After binding, tokens are refreshed with a plain DefaultLoginCallback and true.
                SignedRequests.refreshTokens(new DefaultLoginCallback(), true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_security_upgrade;
    }
}
