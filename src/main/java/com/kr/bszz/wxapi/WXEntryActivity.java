/*
 * Receives the intents WeChat sends back and hands them to the shared WeChat API object, which
 * calls onReq or onResp on this activity. Responses go to the SDK's WeChat auth handler, and both
 * callbacks finish the activity so it never stays on screen.
 */
package com.kr.bszz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.constant.WxConstants;
import com.q1.sdk.manager.SdkManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this activity with its answer; the answer goes to WeChatAuthManager.onResp.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A missing API object, or an intent it declines, closes the activity at once, since
        // nothing else would.
        if (WxConstants.wx_api == null || !WxConstants.wx_api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        SdkManager.getWechatAuth().onResp(resp);
        finish();
    }
}
