/*
 * Implements every Q1Callback method with an empty body. Registering it makes login, payment,
 * binding, auth, token, privacy-agreement, upload and account-switch results reach no handler.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;

public class DefaultCallback implements Q1Callback {
    @Override
    public void onAuthCallback(AuthResult authResult) {

    }

    @Override
    public void onBindingCallback(BindingResult bindingResult) {

    }

    @Override
    public void onLoginCallback(LoginResult loginResult) {

    }

    @Override
    public void onPaymentCallback(PaymentResult paymentResult) {

    }

    @Override
    public void onUpdateTokenCallback(String s, int code) {

    }

    @Override
    public void onAgreePriCallback(boolean isAgree) {

    }

    @Override
    public void onUpLoadImageResult(int code, String message, UploadEntity.ResultEntity resultEntity) {

    }

    @Override
    public void onSwitchAccountCallback() {

    }
}
