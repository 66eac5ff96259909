/*
 * Handles messages tagged "NativeCommonSystem": playing a video, returning the game config to the
 * page, and forwarding user tracking to Q1SdkHelper. onCreate must receive the activity before any
 * message arrives, because events 0, 1 and 5 post their work to that activity's UI thread.
 */
package com.sdk.base.msg;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.BaseSdkInterface;
import com.sdk.q1.Q1SdkHelper;
import com.sdk.utils.MyLogUtils;

public class CommonMsgHandler extends AbstractMsgHandler<BaseSdkInterface> {
    private static final String TAG = "CommonMessageHandler";

    private Activity activity;
    private long mLastTick;

    public CommonMsgHandler() {
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        // Sets the throttle clock far in the past so the first playVideo passes the 5-second
        // check.
        mLastTick = System.currentTimeMillis() - 999999999L;
    }

    public void onReceiveH5Msg(int eventID, final JSONObject data) {
        switch (eventID) {
            case 0:
                getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(data);
                    }
                });
                break;
            // Event 1 posts an empty task; any number other than 0, 1, 5 and 6 is only logged as
            // unexpected.
            case 1:
                getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                break;
            case 5:
                getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parses the stored config text, adds the platform ID under
                        // "__PLATFORM_ID__", and replies as event 5 with that JSON text in "data"
                        // and the APK config object in "apkConfig". This runs inside a posted
                        // Runnable, outside sendMessageToH5's try block.
                        JSONObject gameConfig = JSONObject.parseObject(getSdkInterface().getGameConfig().getDataStr());
                        gameConfig.put("__PLATFORM_ID__", getSdkInterface().getPid());
                        String dataStr = gameConfig.toJSONString();
                        System.out.println("收到请求配置，返回" + dataStr);
                        JSONObject tmp = new JSONObject();
                        tmp.put("data", dataStr);
                        tmp.put("apkConfig", getSdkInterface().getApkConfig());
                        CommonMsgHandler.this.sendMessageToH5(5, tmp);
                    }
                });
                break;
            case 6:
                // Runs on the calling thread, unlike the other events.
                trackUserEvent(data);
                break;
            default:
                MyLogUtils.e(TAG, "Unexpected value: " + eventID);
        }
    }

    protected boolean enableQ1Upload() {
        BaseSdkInterface sdk = getSdkInterface();
        if (sdk != null) {
            return sdk.enableQ1Upload();
        }
        return false;
    }

    /**
     * Returns before calling Q1SdkHelper when uploads are off or no interface is attached. Missing
     * numeric fields read as 0 and missing strings as null.
     */
    protected void trackUserEvent(JSONObject data) {
        MyLogUtils.i(TAG, "trackUserEvent_progress:" + data.toJSONString());
        //判断是否接入q1 sdk
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackUserEvent(data.getIntValue("serverId"), data.getString("userId"), data.getString("roleId"),
                data.getString(("roleName")), data.getIntValue("roleLevel"), data.getString("action"), data.getString("msg"));
    }

    private Activity getAppActivity() {
        return activity;
    }

    private void playVideo(JSONObject data) {
        // Ignores any request within 5000 ms of the last accepted one. For example, with the last
        // request accepted at 10000, a request at 14000 is ignored and one at 15000 starts the
        // video. Only accepted requests update the tick, so ignored requests don't extend the
        // wait.
        if (System.currentTimeMillis() - mLastTick < 5000) {
            return;
        }
        mLastTick = System.currentTimeMillis();
        MyLogUtils.d(TAG, "playVideo: +++++++++++++++++++++");
        String videoName = data.getString("name");
        Intent intent = new Intent(getAppActivity(), getSdkInterface().getVideoActivityClass());
        // The video activity receives the name under the "videoname" extra, not "name".
        intent.putExtra("videoname", videoName);
        getAppActivity().startActivity(intent);
    }

    @Override
    public String getTag() {
        return "NativeCommonSystem";
    }
}
