/*
 * Prompts the current user to bind an existing account, checks the typed account locally, and then
 * asks the server whether it can be bound. The dialogType given to the constructor sets the label
 * and visibility of the secondary next option and what tapping it does. It is also passed on to
 * whichever follow-up dialog the presenter opens. When the check succeeds, the flow goes to a
 * captcha dialog if the server reports a bound mobile, otherwise to a password dialog. Failures
 * are reported and shown in the tip text or a toast.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 绑定账号提示主窗口
 */
public class BindAccountDialog extends BaseDialog {

    private TextView tipView, nextView;

    /**
     * Set once by the constructor and compared against 1, 115, 116 and 117 in initView and the
     * next-option handler. It is forwarded unchanged to the captcha or password dialog.
     */
    private int dialogType;

    /**
     * Holds the account that passed validation, so the async checkBinding callback forwards that
     * same value even if the input is edited while the request runs.
     */
    private String account;

    private AccountPresenter presenter;

    private LineEditText accountInput;

    private ConfigService config;

    public BindAccountDialog(int dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_hint;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_bind_account);
        setBackButtonVisible(true);
        ReportHelper.report(ReportConstants.SHOW_BIND_ACCOUNT_UI);

        presenter = SdkManager.getAccountPresenter();
        accountInput = findViewById(R.id.et_account);
        tipView = findViewById(R.id.tv_tip);
        nextView = findViewById(R.id.tv_next);
        config = SdkManager.getSdkConfig();

        // For type 1 the label depends on the configured pay mode: mode 3 and mode 2 each get
        // their own string, and any other mode keeps the layout's default text.
        if (dialogType == 1) {
            if (config.getPayMode() == 3) nextView.setText(ResUtils.getString(R.string.q1_cancel_pay));
            if (config.getPayMode() == 2) nextView.setText(ResUtils.getString(R.string.q1_direct_payment));
        }
        // Type 117 hides the next option, so its click handler can never run for that type.
        if (dialogType == 117) {
            nextView.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user session must already hold a UserInfo here, because its user id is read
                // for the report before submitting.
                UserInfo currUserInfo = SdkManager.getUserSession().getUserInfo();
                ReportHelper.report(ReportConstants.BIND_CLICK_NEXT_STEP, ParamBuilder.create()
                        .put(ReportConstants.ACCOUNT, accountInput.getText())
                        .put(ReportConstants.USERID, currUserInfo.getUserId())
                        .build());
                submitAccount();
            }
        });

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.BIND_CLICK_NEXT_TIME);
                // Any other type, such as 2, only sends the report and leaves the dialog open.
                if (dialogType == 115) {
                    presenter.checkAddiction();
                } else if (dialogType == 116) {
                    closeDialog();
                } else if (dialogType == 1) {
                    skipToPayment();
                }
            }
        });
    }

    /**
     * Pay mode 3 dispatches result 1001 with a cancel message and closes the dialog. Otherwise it
     * reopens payment with the PayParams stored as the "freeParams" extra on SdkFacade. If no such
     * extra is stored, it returns silently and the dialog stays open. The extra is removed after
     * showPay, so stored params are used once.
     */
    private void skipToPayment() {
        if (config.getPayMode() == 3) {
            CallbackManager.getInstance().dispatchFreeResult(1001, "支付取消");
            closeDialog();
            return;
        }
        PayParams freeParams = (PayParams) SdkFacade.getInstance().getExtra("freeParams", null);
        if (freeParams == null) return;
        presenter.showPay(freeParams);
        SdkFacade.getInstance().removeExtra("freeParams");
    }

    private void submitAccount() {
        // Clears any error left from an earlier attempt before the new checks run. The checks run
        // in order (empty, format, network), and each failure stops before a request is sent.
        tipView.setText("");
        account = accountInput.getText();
        if (TextUtils.isEmpty(account)) {
            showToast(ResUtils.getString(R.string.q1_enter_existing_account));
            return;
        }
        if (!StringUtil.checkPwd(account)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
            return;
        }

        // When offline it returns with no message of its own; any user feedback is up to
        // NetworkChecker.
        if (!NetworkChecker.isNetworkAvailable()) return;

        SignedRequests.checkBinding(account, new InnerCallback<BindingEntity>() {
            @Override
            public void onSuccess(BindingEntity data, String requestCode) {
                ReportHelper.report(ReportConstants.REQUEST_BIND_SUBMIT_SUC, ReportHelper.resultParams(requestCode, 0));
                if (data.isBindMobile()) presenter.showBindCaptchaDialog(data.getMobile(), account, dialogType);
                else presenter.showBindPasswordDialog(account, dialogType);
            }

            @Override
            public void onFailure(int errorCode, String requestCode) {
                ReportHelper.report(ReportConstants.REQUEST_BIND_SUBMIT_FAILED, ReportHelper.resultParams(requestCode, errorCode));
                // Only -1051 and -1056 get inline tip messages; any other code clears the tip and
                // toasts requestCode.
                if (errorCode == -1051) {
                    tipView.setText(ResUtils.getString(R.string.q1_bind_account_not_exist));
                } else if (errorCode == -1056) {
                    tipView.setText(ResUtils.getString(R.string.q1_bind_account_replace));
                } else {
                    tipView.setText("");
                    showToast(requestCode);
                }
            }
        });
    }

}
