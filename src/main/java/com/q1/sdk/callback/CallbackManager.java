/*
 * Routes SDK results to the host's Q1Callback through a lazily created singleton, fetching the
 * callback from SdkFacade on every call. Each public method returns quietly when no callback is
 * registered. Login first updates the user session's login state, even with no callback. Payment
 * ("free") results first close the cached coupon activity for codes 0 and 1004 and report a pay
 * event, then post the host callback onto the UI thread with bolts Task. Every other result is
 * delivered on the caller's thread.
 */
package com.q1.sdk.callback;

import bolts.Task;

import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.free.CouponPayActivity;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.concurrent.Callable;

/**
 * callback的管理器
 */
public class CallbackManager {

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile CallbackManager sInstance;

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (sInstance == null) {
            synchronized (CallbackManager.class) {
                if (sInstance == null) {
                    sInstance = new CallbackManager();
                }
            }
        }
        return sInstance;
    }

    public void onLoginResult(int result, UserInfo userInfo, String message) {
        SdkManager.getUserSession().notifyLoginState(result);
        Q1Callback callback = getCallback();
        if (callback == null) return;
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(result);
        loginResult.setMessage(message);
        loginResult.setUserInfo(userInfo);
        Q1LogUtils.d("onLoginResult");
        callback.onLoginCallback(loginResult);
    }

    /**
     * Only acts when PayParams were stored under the "reportFreeParamsInfo" extra. Code 0 is
     * reported as pay end, 1001 as cancel, and any other code as an error; for example, 1004 is
     * reported as an error. The event extra becomes the pay extra plus ";code=1001;msg=<message>".
     */
    private void reportPayEvent(int code, String message) {
        PayParams payParams = (PayParams) SdkFacade.getInstance().getExtra("reportFreeParamsInfo", null);
        if (payParams == null) return;
        String payExtra = Q1Utils.wrapperPayExtra(payParams);
        EventParams eventParams = Q1Utils.getPaymentEventParams(payParams, payExtra);
        /** 上报数据附带回调传递的code和msg **/
        eventParams.setExtra(payExtra + ";code=" + code + ";msg=" + message);
        if (code == 0) {
            EventReporter.getInstance().reportPayEnd(eventParams);
        } else if (code == 1001) {
            EventReporter.getInstance().reportPayCancel(eventParams);
        } else {
            EventReporter.getInstance().reportPayError(eventParams);
        }
    }

    private Q1Callback getCallback() {
        return SdkFacade.getInstance().getCallback();
    }

    public void onBindAccountResult(BindingResult result) {
        Q1Callback mCallback = SdkFacade.getInstance().getCallback();
        if (mCallback == null) return;
        mCallback.onBindingCallback(result);
    }

    public void onAuthResult(AuthResult result) {
        Q1Callback mCallback = SdkFacade.getInstance().getCallback();
        if (mCallback == null) return;
        mCallback.onAuthCallback(result);
    }

    /**
     * Dispatches at most once per FreeBo: the delivered flag is set before dispatching, so a
     * repeated result for the same object is dropped.
     */
    public void onFreeResult(final FreeBo freeBo) {
        if (freeBo.delivered) return;
        freeBo.delivered = true;
        dispatchFreeResult(freeBo.code, freeBo.message);
    }

    public void dispatchFreeResult(final int code, final String message) {
        Q1LogUtils.d("dispatchFreeResult(): code = [" + code + "], message = [" + message + "]");
        // Codes 0 and 1004 close the cached coupon activity. Reporting below still runs when no
        // host callback is registered.
        if (code == 0 || code == 1004) {
            CouponPayActivity.finishCachedActivity();
        }
        reportPayEvent(code, message);
        final Q1Callback callback = getCallback();
        final PaymentResult paymentResult = new PaymentResult();
        paymentResult.setMessage(message);
        paymentResult.setResult(code);
        if (callback == null) return;
        // Runs on the UI thread executor, so the host always gets onPaymentCallback on the main
        // thread, whatever thread dispatched the result.
        Task.call(new Callable<Object>() {
            public Object call() throws Exception {
                callback.onPaymentCallback(paymentResult);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void onAgreeResult(Boolean isAgree) {
        Q1Callback mCallback = SdkFacade.getInstance().getCallback();
        if (mCallback == null) return;
        mCallback.onAgreePriCallback(isAgree);
    }

    public void onUpdateTokenResult(String port, int code) {
        Q1Callback q1Callback = getCallback();
        if (q1Callback == null) return;
        // The refresh-token event is reported only when a host callback exists.
        ReportHelper.report(ReportConstants.UPGRADE_GAME_REFRESH_TOKEN);
        q1Callback.onUpdateTokenCallback(port, code);
    }

    public void onUpLoadImageResult(int code, String message, UploadEntity.ResultEntity entity) {
        Q1Callback mCallback = getCallback();
        if (mCallback == null) return;
        mCallback.onUpLoadImageResult(code, message, entity);
    }

    public void onSwitchAccountCallback() {
        Q1Callback mCallback = getCallback();
        if (mCallback == null) return;
        mCallback.onSwitchAccountCallback();
    }
}
