/*
 * The login chooser. initLoginPage first sets up the shared parts; then each of the four buttons
 * is shown or hidden from the config, and each click reports its event and goes on only if
 * agreed() passes. One-key login closes this dialog before the presenter is called. Phone and
 * account login call loginByType with 1 and 2 and leave this dialog open. Visitor login sends the
 * signed visitor request directly.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.manager.SdkManager;

/**
 * 其他登录方式选择页面：一键登录、手机号登录、账号登录、游客登录
 */
public class OtherLoginDialog extends LoginPageDialog {

    @Override
    protected void initView() {
        ReportHelper.report(ReportConstants.SHOW_OTHER_LOGIN_UI);
        // 取消勾选协议后，同意隐私政策时由 PrivacyPolicyDialog2 调 showOtherLoginDialog 回到这里
        initLoginPage(ReportConstants.OTHER_CLICK_CLOSE, "q1_other_login");
        // The back button is hidden but keeps its layout space, since INVISIBLE is used rather
        // than GONE.
        findViewById(R.id.iv_login_back).setVisibility(View.INVISIBLE);

        View oneKeyButton = findViewById(R.id.btn_onekey_login);
        // Needs both device support and the config switch; if either is false, the button is gone.
        oneKeyButton.setVisibility(SdkManager.getOneKeyLoginManager().checkSupported() && config.isOneKeyLoginEnabled() ? View.VISIBLE : View.GONE);
        oneKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.OTHER_CLICK_QUICK_LOGIN);
                if (agreed()) {
                    closeDialog();
                    presenter.loginOneKey();
                }
            }
        });
        View phoneButton = findViewById(R.id.btn_phone_login);
        phoneButton.setVisibility(config.isMobileLoginEnabled() ? View.VISIBLE : View.GONE);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.OTHER_CLICK_PHONE_LOGIN);
                if (agreed()) {
                    presenter.loginByType(1);
                }
            }
        });
        View accountButton = findViewById(R.id.btn_login);
        accountButton.setVisibility(config.isAccountLoginEnabled() ? View.VISIBLE : View.GONE);
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.OTHER_CLICK_ACCOUNT_LOGIN);
                if (agreed()) {
                    presenter.loginByType(2);
                }
            }
        });
        View visitorButton = findViewById(R.id.btn_visitor_login);
        // Shown only when the server's visitor-login flag is exactly 1.
        visitorButton.setVisibility(config.getConfigEntity().getIsVisitorLogin() == 1 ? View.VISIBLE : View.GONE);
        visitorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.OTHER_CLICK_VISITOR_LOGIN);
                if (agreed()) {
                    // The callback is built with login type 4 and the visitor flag set; phone
                    // login elsewhere uses type 1.
                    SignedRequests.visitorLogin(new DefaultLoginCallback.Builder().loginType(4).isVisitor(true).build());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_other_login;
    }
}
