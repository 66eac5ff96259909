/*
 * Shows the privacy policy and resumes whatever login flow was waiting on consent. initView clears
 * the stored consent flags every time the dialog is built, so consent only becomes true through
 * the agree button. Agreeing saves the flag and reports it, and runs the SDK's initial setup only
 * when a callback was supplied. It then takes at most one pending login route from preference
 * flags, falling back to onAgreed. Refusing clears every pending route flag and hands the
 * callback, which may be null, to the refused notice.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.UserSession;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 隐私政策
 */
public class PrivacyPolicyDialog2 extends BaseDialog {

    private PrivacyPolicyCallback policyCallback;

    private AccountPresenter loginPresenter;
    private UserSession userSession;

    public PrivacyPolicyDialog2(PrivacyPolicyCallback callback){
        policyCallback = callback;
    }
    public PrivacyPolicyDialog2(){
    }

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayout("dialog_privacy_policy");
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_user_agreement_privacy_policy);
        setBackButtonVisible(false);
        ReportHelper.report(ReportConstants.SHOW_FIRST_PRI_UI);
        loginPresenter = SdkManager.getAccountPresenter();
        userSession = SdkManager.getUserSession();
        Q1SpUtils.savePolicy(false);
        Q1SpUtils.saveAgreePrivacyPolicy(false);
        Q1SpUtils.saveRegisterIsChecked(false);


        findViewById(ResUtils.getId("btn_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Q1SpUtils.saveAgreePrivacyPolicy(true);
                // 点击同意上报事件
                EventReporter.getInstance().reportPrivacyAgree();
                ReportHelper.report(ReportConstants.PRI_CLICK_AGREEMENT_AGREE);

                // A non-null callback marks the first-agreement path; with the no-argument
                // constructor these setup calls are skipped.
                if (policyCallback != null) {
                    Q1LogUtils.d("首次同意协议:");
                    SdkFacade.getInstance().reportHumeChannel();
                    SdkFacade.getInstance().initSdk();
                    SdkFacade.getInstance().checkSimulator();
                }

                Q1LogUtils.d("is first:" + Q1SpUtils.hasAgreePrivacyPolicy());

                // The dialog is closed before any login dialog is shown.
                closeDialog();
                // Route precedence: q1_login wins over q1_other_login, which wins over one-key
                // login, and onAgreed runs only when none applies. For example, q1_login true with
                // q1_login_page 2 opens the account login dialog; any other page value calls
                // login().
                if (SpUtils.getBoolean("q1_login",false)) {
                    int page = SpUtils.getInt("q1_login_page");
                    Q1SpUtils.savePolicy(false);
                    // The route flag that was used is cleared so it does not replay on a later
                    // agreement.
                    SpUtils.putBoolean("q1_login",false);
                    if (page == 2) {
                        loginPresenter.showAccountLoginDialog();
                    } else {
                        loginPresenter.login();
                    }
                } else if (SpUtils.getBoolean("q1_other_login",false)) {
                    Q1SpUtils.savePolicy(false);
                    loginPresenter.showOtherLoginDialog();
                    SpUtils.putBoolean("q1_other_login",false);
                } else {
                    boolean hasKeyLogin = SdkManager.getOneKeyLoginManager().checkSupported();
                    boolean hasData = SdkManager.getAccountStore().hasAccount();
                    // One-key login needs all three: device support, a stored account and the
                    // pending flag; otherwise the callback, if any, gets onAgreed.
                    if (hasKeyLogin && hasData && SpUtils.getBoolean("q1_onekey_login",false)) {
                        Q1SpUtils.savePolicy(false);
                        loginPresenter.loginOneKey();
                        SpUtils.putBoolean("q1_onekey_login",false);
                    }else {
                        if (policyCallback !=null){
                            policyCallback.onAgreed();
                        }
                    }
                }
            }
        });

        findViewById(ResUtils.getId("btn_refuse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.report(ReportConstants.PRI_CLICK_AGREEMENT_REFUSE);

                SpUtils.putBoolean("q1_other_login",false);
                SpUtils.putBoolean("q1_login",false);
                SpUtils.putBoolean("q1_onekey_login",false);
                loginPresenter.showPrivacyNoticeRefused(policyCallback);
            }
        });

    }
}
