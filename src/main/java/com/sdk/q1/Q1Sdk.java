/*
 * BaseSdkInterface implementation that wires the Q1 SDK into the app's lifecycle. onAppCreate must
 * run first: it stores the Application, initialises MenderHelper and can start the ad SDK.
 * onCreate then registers a new Q1PlatformMsgHandler and builds Q1SdkCallBack with that stored
 * Application, which getPid also reads. The pay and login overrides here are empty, and those
 * requests from the page are served by the handler.
 */
package com.sdk.q1;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.Advertiser;
import com.q1.sdk.mender.MenderHelper;
import com.sdk.base.BaseSdkInterface;
import com.sdk.utils.Utils;

import demo.MainActivity;
import demo.xkl.VideoActivity;

public class Q1Sdk extends BaseSdkInterface {
    private Activity mainActivity;
    private Application myApplication;
    private Q1PlatformMsgHandler q1PlatformMsgHandler;
    private Q1SdkCallBack sdkCallBack;

    @Override
    public void pay(JSONObject msg) {

    }

    @Override
    public void login(JSONObject msg) {

    }

    @Override
    public boolean hasExitHandle() {
        return false;
    }

    @Override
    public Activity getMainActivity() {
        return mainActivity;
    }

    @Override
    public void CallBackToJS(JSONObject jsonObject) {
        // Messages go to MainActivity's static THIS instance, so that instance must exist before
        // any result is sent.
        MainActivity.THIS.sendMessageToH5(jsonObject);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected boolean isQ1() {
        return true;
    }

    @Override
    public Class<? extends Activity> getVideoActivityClass() {
        return VideoActivity.class;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAppCreate(Application context) {
        this.myApplication = context;

        MenderHelper.init(context);

        //初始化广告sdk----start
        String metaDataValue = Utils.getMetaDataValue(context, MetaDataConst.AD_INIT_IN_APP_CREATE);
        // The ad SDK starts here only when the manifest meta-data value is "1"; otherwise
        // Q1SdkCallBack starts it once the user agrees to the privacy terms.
        if ("1".equals(metaDataValue)) {
            Advertiser.getInstance().init(context);
        }
        //初始化广告sdk----end
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        q1PlatformMsgHandler = new Q1PlatformMsgHandler();
        // The handler is created before the callback because Q1SdkCallBack sends login and payment
        // results through it.
        addHandler(q1PlatformMsgHandler);

        this.mainActivity = activity;

        // The cast requires the activity to be demo.MainActivity, since the callback later calls
        // its initGame.
        sdkCallBack = new Q1SdkCallBack(q1PlatformMsgHandler, (MainActivity) activity, myApplication);
        Q1SdkHelper.init(activity, sdkCallBack);
    }

    @Override
    public String getPid() {
        // Reads the pid from manifest meta-data through the Application stored by onAppCreate.
        return Utils.getMetaDataValue(myApplication, MetaDataConst.Q1_PID);
    }
}
