/*
 * Routes page messages to the login, logout, pay and real-name handlers that subclasses supply,
 * and handles shared work itself: HTTP GET requests answered back to the page, process exit,
 * upload start, role-name updates and analytics tracking. TRACK messages name a method in funcname
 * that is found by reflection, so any one-JSONObject method declared here or in the subclass can
 * be called from the page by name. Each track method checks enableQ1Upload() first and does
 * nothing when uploads are off or no interface is attached.
 */
package com.sdk.base.msg;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.ReportDataHelper;
import com.sdk.base.BaseSdkInterface;
import com.sdk.base.SDKDef;
import com.sdk.q1.Q1SdkHelper;
import com.sdk.utils.HttpRequestUtils;
import com.sdk.utils.MyLogUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public abstract class PlatformMsgHandler<T extends BaseSdkInterface> extends AbstractMsgHandler<T> {
    private static String TAG = "PlatformMessageHandler";

    public PlatformMsgHandler() {
    }

    /**
     * Each abstract handler receives the whole parsed message, including its tag and eventID keys.
     */
    protected abstract void login(JSONObject data);

    protected abstract void logout(JSONObject data);

    protected abstract void pay(JSONObject data);

    protected abstract void idAuth(JSONObject data);

    protected abstract void dataReport(JSONObject data);

    /**
     * Supplies the Context that sendGet hands to HttpRequestUtils.
     */
    protected abstract Context getMainActivity();

    public void onReceiveH5Msg(int eventID, JSONObject data) {
        switch (eventID) {
            case SDKDef.UserEvent.LOGIN:
                login(data);
                break;
            case SDKDef.UserEvent.LOGOUT:
                MyLogUtils.i(TAG, "++++++++++++++++++++ LOGOUT ++++++++++++++++++++");
                logout(data);
                break;
            case SDKDef.UserEvent.PAY:
                pay(data);
                break;
            case SDKDef.UserEvent.REAL_NAME:
                idAuth(data);
                break;
            case SDKDef.UserEvent.HTTP_GET:
                sendGet(data);
                break;
            case SDKDef.UserEvent.TRACK:
                // invoke the method named by funcname, looked up here first, then in the subclass;
                // the abstract handlers declared here (login, pay, ...) are only reached through their own events
                final String funcName = data.getString(SDKDef.EVENT_FUNC_NAME);
                MyLogUtils.i(TAG, "funcName:" + funcName + "-" + data.toJSONString());
                try {
                    // Method.invoke dispatches virtually, so a subclass override of a method
                    // declared here is the one that runs. An exception thrown inside the invoked
                    // method is caught too and leads to the second lookup, which repeats the call
                    // only if the subclass itself declares that name. A missing funcname makes
                    // both lookups fail, and that is only logged.
                    Method method = PlatformMsgHandler.class.getDeclaredMethod(funcName, JSONObject.class);
                    if (Modifier.isAbstract(method.getModifiers())) {
                        MyLogUtils.i(TAG, "err:funcName:" + funcName + "-" + data.toJSONString());
                        break;
                    }
                    method.setAccessible(true);
                    method.invoke(this, data);
                } catch (Exception e1) {
                    try {
                        Method method = PlatformMsgHandler.this.getClass().getDeclaredMethod(funcName, JSONObject.class);
                        method.setAccessible(true);
                        method.invoke(this, data);
                    } catch (Exception e2) {
                        MyLogUtils.i(TAG, "err:funcName:" + funcName + "-" + data.toJSONString());
                    }
                }

                break;
            case SDKDef.UserEvent.EXIT_APP:
                MyLogUtils.i(TAG, "H5 call exit app");
                // Ends the process at once with status 0, so the break that follows never runs.
                System.exit(0);
                break;
            case SDKDef.UserEvent.START_UPLOAD:
                MyLogUtils.i(TAG, "H5 call start upload");
                // Uses nothing from the message data.
                Q1PlatformSDK.setReporterInfo();
                break;
            case SDKDef.UserEvent.UPDATE_ROLE_NAME:
                // Only the roleName field is read.
                ReportDataHelper.updateName(data.getString("roleName"));
                break;
            default:
                break;
        }

    }

    /**
     * Fetches data.url and echoes data.key in the reply, so the page can match each answer to its
     * request.
     */
    private void sendGet(final JSONObject data) {
        String url = data.getString("url");
        final String key = data.getString("key");

        HttpRequestUtils.httpRequest(getMainActivity(), url, new HttpRequestUtils.MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resStr = null;
                // A 200 body is decoded as UTF-8, while any other status uses the platform default
                // charset.
                if (statusCode == 200) {
                    try {
                        resStr = new String(responseBody, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        resStr = e.getMessage();
                    }
                } else {
                    resStr = new String(responseBody);
                }

                handleGetCallback(resStr, key);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every failure, whatever its status or body, replies with the same fixed text
                // meaning that the connection failed.
                handleGetCallback("连接失败", key);
            }
        });
    }

    /**
     * Sends event 3 with "key" and with "result" set to the parsed object when resStr parses as a
     * JSON object; otherwise "result" holds the raw text. For example, a body {"a":1} arrives as a
     * nested object, while a body of plain text arrives as that string.
     */
    private void handleGetCallback(String resStr, String key) {
        JSONObject result;
        try {
            result = JSONObject.parseObject(resStr);
        } catch (Exception e) {
            // not a JSON object, pass the raw text on instead
            result = null;
        }
        MyLogUtils.i(TAG, "handleGetCallback:" + resStr);
        JSONObject obj = new JSONObject();
        if (result != null) {
            obj.put("result", result);
        } else {
            obj.put("result", resStr);
        }
        obj.put("key", key);
        sendMessageToH5(3, obj);
    }

    /**
     * Can be reached only through TRACK with funcname "trackUserLoginError". It only logs and runs
     * whether or not uploads are enabled.
     */
    public void trackUserLoginError(JSONObject data) {
        String userId = data.getString("userId");
        String errMsg = data.getString("error");
        MyLogUtils.i(TAG, "USERID:" + userId + " ERROR:" + errMsg);
    }

    /**
     * Returns false until setSdkInterface has attached an interface, which turns every track
     * method below into a no-op.
     */
    protected boolean enableQ1Upload() {
        T sdk = getSdkInterface();
        if (sdk != null) {
            return sdk.enableQ1Upload();
        }
        return false;
    }

    /**
     * The update-tracking methods ignore their data, except trackUpdateError, which passes on its
     * "error" field.
     */
    protected void trackUpdateBegin(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackUpdateBegin();
    }

    protected void trackUpdateEnd(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackUpdateEnd();
    }

    protected void trackUpdateError(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackUpdateError(data.getString("error"));
    }

    protected void trackSdkLogin(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackSdkLogin(data.getString("userId"));
    }

    protected void trackSdkLoginError(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackSdkLoginError(data.getString("error"));
    }

    protected void trackUserLogin(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackUserLogin(data.getString("userId"));
    }

    protected void trackSelectServer(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        // serverId is read as an int, so a missing or null value reaches Q1SdkHelper as 0.
        Q1SdkHelper.trackSelectServer(data.getIntValue("serverId"), data.getString("userId"));
    }

    protected void trackCreateRole(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackCreateRole(data.getIntValue("serverId"), data.getString("userId"),
                data.getString("roleId"), data.getString("roleName"), data.getIntValue("roleLevel"));
    }

    protected void trackRoleLogin(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackRoleLogin(data.getIntValue("serverId"), data.getString("userId"),
                data.getString("roleId"), data.getString("roleName"), data.getIntValue("roleLevel"));
    }

    protected void trackRoleLoginError(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackRoleLoginError(data.getIntValue("serverId"), data.getString("userId"),
                data.getString("roleId"), data.getString("roleName"), data.getIntValue("roleLevel"),
                data.getString("error"));
    }

    protected void trackLevelUp(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackLevelUp(data.getIntValue("serverId"), data.getString("userId"),
                data.getString("roleId"), data.getString("roleName"), data.getIntValue("roleLevel"));
    }

    protected void trackPayBegin(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        // Pay tracking passes "money" as a string, unchanged from the message.
        Q1SdkHelper.trackPayBegin(data.getIntValue("serverId"), data.getString("userId"),
                data.getString("money"), data.getString("roleId"), data.getString("roleName"),
                data.getIntValue("roleLevel"), data.getString("orderNo"), data.getString("orderItem"),
                data.getString("orderSign"), data.getString("currencyType"));
    }

    protected void trackPayEnd(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackPayEnd(data.getIntValue("serverId"), data.getString("userId"),
                data.getString("money"), data.getString("roleId"), data.getString("roleName"),
                data.getIntValue("roleLevel"), data.getString("orderNo"), data.getString("orderItem"),
                data.getString("orderSign"), data.getString("currencyType"));
    }

    protected void trackPayCancel(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackPayCancel(data.getIntValue("serverId"), data.getString("userId"),
                data.getString("money"), data.getString("roleId"), data.getString("roleName"),
                data.getIntValue("roleLevel"), data.getString("orderNo"), data.getString("orderItem"),
                data.getString("orderSign"), data.getString("currencyType"));
    }

    protected void trackStartEvent(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackStartEvent(data.getString("action"), data.getString("msg"));
    }

    protected void trackUserEvent(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        // Uses the same fields as CommonMsgHandler.trackUserEvent; here it is reached as a TRACK
        // funcname, there as event 6 under the common tag.
        Q1SdkHelper.trackUserEvent(data.getIntValue("serverId"), data.getString("userId"),
                data.getString("roleId"), data.getString("roleName"), data.getIntValue("roleLevel"),
                data.getString("action"), data.getString("msg"));
    }

    protected void trackPayError(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        Q1SdkHelper.trackPayError(data.getIntValue("serverId"), data.getString("userId"),
                data.getString("money"), data.getString("roleId"), data.getString("roleName"),
                data.getIntValue("roleLevel"), data.getString("orderNo"), data.getString("orderItem"),
                data.getString("orderSign"), data.getString("currencyType"),
                data.getString("error"));
    }

    protected void setPurchase(JSONObject data) {
        if (!enableQ1Upload()) {
            return;
        }
        int money = data.getIntValue("money");
    }
}
