/*
 * Connects the H5 page to the Q1 SDK in both directions. Hooks such as login, logout, idAuth, pay
 * and setPurchase turn JSON bodies from the page into calls on Q1SdkHelper, Q1PlatformSDK and
 * Advertiser. Results come back through Q1SdkCallBack, which calls handleLoginCallback and
 * handlePayCallback. Those methods wrap the results in JSON and send them with sendMessageToH5,
 * using type 0 for login results, 1 for payment results and 2 for the notice that a payment has
 * started.
 */
package com.sdk.q1;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.entity.PayParams;
import com.sdk.base.msg.PlatformMsgHandler;
import com.sdk.utils.MyLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Q1PlatformMsgHandler extends PlatformMsgHandler<Q1Sdk> {
    private static final String TAG = "Q1PlatformMsgHandler";

    @Override
    protected void login(JSONObject msg) {
        Q1SdkHelper.login();
    }

    @Override
    protected void logout(JSONObject msg) {
        Q1SdkHelper.logout();
    }

    @Override
    protected void idAuth(JSONObject msg) {
        Q1SdkHelper.idAuth(msg.getBoolean("closable"));
    }

    @Override
    protected void pay(JSONObject body) {
        MyLogUtils.d(TAG, "StoreSystem.Pay");
        int serverID;
        String roleId;
        String userId;
        String money;
        String item;
        String orderNo;
        String currencyType;
        String orderSign;
        String userdata;

        // getIntValue yields 0 when serverId is absent, while missing string fields stay null.
        serverID = body.getIntValue("serverId");
        roleId = body.getString("roleId");
        userId = body.getString("userId");
        money = body.getString("money");
        item = body.getString("item");
        orderNo = body.getString("orderNo");
        currencyType = body.getString("currencyType");
        orderSign = body.getString("orderSign");
        userdata = body.getString("userdata");

        MyLogUtils.d(TAG, "serverId:" + serverID);
        MyLogUtils.d(TAG, "roleId:" + roleId);
        MyLogUtils.d(TAG, "userId:" + userId);
        MyLogUtils.d(TAG, "money:" + money);
        MyLogUtils.d(TAG, "item:" + item);
        MyLogUtils.d(TAG, "orderNO:" + orderNo);
        MyLogUtils.d(TAG, "currencyType:" + currencyType);
        MyLogUtils.d(TAG, "orderSign:" + orderSign);
        MyLogUtils.d(TAG, "userdata:" + userdata);

        String orderItem;
        try {
            // Item and userdata are URL-encoded as UTF-8 before use, so a space becomes "+" and
            // "&" becomes "%26".
            orderItem = URLEncoder.encode(item, "UTF-8");
            userdata = URLEncoder.encode(userdata, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        MyLogUtils.d(TAG, "orderItem:" + orderItem);

        // The SDK payment is started first, and then the page gets a pay-begin message carrying
        // the encoded item; userId and userdata are not echoed back.
        pay(serverID, roleId, userId, orderNo, money, orderItem, orderSign, userdata, currencyType);
        handlePayBegin(serverID, roleId, money, orderItem, orderNo, orderSign, currencyType);
    }


    private void testCrash() {
        throw new RuntimeException("PAY CRASH TEST  " + 1);
    }


    /**
     * Being static, this can start a payment without a handler instance; the caller's userdata
     * travels as developerPayload.
     */
    public static void pay(int serverID, String roleId, String userId, String orderNo, String money, String orderItem,
                           String orderSign, String userdata, String currencyType) {
        PayParams payParams = new PayParams();

        payParams.serverId = serverID;
        payParams.orderItem = orderItem;
        payParams.money = money;
        payParams.roleId = roleId;
        payParams.userId = userId;
        payParams.orderNo = orderNo;
        payParams.developerPayload = userdata;//透传参数
        payParams.orderSign = orderSign;
        payParams.currencyType = currencyType;

        Q1PlatformSDK.pay(payParams);
    }

    private void handlePayBegin(int serverID, String roleId, String money, String orderItem, String orderNo, String
            orderSign, String currencyType) {
        JSONObject msg = new JSONObject();
        msg.put("serverId", serverID);
        msg.put("roleId", roleId);
        msg.put("money", money);
        msg.put("orderItem", orderItem);
        msg.put("orderNo", orderNo);
        msg.put("orderSign", orderSign);
        msg.put("currencyType", currencyType);
        // Type 2 marks the message to the page as a payment that has started, not a payment
        // result.
        sendMessageToH5(2, msg);
    }

    @Override
    protected Context getMainActivity() {
        // Returns the main activity held by the Q1Sdk instance from getSdkInterface.
        return getSdkInterface().getMainActivity();
    }

    @Override
    protected void dataReport(JSONObject msg) {

    }

    /**
     * On success Q1SdkCallBack passes error as an empty string, and on failure it passes userId
     * and session as empty strings, so all four fields are always present.
     */
    void handleLoginCallback(int code, String uid, String token, String error) {
        JSONObject msg = new JSONObject();
        msg.put("code", code);
        //success:code=0  failed:code!=0
        msg.put("userId", uid);//success
        msg.put("session", token);//success
        msg.put("error", error);//failed
        sendMessageToH5(0, msg);
    }

    void handlePayCallback(int code, String mesg) {
        JSONObject msg = new JSONObject();
        msg.put("code", code);
        msg.put("mesg", mesg);
        // Type 1 carries the final payment code and a text that reports success or failure.
        sendMessageToH5(1, msg);
    }

    @Override
    protected void setPurchase(JSONObject body) {
        // Money is read as an int, which is 0 when absent, unlike pay, which keeps money as a
        // string.
        int money = body.getIntValue("money");
        Advertiser.getInstance().purchase(money);
    }

    @Override
    public String getTag() {
        return "q1sdk.user";
    }
}
