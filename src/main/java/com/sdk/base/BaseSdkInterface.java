/*
 * Bridges an Android activity and an H5 game page for one platform SDK. It holds the APK config
 * and game config, forwards lifecycle and permission callbacks to Q1SdkHelper whenever
 * enableQ1Upload() allows, and routes JSON messages from the page to registered MessageHandlers by
 * tag. onCreate must run before handleMessage or onVideoClose, because it builds and registers the
 * common handler. Subclasses add their own handlers through addHandler, which also attaches this
 * interface to each handler.
 */
package com.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.callback.Q1Callback;
import com.sdk.base.models.H5ConfigResponseObject;
import com.sdk.base.msg.CommonMsgHandler;
import com.sdk.base.msg.MessageHandler;
import com.sdk.q1.EmptyCallBack;
import com.sdk.q1.Q1SdkHelper;

import java.util.ArrayList;

public abstract class BaseSdkInterface implements IPlatformSDKInterface {

    protected JSONObject apkConfig;
    protected H5ConfigResponseObject h5ConfigResponseObject;

    public JSONObject getApkConfig() {
        return apkConfig;
    }

    public void setApkConfig(JSONObject apkConfig) {
        this.apkConfig = apkConfig;
    }

    public void setGameConfig(H5ConfigResponseObject h5ConfigResponseObject) {
        this.h5ConfigResponseObject = h5ConfigResponseObject;
    }

    public H5ConfigResponseObject getGameConfig() {
        return h5ConfigResponseObject;
    }

    protected abstract boolean isQ1();

    /**
     * Handlers are checked in the order they were added, and every handler whose tag matches
     * receives the message, so duplicate tags each get a copy.
     */
    private ArrayList<MessageHandler> handlers = new ArrayList<>();
    protected CommonMsgHandler commonMessageHandler;

    public BaseSdkInterface() {
    }

    public abstract Activity getMainActivity();

    public abstract void pay(JSONObject payObj);

    public abstract void login(JSONObject loginObj);

    public void onStart() {
        if (enableQ1Upload()) {
            Q1SdkHelper.onStart();
        }
    }

    public void onPause() {
        if (enableQ1Upload()) {
            Q1SdkHelper.onPause();
        }
    }

    public void onResume() {
        if (enableQ1Upload()) {
            Q1SdkHelper.onResume();
        }

    }

    public void onDestroy() {
        if (enableQ1Upload()) {
            Q1SdkHelper.onDestroy();
        }
    }

    public void onStop() {
        if (enableQ1Upload()) {
            Q1SdkHelper.onStop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (enableQ1Upload()) {
            Q1SdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestart() {

    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Parses the page's JSON text, reads eventID and tag, and hands the whole parsed object to
     * each handler whose getTag() equals tag. For example,
     * {"tag":"NativeCommonSystem","eventID":0,"name":"intro"} reaches the common handler as event
     * 0. A missing eventID reads as 0, and a missing or unmatched tag drops the message without
     * any log.
     */
    public void handleMessage(String message) {
        JSONObject msgData = JSONObject.parseObject(message);
        int eventID = msgData.getIntValue(SDKDef.EVENT_ID);
        String tag = msgData.getString(SDKDef.EVENT_TAG);
        for (MessageHandler messageHandler : handlers) {
            if (messageHandler.getTag().equals(tag)) {
                messageHandler.onReceiveH5Msg(eventID, msgData);
            }
        }
    }

    public void onCreate(Activity activity) {
        commonMessageHandler = new CommonMsgHandler();
        commonMessageHandler.onCreate(activity);
        addHandler(commonMessageHandler);
        // When isQ1() is true this class never calls Q1SdkHelper.init, yet the lifecycle forwards
        // above still run whenever enableQ1Upload() is true.
        if (!isQ1() && enableQ1Upload()) {
            Q1SdkHelper.init(activity, getQ1SdkCallBack());
        }
    }

    protected Q1Callback getQ1SdkCallBack() {
        return new EmptyCallBack();
    }

    protected void addHandler(MessageHandler messageHandler) {
        // The handler needs its interface before it can reply, because sendMessageToH5 goes
        // through CallBackToJS.
        this.handlers.add(messageHandler);
        messageHandler.setSdkInterface(this);
    }

    /**
     * Tells the page that a video closed, as event 0 under the common handler's tag;
     * commonMessageHandler stays null until onCreate has run.
     */
    public void onVideoClose(String name) {
        JSONObject data = new JSONObject();
        data.put("name", name);
        commonMessageHandler.sendMessageToH5(0, data);
    }

    public void onAppCreate(Application instance) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns true by default; an override returning false turns off every Q1SdkHelper forward
     * here and all tracking in both message handlers.
     */
    public boolean enableQ1Upload(){
        return true;
    }
}
