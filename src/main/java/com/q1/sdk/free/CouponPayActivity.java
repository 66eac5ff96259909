/*
 * Payment screen that shows the amount of the order passed to start(). A tap on a channel sends a
 * signed order request with that channel's id, 1 or 2. The order and the live screen pass through
 * static fields: start() stores the order, onCreate copies it and registers the page, and
 * finishCachedActivity() or onDestroy clears the reference. Leaving by the back arrow or the
 * system back key finishes the page and reports 1001.
 */
package com.q1.sdk.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultPaymentCallback;
import com.q1.sdk.dialog.CouponExplainDialog;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SignedRequests;

/**
 * 支付页（可用券）：选择微信或支付宝下单，支付成功(0)或1004时由 CallbackManager 关闭
 */
public class CouponPayActivity extends Activity {

    /**
     * 由 start() 交给新页面的支付参数
     */
    private static PayParams sPayParams;
    /**
     * 正在显示的支付页，供 finishCachedActivity() 关闭
     */
    private static CouponPayActivity sActivity;

    private PayParams payParams;

    public static void start(Activity activity, PayParams params) {
        // Stored before startActivity because onCreate reads it later. A second start() before
        // that onCreate replaces the order the page will show.
        sPayParams = params;
        activity.startActivity(new Intent(activity, CouponPayActivity.class));
    }

    public static void finishCachedActivity() {
        if (sActivity != null) {
            sActivity.finish();
            // Cleared so that a repeat call finds nothing to finish.
            sActivity = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupon_pay);
        sActivity = this;
        payParams = sPayParams;
        // With no stored order the page closes at once, and no result is dispatched from here.
        if (payParams == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_pay_money)).setText("¥" + payParams.money);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
            }
        });
        findViewById(R.id.tv_coupon_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CouponExplainDialog(CouponPayActivity.this).show();
            }
        });
        findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeOrder(1);
            }
        });
        findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeOrder(2);
            }
        });
    }

    /**
     * @param channelId 支付渠道 1微信 2支付宝
     */
    private void makeOrder(int channelId) {
        // With no network the tap returns before any request, so nothing is sent and the page
        // stays open for another try.
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        SignedRequests.createOrder(channelId, payParams.serverId, payParams.roleId, payParams.userId,
                payParams.money, payParams.orderItem, payParams.orderNo, payParams.orderSign,
                payParams.developerPayload, new DefaultPaymentCallback());
    }

    private void cancelPay() {
        finish();
        // The page is finished first, then cancellation is dispatched as code 1001.
        CallbackManager.getInstance().dispatchFreeResult(1001, "支付取消");
    }

    @Override
    public void onBackPressed() {
        cancelPay();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance that has
        // already registered keeps its entry.
        if (sActivity == this) {
            sActivity = null;
        }
        super.onDestroy();
    }
}
