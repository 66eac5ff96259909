package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;

/**
 * Q1SDK回调
 *
 */
public interface Q1Callback {

    /**
     * 切换账号
     */
    void onSwitchAccountCallback();

    /**
     * 支付回调
     */
    void onPaymentCallback(PaymentResult paymentResult);

    /**
     * 绑定回调
     */
    void onBindingCallback(BindingResult bindingResult);

    /**
     * 登录回调
     */
    void onLoginCallback(LoginResult loginResult);

    /**
     * 刷新session回调
     */
    void onUpdateTokenCallback(String token, int errorCode);

    /**
     * 授权回调
     */
    void onAuthCallback(AuthResult authResult);

    /**
     * 上传图片结果回调
     *
     * @param errorCode       错误码
     * @param errorMsg        返回错误信息
     * @param resultEntity    上传的结果
     */
    void onUpLoadImageResult(int errorCode, String errorMsg, UploadEntity.ResultEntity resultEntity);

    /**
     * 用户点击同意时回调
     *
     * @param agree 是否同意
     */
    void onAgreePriCallback(boolean agree);

}
