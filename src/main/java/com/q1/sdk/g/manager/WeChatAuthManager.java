/*
 * Runs a WeChat OAuth login through the WeChat OpenSDK and turns the reply into an InnerCallback
 * result. login checks that the SDK classes are present, builds and registers the API object in
 * WxConstants, sends an auth request and keeps the caller's callback. onResp, called later with
 * the response, maps its error code to onFailure or, on success, passes the auth code to
 * onSuccess. onResp does nothing unless login found the SDK.
 */
package com.q1.sdk.g.manager;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.SpUtils;
import com.q1.sdk.service.AuthManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.WxConstants;
import com.q1.sdk.core.SdkFacade;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatAuthManager implements AuthManager {
    public static final String TAG = "WeChatAuthManagerImpl";
    /**
     * Set by the class probe in login; onResp reads it so that nothing runs when the SDK is
     * absent.
     */
    private boolean registered;
    public InnerCallback<String> callback;

    @Override

    public void login(InnerCallback<String> callback) {

        try {

            // Probes for the OpenSDK class so that a missing library ends login quietly instead of
            // failing at the WXAPIFactory call.
            Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");

            registered = true;

        } catch (Exception e) {

            registered = false;

        }
        if (!registered) return;
        // The app id saved under q1_weixinapp_id is used when it is not empty.
        String appId = SpUtils.getString("q1_weixinapp_id");
        if (TextUtils.isEmpty(appId)) appId = "YOUR_WECHAT_APP_ID";

        // Stored in the shared WxConstants.wx_api, replacing any earlier instance.
        WxConstants.wx_api = WXAPIFactory.createWXAPI(SdkFacade.getInstance().getCurrentActivity(), appId, true);

        WxConstants.wx_api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        WxConstants.wx_api.sendReq(req);

        this.callback = callback;
    }

    @Override
    public void onResp(Object o) {
        if (!registered) return;
        BaseResp resp = null;
        // Objects that are not a BaseResp are ignored.
        if (o instanceof BaseResp) {
            resp = (BaseResp) o;
        }
        if (resp == null) return;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝授权
                Log.e("WXTest", "onResp ERR_AUTH_DENIED");
                callback.onFailure(BaseResp.ErrCode.ERR_AUTH_DENIED, "拒绝登录");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                Log.e("WXTest", "onResp ERR_USER_CANCEL ");
                callback.onFailure(BaseResp.ErrCode.ERR_USER_CANCEL, "取消登录");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.e("WXTest", "onResp OK");
                // A success reply that is not a SendAuth.Resp produces no callback.
                if (o instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    // The code is also saved under q1_wx_code before the callback runs.
                    SpUtils.putString("q1_wx_code", code);
                    callback.onSuccess(code, "登录成功");
                    Log.e("WXTest", "onResp code received");
                }
                break;
            // Other error codes (send failed, unsupported...) end the login as a failure.
            default:
                Log.e("WXTest", "onResp default errCode " + resp.errCode);
                callback.onFailure(resp.errCode, "登录失败");
                break;
        }
    }
}
