/*
 * Handles the result of a bind-account request. It forwards a BindingResult through
 * CallbackManager and reports a success or failure event chosen by codeType: 0 for captcha, 1 for
 * password, and no event for other types. Success also starts a token refresh with a
 * DefaultLoginCallback and leaves the current account view.
 */
package com.q1.sdk.callback;

import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * 账号绑定的回调
 */
public class DefaultBindAccountCallback implements InnerCallback<String> {
    /**
     * One result object is reused for every delivery.
     */
    private BindingResult result = new BindingResult();
    /**
     * 绑定的类型
     */
    private int codeType;

    private int jumpType;

    public DefaultBindAccountCallback(int codeType, int jump) {
        this.codeType = codeType;
        this.jumpType = jump;
    }

    @Override
    public void onSuccess(String target, String response) {
        Q1LogUtils.d("bind account date：" + target);
        // The refresh starts before the host hears of the binding.
        SignedRequests.refreshTokens(new DefaultLoginCallback(), true);
        setResult(0, response);
        SdkManager.getAccountPresenter().goBack();
        if (codeType == 0) {
            ReportHelper.report(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_SUC
                    , ReportHelper.resultParams(response, 0));
        }
        if (codeType == 1) {
            ReportHelper.report(ReportConstants.REQUEST_BIND_ACCOUNT_PW_SUC
                    , ReportHelper.resultParams(response, 0));
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        setResult(errorCode, message);
        if (codeType == 0) {
            ReportHelper.report(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_FAILED
                    , ReportHelper.resultParams(message, errorCode));
        }
        if (codeType == 1) {
            ReportHelper.report(ReportConstants.REQUEST_BIND_ACCOUNT_PW_FAILED
                    , ReportHelper.resultParams(message, errorCode));
        }
    }

    /**
     * Non-zero codes also toast the message; on success the message is the raw response and
     * nothing is shown.
     */
    private void setResult(int code, String message) {
        result.setResult(code);
        result.setMessage(message);
        CallbackManager.getInstance().onBindAccountResult(result);
        if (code == 0) {
            return;
        }
        Q1ToastUtils.showTips(message);
    }
}
