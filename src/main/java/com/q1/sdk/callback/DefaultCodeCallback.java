/*
 * Handles the result of a verification-code request for a captcha screen. Server text arrives as
 * "tip@@@codeNumber" and is split into tipMessage and codeNumber, which go into every report.
 * Success starts a 60-second countdown on the button, shows confirmation text and a toast, and
 * reports an event chosen by captchaType; for type 5, the stored visitor-bind-phone flag also
 * picks the event. Failure reports by type and then shows the tip in the TextView or as a toast.
 * With go-text enabled, type 1 and codeNumber -1 reveal mTvGoText.
 */
package com.q1.sdk.callback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.helper.CountDownHelper;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

public class DefaultCodeCallback implements InnerCallback<String> {
    private Button mBtnGetcode;
    private TextView mTextView;
    private TextView mTvGoText;
    private int captchaType;
    private String tipMessage;
    public CountDownHelper mCountDownTimerUtils;
    /**
     * Captured from SdkFacade when the object is created, then used for color lookups.
     */
    public Context mContext = SdkFacade.getInstance().getContext();

    private String codeNumber;
    /**
     * Stays -1 unless the four-argument int constructor is used; only 111 changes failure display.
     */
    private int jumpType = -1;

    public DefaultCodeCallback(int captchaType, Button btnGetcode, TextView textView) {
        mBtnGetcode = btnGetcode;
        mTextView = textView;
        this.captchaType = captchaType;
    }

    public DefaultCodeCallback(int captchaType, Button btnGetcode, TextView textView, int type) {
        mBtnGetcode = btnGetcode;
        mTextView = textView;
        this.captchaType = captchaType;
        this.jumpType = type;
    }

    /**
     * Only this constructor sets mTvGoText; with the others it stays null and the go-text view is
     * never shown.
     */
    public DefaultCodeCallback(int captchaType, Button btnGetcode, TextView textView, TextView mTvGoText) {
        mBtnGetcode = btnGetcode;
        mTextView = textView;
        this.captchaType = captchaType;
        this.mTvGoText = mTvGoText;
    }

    @Override
    public void onSuccess(String target, String response) {
        Q1LogUtils.d("get code success:" + response);
        splitMessage(response);
        //初始化Timer
        mCountDownTimerUtils = new CountDownHelper(mBtnGetcode, ResUtils.getString(R.string.q1_get_captcha), 60000, 1000);
        mCountDownTimerUtils.start();

        //流程埋点
        if (captchaType == 1) {
            // codeNumber must be numeric when non-empty; otherwise Integer.parseInt throws out of
            // onSuccess.
            if (SdkManager.getSdkConfig().isGoTextEnabled() && !TextUtils.isEmpty(codeNumber) && Integer.parseInt(codeNumber) == -1) {
                if (mTvGoText != null) {
                    mTvGoText.setVisibility(View.VISIBLE);
                }
            }
            track(ReportConstants.REQUEST_PHONE_CAPTCHA_SUC
                    , ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
        }
        // The target is appended after a space, e.g. the number the code was sent to.
        String messageString = ResUtils.getString(R.string.q1_send_verification_for_phone) + " " + target;
        if (mTextView != null) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
            mTextView.setText(StringUtil.setTextColor(messageString));
        }
        Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_send_verification_success));

        if (captchaType == 3) {
            track(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_SUC
                    , ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
        } else if (captchaType == 5) {
            if (SpUtils.getBoolean("q1_visitor_bind_phone", false)) {
                track(ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_SUC
                        , ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
            } else {
                track(ReportConstants.REQUEST_BIND_GET_CAPTCHA_SUC
                        , ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
            }
        } else if (captchaType == 4) {
            track(ReportConstants.REQUEST_FINDPW_CAPTCHA_SUC
                    , ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Q1LogUtils.d("get code failure:" + message + "errorCode:" + errorCode);
        splitMessage(message);
        //流程埋点
        if (captchaType == 3) {
            track(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
        } else if (captchaType == 5) {
            if (SpUtils.getBoolean("q1_visitor_bind_phone", false)) {
                track(ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
            } else {
                track(ReportConstants.REQUEST_BIND_GET_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
            }
        } else if (captchaType == 4) {
            track(ReportConstants.REQUEST_FINDPW_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
        } else if (captchaType == 1) {
            track(ReportConstants.REQUEST_PHONE_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
            if (SdkManager.getSdkConfig().isGoTextEnabled() && !TextUtils.isEmpty(codeNumber) && Integer.parseInt(codeNumber) == -1) {
                if (mTvGoText != null) {
                    mTvGoText.setVisibility(View.VISIBLE);
                }
            }
        }

        // An empty tip shows nothing, e.g. for a message like "@@@-1".
        if (TextUtils.isEmpty(tipMessage)) {
            return;
        }
        /**特定跳转类型下遇到该错误码时显示帮助提示**/
        // Jump type 111 with error 1002 shows the help text in place of the server message. Unlike
        // the branch below, it assumes mTextView is set.
        if (jumpType == 111 && errorCode == 1002) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bc9600));
            String msg = ResUtils.getString(R.string.q1_help);
            setTextView(msg);
            return;
        }

        if (mTextView != null) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bc9600));
            setTextView(tipMessage);
            return;
        }
        Q1ToastUtils.showTips(tipMessage);
    }

    /**
     * Builds the report parameters from the message, result code and parsed code number.
     */
    private void track(String event, String message, int code, String codeNumber) {
        ReportHelper.report(event, ParamBuilder.create()
                .put(ReportConstants.MSG, message)
                .put(ReportConstants.RESULT_CODE, code)
                .put(ReportConstants.CODE_NUMBER, codeNumber)
                .build());
    }

    /**
     * 分割解析错误消息
     *
     * @param message
     */
    private void splitMessage(String message) {
        try {
            // "Too many tries@@@-1" gives tip "Too many tries" and code "-1". Without "@@@" (or
            // with nothing after it), arr has one element: tipMessage is set, arr[1] throws and is
            // swallowed, and codeNumber keeps its earlier value. A null message leaves both fields
            // unchanged.
            String[] arr = message.split("@@@");
            if (arr.length > 0) {
                tipMessage = arr[0];
                codeNumber = arr[1];
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null-safe, unlike the mTextView color call in the 111/1002 branch.
     */
    private void setTextView(String s) {
        if (mTextView != null) {
            mTextView.setText(s);
        }

    }


}
