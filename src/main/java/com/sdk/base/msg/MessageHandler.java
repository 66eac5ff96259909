/*
 * Contract for a handler found by tag: it receives page events by id with JSON data, sends
 * replies, and holds its sdk interface.
 */
package com.sdk.base.msg;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.BaseSdkInterface;

/**
 * 按 tag 接收页面消息的处理器，回复经 sdk 接口发回页面
 */
public interface MessageHandler<T extends BaseSdkInterface> {

    String getTag();

    void onReceiveH5Msg(int eventID, JSONObject data);

    void sendMessageToH5(int eventID, JSONObject data);

    void setSdkInterface(T sdkInterface);

    T getSdkInterface();
}
