/*
 * Receives results from the Q1 SDK and turns them into app actions. Login and payment results go
 * to the page through the handler's handleLoginCallback and handlePayCallback. A payment result
 * also shows a toast, except for code 1001. The privacy agreement callback either starts the ad
 * SDK and the game or exits the process, and the remaining callbacks do nothing.
 */
package com.sdk.q1;

import android.app.Application;

import com.q1.sdk.Advertiser;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserInfo;
import com.sdk.utils.MyLogUtils;
import com.sdk.utils.ToastUtil;
import com.sdk.utils.Utils;
import com.tencent.bugly.crashreport.CrashReport;

import demo.MainActivity;

public class Q1SdkCallBack implements Q1Callback {
    private static final String TAG = "Q1SdkCallBack";
    private Q1PlatformMsgHandler q1PlatformMsgHandler;
    private MainActivity mainActivity;
    private Application myApplication;

    public Q1SdkCallBack(Q1PlatformMsgHandler q1PlatformMsgHandler, MainActivity mainActivity, Application myApplication) {
        this.q1PlatformMsgHandler = q1PlatformMsgHandler;
        this.mainActivity = mainActivity;
        this.myApplication = myApplication;
    }

    @Override
    public void onLoginCallback(LoginResult loginResult) {
        String userId;
        String token;
        String error;

        int code = loginResult.getResult();
        // A result of 0 means success, and the user id is then also set as the crash report user
        // id.
        if (code == 0) {
            MyLogUtils.d(TAG, "登录成功,进入游戏");
            UserInfo user = loginResult.getUserInfo();
            token = user.getSession();
            userId = user.getUserId();
            CrashReport.setUserId(myApplication, userId);
            error = "";
        } else {
            MyLogUtils.d(TAG, "登录失败, message 是登录失败原因提示");
            error = loginResult.getMessage();
            MyLogUtils.d(TAG, error);
            token = "";
            userId = "";
        }

        q1PlatformMsgHandler.handleLoginCallback(code, userId, token, error);
    }

    @Override
    public void onAuthCallback(AuthResult authResult) {
        authResult.getResult();
    }

    @Override
    public void onPaymentCallback(PaymentResult paymentResult) {
        int code = paymentResult.getResult();
        // Every payment result reaches the page with a text; a failure with code 1001 is reported
        // to the page but shows no toast.
        if (code == 0) {
            q1PlatformMsgHandler.handlePayCallback(code, "支付成功");

            ToastUtil.showShortToastCenter("支付成功");
        } else {
            q1PlatformMsgHandler.handlePayCallback(code, "支付失败");
            if (code != 1001) {
                //支付失败
                ToastUtil.showShortToastCenter("支付失败");
            }

        }
    }

    @Override
    public void onBindingCallback(BindingResult bindingResult) {
    }

    @Override
    public void onSwitchAccountCallback() {
    }

    @Override
    public void onUpdateTokenCallback(String token, int errorCode) {
    }

    @Override
    public void onUpLoadImageResult(int code, String message, UploadEntity.ResultEntity result) {
    }

    @Override
    public void onAgreePriCallback(boolean isAgree) {
        // On agreement, the ad SDK is started here only if onAppCreate did not already start it,
        // using the reverse of the same meta-data check, and then the game starts; declining ends
        // the process with System.exit(0).
        if (isAgree) {
            //玩家同意了协议
            if (!"1".equals(Utils.getMetaDataValue(myApplication, MetaDataConst.AD_INIT_IN_APP_CREATE))) {
                Advertiser.getInstance().init(myApplication);
            }
            mainActivity.initGame();
        } else {
            //玩家点击了不同意，退出应用程序
            System.exit(0);
        }
    }
}
