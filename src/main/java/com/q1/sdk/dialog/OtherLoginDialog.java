package com.q1.sdk.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.SdkConfig2;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.ProtocolTextView;

/**
 * 其他登录方式选择页面：一键登录、手机号登录、账号登录
 */
public class OtherLoginDialog extends BaseDialog {

    private CheckBox agreeCheckBox;
    private SdkConfig2 config;
    private AccountPresenter presenter;

    @Override
    protected void initView() {
        ReportHelper.report(ReportConstants.SHOW_OTHER_LOGIN_UI);
        config = SdkManager.getSdkConfig();
        presenter = SdkManager.getAccountPresenter();
        ((TextView) findViewById(R.id.tv_ver)).setText(Q1Utils.getVersion());
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree);
        ((ProtocolTextView) findViewById(R.id.tv_protocol)).setCheckBox(agreeCheckBox);
        findViewById(R.id.rl_protocol).setVisibility(config.isShowProtocol() ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_login_back).setVisibility(View.INVISIBLE);
        View closeView = findViewById(R.id.iv_login_close);
        closeView.setVisibility(config.isShowCloseButton() ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.OTHER_CLICK_CLOSE);
                CallbackManager.getInstance().onLoginResult(1000, null, ResUtils.getString(R.string.q1_login_response_cancal));
                closeDialog();
            }
        });

        agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
                if (!isChecked) {
                    // 同意隐私政策后由 PrivacyPolicyDialog2 调 continueOtherLogin 回到这里
                    SpUtils.putBoolean("q1_other_login", true);
                    presenter.showPrivacyNoticeDefault();
                }
            }
        });

        View oneKeyButton = findViewById(R.id.btn_onekey_login);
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
    }

    private boolean agreed() {
        if (config.isShowProtocol() && !agreeCheckBox.isChecked()) {
            showToast(ResUtils.getString(R.string.q1_user_agreement));
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_other_login;
    }
}
