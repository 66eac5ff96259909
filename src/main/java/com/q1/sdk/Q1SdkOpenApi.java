/*
 * Exposes phone binding to game code: requesting a captcha, confirming it, and reading the bound
 * number. Each call first checks for a logged-in user by reading user info from the SdkManager
 * session and reports error -2 if there is none. The two network calls go through SignedRequests
 * with the mobile number encrypted by CryptoHelper, and each relays the outcome to the
 * IQ1Callback.
 */
package com.q1.sdk;

import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.QueryPhoneModel;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.SignedRequests;

public class Q1SdkOpenApi {

    public static void requestCaptchaForBinding(String mobile, final IQ1Callback callback) {
        if (isNonLogin()) {
            dispatchNonLoginError(callback);
            return;
        }
        // Inside the request callback, a null IQ1Callback is skipped on both success and failure.
        SignedRequests.requestCaptcha(CryptoHelper.encrypt(mobile), 5, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String message) {
                notifySuccess(data,message);
            }

            private void notifySuccess(String data, String message) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                if (callback != null) {
                    callback.onError(errCode, message);
                }
            }
        });
    }

    public static void confirmBindingCaptcha(String code, String mobile, final IQ1Callback callback) {
        if (isNonLogin()) {
            dispatchNonLoginError(callback);
            return;
        }
        // mobile (the one the captcha was requested for) is encrypted before sending, and the code is sent as plain text.
        SignedRequests.bindMobile(CryptoHelper.encrypt(mobile), code,false, new InnerCallback<String>() {
            @Override
            public void onSuccess(String response, String message) {
                notifySuccessAndRelogin(response,message);
            }

            // The caller is told of success before refreshTokens runs with a DefaultLoginCallback
            // and true, so the callback fires whatever the refresh later does.
            private void notifySuccessAndRelogin(String response, String message) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                SignedRequests.refreshTokens(new DefaultLoginCallback() , true);
            }

            @Override
            public void onFailure(int errCode, String message) {
                if (callback != null) {
                    callback.onError(errCode, message);
                }
            }
        });
    }

    public static void queryBindingPhone(final IQ1Callback<QueryPhoneModel> callback) {
        if (isNonLogin()) {
            dispatchNonLoginError(callback);
            return;
        }
        UserInfo userInfo = getUserInfo();
        QueryPhoneModel model = new QueryPhoneModel();
        // A bound number gives isbindphone -1 with the message "phone number bound", and an
        // unbound one gives 0 with "phone number not bound"; maskphone is taken from getMobile in
        // both cases.
        if (userInfo.isBindMobile()) {
            model.setMessage("已绑定手机号");
            model.setIsbindphone(-1);
        } else {
            model.setIsbindphone(0);
            model.setMessage("未绑定手机号");
        }
        model.setMaskphone(userInfo.getMobile());
        // The model is delivered synchronously with no network call, and callback is used without
        // a null check, so it must not be null here.
        callback.onSuccess(model);
    }

    private static boolean isNonLogin() {
        return getUserInfo() == null;
    }

    private static void dispatchNonLoginError(IQ1Callback callback) {
        // Error code -2 with the message "please log in first"; callback must be non-null, as it
        // is called directly.
        callback.onError(-2,"请先登录");
    }


    private static UserInfo getUserInfo() {
        return SdkManager.getUserSession().getUserInfo();
    }

}
