/*
 * Implements Q1Callback with every overridden method left empty, so an instance can be passed
 * wherever the SDK requires a callback but its results should be ignored.
 */
package com.sdk.q1;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;

public class EmptyCallBack implements Q1Callback {
    @Override
    public void onLoginCallback(LoginResult loginResult) {

    }

    @Override
    public void onAuthCallback(AuthResult authResult) {

    }

    @Override
    public void onPaymentCallback(PaymentResult paymentResult) {

    }

    @Override
    public void onBindingCallback(BindingResult bindingResult) {

    }

    @Override
    public void onUpdateTokenCallback(String token, int errorCode) {

    }

    @Override
    public void onUpLoadImageResult(int errorCode, String errorMsg, UploadEntity.ResultEntity resultEntity) {
    }

    @Override
    public void onSwitchAccountCallback() {

    }

    @Override
    public void onAgreePriCallback(boolean agree) {

    }
}
