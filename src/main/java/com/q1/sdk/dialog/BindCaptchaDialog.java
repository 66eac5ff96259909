/*
 * Second step of account binding, for a phone number. The constructor keeps the number, the bind
 * key and the bind type. The tip shows the number, and a 60-second countdown on the get-code
 * button starts as soon as the view is set up. The button resends a code for the bind key, and
 * confirm validates the entered code and sends it with the bind key to SignedRequests.bindCaptcha.
 * The result goes to a DefaultBindAccountCallback tagged 0 with the bind type.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.CountDownHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 绑定账号：验证码校验弹窗
 */
public class BindCaptchaDialog extends BaseDialog {
    private String phoneNumber;
    private String bindKey;
    //绑定账号类型
    private int bindType;

    public BindCaptchaDialog(String phoneNumber, String bindKey, int bindType) {
        this.phoneNumber = phoneNumber;
        this.bindKey = bindKey;
        this.bindType = bindType;

    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_bind_account);
        ReportHelper.report(ReportConstants.SHOW_BIND_ACCOUNT_CAPTCHA_UI);
        codeEdit = (LineEditText) findViewById(R.id.edit_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        tipText = (TextView) findViewById(R.id.tv_tip);
        codeEdit.getEditText().setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        // The number is put into the localized template and highlighted by StringUtil.setTextColor
        // before it is shown.
        String msg = String.format(ResUtils.getString(R.string.q1_send_phone_verification_information), phoneNumber);
        tipText.setText(StringUtil.setTextColor(msg));
        setClickListenerById(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        //倒计时
        new CountDownHelper(getCodeButton, ResUtils.getString(R.string.q1_get_captcha), 60 * 1000L, 1000L).start();
        setClickListenerById(R.id.btn_get_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_CAPTCHA);
                if (!NetworkChecker.isNetworkAvailable()) return;
                // The same code type 3 goes to the request and to the callback, and the callback
                // also gets the button.
                SignedRequests.sendCaptcha(bindKey, 3, new DefaultCodeCallback(3, getCodeButton, null));
            }
        });

        setClickListenerById(R.id.btn_phone_binder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report carries the phone number and the code text as typed, before any
                // validation.
                ReportHelper.report(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_IND, ParamBuilder.create().put(ReportConstants.ACCOUNT, phoneNumber).put(ReportConstants.CAPTCHA, codeEdit.getText()).build());
                onConfirm();
            }
        });
        codeEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean has) {
                if (!has) {
                    validateCode();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_verify_captcha;
    }

    private LineEditText codeEdit;
    private Button getCodeButton;
    private TextView tipText;

    /**
     * An empty field passes, so leaving it blank shows no toast on focus loss. A non-empty code
     * must satisfy isNumber4; onConfirm checks for empty separately and first.
     */
    private boolean validateCode() {
        String code = codeEdit.getText();
        if (!TextUtils.isEmpty(code) && !MatcherUtils.isNumber4(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    private void onConfirm() {
        String code = codeEdit.getText();
        if (TextUtils.isEmpty(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        if (!validateCode()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) return;
        // The callback's first argument is 0 here, while the password variant passes 1.
        SignedRequests.bindCaptcha(bindKey, code, new DefaultBindAccountCallback(0, bindType));

    }
}
