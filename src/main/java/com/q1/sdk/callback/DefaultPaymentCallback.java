package com.q1.sdk.callback;

import com.q1.sdk.R;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.entity.OrderEntity;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * Creates an order when a pay coupon is used and opens FreeActivity with the returned url.
 */
public class DefaultPaymentCallback extends DefaultResponseCallback<OrderEntity> {

    /**
     * One FreeBo is reused across calls, so code and message keep the values of the last result.
     */
    private FreeBo mPaymentBo = new FreeBo();

    private OrderCallBack callBack;

    public void setOrderCallBack(OrderCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(OrderEntity data) {
        Q1LogUtils.d("use pay coupon success: ");
        if (callBack != null) {
            // The order refresh runs first, even when data is null.
            callBack.onRefreshOrder();
        }
        if (data == null) {
            return;
        }
        // Any code other than 1 is a failure; the server code and message go to onFreeResult.
        if (data.getCode() != 1) {
            Q1ToastUtils.showTips(data.getMessage());
            if (callBack != null) {
                callBack.onOrderFailure(data.getMessage());
            }
            mPaymentBo.code = data.getCode();
            mPaymentBo.message = data.getMessage();
            CallbackManager.getInstance().onFreeResult(mPaymentBo);
            return;
        }
        if (callBack != null) {
            callBack.onOrderSuccess();
        }
        String url = data.getUrl();
        Q1LogUtils.d("PayCenterDialog url: " + url);
        // Closes all SDK dialogs before the payment page starts.
        SdkManager.getAccountPresenter().dismissDialogs();
        FreeActivity.startWithBo(url, mPaymentBo);
    }

    @Override
    public void onFailure(int code, Throwable t) {

        String errorMsg = t.getMessage();
        Q1LogUtils.d("use pay coupon onFailure: " + errorMsg);
        // A 500 shows the service error text in place of the exception message.
        if (code == 500) {
            errorMsg = ResUtils.getString(R.string.q1_service_err);
        }
        // Network errors show the network hint. This runs after the 500 check, so it can replace
        // that text too; an exception with no message shows no text.
        if (errorMsg != null && (errorMsg.contains("UnknownHostException") || errorMsg.contains("SocketTimeoutException") || errorMsg.contains("timeout"))) {
            errorMsg = ResUtils.getString(R.string.q1_hint_network);
        }
        if (callBack != null) {
            callBack.onOrderFailure(errorMsg);
        }
        Q1ToastUtils.showTips(errorMsg);
        // Code 4 maps to result 1003 and every other code to 1002; the message keeps the raw
        // exception message, not the shown text.
        if (code == 4) {
            mPaymentBo.code = 1003;
        } else {
            mPaymentBo.code = 1002;
        }
        mPaymentBo.message = t.getMessage();
        CallbackManager.getInstance().onFreeResult(mPaymentBo);
    }

    public interface OrderCallBack {
        void onOrderSuccess();

        void onOrderFailure(String msg);

        void onRefreshOrder();
    }
}
