/*
 * Lets the player pay an order with WeChat or Alipay. Each option first checks whether its app is
 * installed. On the two channels matched by isQyOrTlChannel a missing app stops with a tip; on any
 * other channel the payment falls through to a web page opened in FreeActivity. With the app
 * present, an order is created through SignedRequests.createOrder from the stored PayParams, and
 * results go to a DefaultPaymentCallback. Every call to closeDialog here also dispatches result
 * 1001 with a cancel message.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultPaymentCallback;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

public class FreeCenterDialog extends BaseDialog {

    private final PayParams payParams;

    public FreeCenterDialog(PayParams payParams) {
        this.payParams = payParams;
    }

    /**
     * 当前渠道名是否与 q1_qy_name 或 q1_tl_name 一致
     */
    public boolean isQyOrTlChannel() {
        // getChannelName() must be non-null, because equals is called on it; it is compared with
        // two string resources.
        ConfigService config = SdkManager.getSdkConfig();
        return config.getChannelName().equals(ResUtils.getString(R.string.q1_qy_name)) ||
                config.getChannelName().equals(ResUtils.getString(R.string.q1_tl_name));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_free_center;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_payment_method);
        setBackButtonVisible(false);
        setTitleBarVisible(true);
        // The back arrow goes through the overridden closeDialog, so backing out reports a
        // cancellation.
        setClickListenerByName("iv_back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // Shows money as given, prefixed with ¥ and with no number formatting.
        setTextById(getIdByName("tv_pay_money"), "¥" + payParams.money);

        // 微信支付
        setClickListenerByName("ll_wechat", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSupportWechat = Q1Utils.supportWechat();
                // On channels other than the two matched ones, a missing WeChat is not an error:
                // makeOrder receives false and takes the web payment path.
                if (!isSupportWechat && isQyOrTlChannel()) {
                    Q1ToastUtils.showTips("未检测到微信，请安装登录最新版本的微信");
                    return;
                }

                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // WeChat is sent as channel id 1, and Alipay below as 2.
                makeOrder(1, isSupportWechat);
            }
        });

        // 支付宝支付
        setClickListenerByName("ll_alipay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean supportAlipay = Q1Utils.supportAlipay();
                if (!supportAlipay && isQyOrTlChannel()) {
                    Q1ToastUtils.showTips("未检测到支付宝，请安装登录最新版本的支付宝");
                    return;
                }

                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                makeOrder(2, supportAlipay);
            }
        });
    }


    /**
     * 创建订单
     *
     * @param channelId 支付渠道
     */
    private void makeOrder(int channelId, boolean isAppInstalled) {
        Q1LogUtils.d("makeOrder() : type = [" + channelId + "], support = [" + isAppInstalled + "]");
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }

        /* 网页支付 */
        if (!isAppInstalled) {
            // Builds the payment URL from payParams, opens it in FreeActivity and dismisses the
            // presenter's dialogs instead of creating an order.
            FreeActivity.start(Q1Utils.generatePaymentUrl(payParams));
            SdkManager.getAccountPresenter().dismissDialogs();
            return;
        }

        // The dialog stays open while the order request runs; its outcome is handled by
        // DefaultPaymentCallback.
        SignedRequests.createOrder(channelId, payParams.serverId, payParams.roleId, payParams.userId,
                payParams.money, payParams.orderItem, payParams.orderNo, payParams.orderSign,
                payParams.developerPayload, new DefaultPaymentCallback());
    }

    @Override
    protected void closeDialog() {
        // Closes first and then reports the cancel result 1001.
        super.closeDialog();
        CallbackManager.getInstance().dispatchFreeResult(1001, "支付取消");
    }
}
