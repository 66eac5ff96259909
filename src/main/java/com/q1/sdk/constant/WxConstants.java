package com.q1.sdk.constant;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * WeChat API instance shared by the auth manager and the WeChat callback activity.
 */
public class WxConstants {
    /**
     * Static field: null until some code assigns it, so check before use.
     */
    public static IWXAPI wx_api;
}
