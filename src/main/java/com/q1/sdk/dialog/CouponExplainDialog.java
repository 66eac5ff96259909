/*
 * Shows a fixed coupon explanation layout whose confirm button closes it; it can be built with or
 * without an explicit Context.
 */
package com.q1.sdk.dialog;

import android.content.Context;
import android.view.View;

import com.q1.sdk.R;

public class CouponExplainDialog extends BaseDialog {

    public CouponExplainDialog() {}

    public CouponExplainDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the platform cancel(), which runs any registered cancel listener before
                // dismissing.
                cancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_explain;
    }
}
