/*
 * Shared setup for the login pages. Subclasses call initLoginPage from their initView: it fetches
 * the config and the presenter, fills the version label, binds the agreement checkbox to the
 * stored policy value, and wires the close button. Before each login action the subclass calls
 * agreed(). The config and presenter fields stay null until initLoginPage runs, so agreed() and
 * the click handlers depend on it having been called first.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.ProtocolTextView;

/**
 * 登录页的公共部分（OtherLoginDialog、PhoneLoginDialog）：版本号、隐私协议勾选框、取消登录的关闭按钮
 */
abstract class LoginPageDialog extends BaseDialog {

    protected CheckBox agreeCheckBox;
    protected ConfigService config;
    protected AccountPresenter presenter;

    /**
     * @param closeEvent reported when the close button is clicked
     * @param policyFlag preference set to true when the agreement is unchecked, before the privacy
     *                   notice opens
     */
    protected void initLoginPage(final String closeEvent, final String policyFlag) {
        config = SdkManager.getSdkConfig();
        presenter = SdkManager.getAccountPresenter();
        ((TextView) findViewById(R.id.tv_ver)).setText(Q1Utils.getVersion());
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree);
        ((ProtocolTextView) findViewById(R.id.tv_protocol)).setCheckBox(agreeCheckBox);
        // When the protocol row is hidden, agreed() does not require the checkbox, because it
        // checks isShowProtocol first.
        findViewById(R.id.rl_protocol).setVisibility(config.isShowProtocol() ? View.VISIBLE : View.GONE);
        View closeView = findViewById(R.id.iv_login_close);
        closeView.setVisibility(config.isShowCloseButton() ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(closeEvent);
                // Closing reports the given event, then sends code 1000 with the cancel message to
                // the game's login callback, then dismisses the dialog.
                CallbackManager.getInstance().onLoginResult(1000, null, ResUtils.getString(R.string.q1_login_response_cancal));
                closeDialog();
            }
        });

        // The saved state is applied before the listener is attached, so restoring it neither
        // saves again nor opens the privacy notice.
        agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking only saves true; unchecking saves false, sets the page's flag and opens
                // the default privacy notice.
                Q1SpUtils.savePolicy(isChecked);
                if (!isChecked) {
                    SpUtils.putBoolean(policyFlag, true);
                    presenter.showPrivacyNoticeDefault();
                }
            }
        });
    }

    protected boolean agreed() {
        // Passes whenever the protocol row is hidden, even with the box unchecked; with the row
        // shown, an unchecked box gives a toast and false.
        if (config.isShowProtocol() && !agreeCheckBox.isChecked()) {
            showToast(ResUtils.getString(R.string.q1_user_agreement));
            return false;
        }
        return true;
    }
}
