/*
 * Shows the real-name form (name and ID-card number) on top of BaseDialog and sends both values,
 * encrypted, through SignedRequests.verifyRealName with a DefaultAuthCallback that carries the age
 * read from the ID number and the jump type. The constructor records jumpType in JumpTypeManager.
 * initView, which BaseDialog runs when the window attaches, reads the forceAuth config flag, and
 * the two values together pick the cancel button's label and what tapping it does. Jump types 113
 * and 114 set the jump-auth flag in CommConstants, and dismiss clears it again.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultAuthCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.JumpTypeManager;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 实名认证弹窗
 */
public class AuthenticationDialog extends BaseDialog {
    private AccountPresenter presenter;


    /**
     * Stays 0 unless the constructor sets it; only 112, 113 and 114 are branched on below, and any
     * other value leaves the cancel button on its fallback path.
     */
    private int jumpType = 0;

    public AuthenticationDialog(int jumpType) {
        this.jumpType = jumpType;
        Q1LogUtils.d("AuthenticationDialog  jumpType:" + jumpType);
        JumpTypeManager.getInstance().setJumpType(jumpType);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_real_name_authentication);
        setBackButtonVisible(false);
        ReportHelper.report(ReportConstants.SHOW_AUTH_UI);
        presenter = SdkManager.getAccountPresenter();
        realNameEdit = (LineEditText) findViewById(R.id.et_real_name);
        idCardEdit = (LineEditText) findViewById(R.id.et_id_card);
        tipText = (TextView) findViewById(R.id.tv_tip);
        cancelText = (TextView) findViewById(R.id.tv_authentication_cancel);
        realNameEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        // Read each time the view is set up and kept in a field, so the cancel listener uses the
        // value from setup, not one read at click time.
        forceAuth = SdkManager.getSdkConfig().shouldForceAuth();
        UserInfo user = SdkManager.getUserSession().getUserInfo();

        // The tip dialog opens over this one only when a user session exists, its read-name status
        // is exactly 3 and no auth-tip flag has been stored yet; submit later stores false for
        // that flag.
        if (user != null && user.getReadNameStatus() == 3 &&
                !Q1SpUtils.hasAuthTipStatus()) {
            presenter.showAuthTipDialog();
        }

        findViewById(R.id.tv_authentication_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.AUTH_CLICK_AUTH_CONFIRM);
                submit();
            }
        });

        // Checks the ID format when the field loses focus, so a bad number is flagged before the
        // user taps confirm; submit runs the same check again.
        idCardEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean has) {
                if (!has) {
                    validateIdCard();
                }
            }
        });
        if (jumpType == 114 || jumpType == 113) {
            CommConstants.setJumpAuthState(true);
            JumpTypeManager.getInstance().setJumpType(jumpType);
        }

        // Label order matters because later writes win: forced auth gives "switch accounts", or
        // "exit game" for type 114; otherwise "no authentication". Type 113 then overrides both,
        // so forceAuth true with type 113 still shows "no authentication" and the configured tip
        // text.
        if (forceAuth) {
            cancelText.setText(ResUtils.getString(R.string.q1_switch_accounts));
            if (jumpType == 114)
                cancelText.setText(ResUtils.getString(R.string.q1_exit_game));

        } else {
            cancelText.setText(ResUtils.getString(R.string.q1_no_authentication));
        }
        if (jumpType == 113) {
            cancelText.setText(ResUtils.getString(R.string.q1_no_authentication));
            CommConstants.setJumpAuthState(true);
            tipText.setText(SdkManager.getSdkConfig().getAuthTip());
        }
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.AUTH_CLICK_NEXT_TIME);
                Q1LogUtils.d(CommConstants.getJumpAuthState() + "getGameJumpVisitorState():" + CommConstants.getGameJumpVisitorState() + "jumpType:" + jumpType + ",shouldForceAuth:" + forceAuth + ",isVisitor:" + CommConstants.getGameJumpVisitorState());
                // The first matching branch handles the tap: forced 114 closes and exits the app,
                // unforced 114 only closes, forced 112 closes and switches account, and 113 only
                // closes. Each of these returns. The visitor case with unforced 112 closes and
                // shows the welcome screen but has no return, so it goes on to checkAddiction.
                if (forceAuth && jumpType == 114) {
                    Q1LogUtils.d("exit app");
                    closeDialog();
                    SdkManager.getAppManager().exitApp();
                    return;
                } else if (!forceAuth && jumpType == 114) {
                    Q1LogUtils.d("close app");
                    closeDialog();
                    return;
                } else if (forceAuth && jumpType == 112) {
                    closeDialog();
                    SdkFacade.getInstance().switchAccount();
                    return;
                } else if (jumpType == 113) {
                    closeDialog();
                    return;
                } else if (!forceAuth && CommConstants.getGameJumpVisitorState() && jumpType == 112) {
                    closeDialog();
                    Q1LogUtils.d("游客绑定不强制实名");
                    presenter.showWelcome(SdkManager.getUserSession().getUserInfo());
                }
                // Reached only by the visitor branch and by combinations no branch matches, for
                // example forceAuth false with jumpType 0; in that case the dialog stays open.
                presenter.checkAddiction();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_authentication;
    }

    @Override
    public void dismiss() {
        // Runs after the base dismiss so that every way of closing the dialog clears the flag that
        // initView may have set for types 113 and 114.
        super.dismiss();
        CommConstants.setJumpAuthState(false);
    }

    private LineEditText realNameEdit;
    private LineEditText idCardEdit;
    private TextView tipText;
    private TextView cancelText;

    private boolean forceAuth = false;


    /**
     * Shared by the focus listener and submit; on a bad format it shows the toast and returns
     * false.
     */
    private boolean validateIdCard() {
        String idCard = idCardEdit.getText();
        if (!MatcherUtils.isIDNumber(idCard)) {
            showToast(ResUtils.getString(R.string.q1_wrong_format_id_card));
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order: empty or invalid name, then empty ID, then ID format, then
     * network. Each failure stops the submit, and only the first three show a toast here.
     */
    private void submit() {
        String name = realNameEdit.getText();
        String idCard = idCardEdit.getText();
        if (TextUtils.isEmpty(name) || !MatcherUtils.isVaildationName(name)) {
            showToast(ResUtils.getString(R.string.q1_enter_real_name));
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            showToast(ResUtils.getString(R.string.q1_enter_id_card));
            return;
        }
        if (!validateIdCard()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) return;
        // The auth-tip flag is reset only once every local check has passed, just before the
        // request is sent.
        Q1SpUtils.saveAuthTipStatus(false);
        // The age is worked out from the plain ID number before encryption, because the callback
        // needs it and only encrypted values go over the network.
        int age = StringUtil.getAgeByIdCard(idCard);

        EventReporter.getInstance().reportAuthSubmit();

        SignedRequests.verifyRealName(CryptoHelper.encrypt(name), CryptoHelper.encrypt(idCard), new DefaultAuthCallback(age, jumpType));
    }
}
