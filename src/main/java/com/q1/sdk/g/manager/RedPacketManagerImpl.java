/*
 * Decides at init whether the floating view shows the red-packet icon, the configured float icon
 * or nothing, based on a server check for an existing red packet. The outcome is stored in the
 * q1_redpacket_isexist preference, and the view is shown on the UI thread through
 * notifyRedPacketReady.
 */
package com.q1.sdk.g.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.service.RedPacketManager;
import com.q1.sdk.service.RedPacketView;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc : 红包浮窗的实现
 */
public class RedPacketManagerImpl implements RedPacketManager {

    public static final String TAG = "RedPackeMangerImpl";

    private RedPacketView redPacketView;//浮窗的view形式

    @Override
    public void init() {
        // The view is cached here, so init must run before notifyRedPacketReady uses it.
        redPacketView = SdkManager.getRedPacketView();

        //==========================红包是否存在==================================
        SignedRequests.checkRedPacketExist(ReportSpUtils.serverId(), new InnerCallback<String>() {
            // A success reply is only logged; the icon decision is made from the failure codes
            // below.
            @Override
            public void onSuccess(String result, String msg) {
                Q1LogUtils.d("onSuccess getRedPacketIsExist:" + msg);

            }

            @Override
            public void onFailure(int errorCode, String msg) {

                Q1LogUtils.d("getRedPacketIsExist errorCode:" + errorCode + ",msg:" + msg);

                Map<String, Object> params = new HashMap<>();
                params.put(ReportConstants.RESULT_CODE, errorCode);
                if (!TextUtils.isEmpty(msg)) {
                    params.put(ReportConstants.MSG, msg);
                }


                // 1073 and 1072 are reported as a successful check, with the code and any
                // non-empty message; every other code is reported as a failed request.
                if (errorCode != 1073 && errorCode != 1072) {
                    ReportHelper.report(ReportConstants.REQUEST_REDPACKET_EXIST_FAILED, ReportHelper.resultParams(msg, errorCode));
                } else {
                    ReportHelper.report(ReportConstants.REQUEST_REDPACKET_EXIST_SUC, params);
                }
                // Only 1073 sets the red-packet icon; 1072 and all other codes take the no-packet
                // branch.
                if (errorCode == 1073) {//红包已存在

                    // ========== 有红包，则显示 ==========
                    SpUtils.putBoolean("q1_redpacket_isexist", true);
                    SdkManager.getRedPacketView().setIcon(R.mipmap.redpacket_icon);

                    notifyRedPacketReady();

                } else {// 无红包

                    SpUtils.putBoolean("q1_redpacket_isexist", false);
                    // Without a red packet the view still shows the configured float icon when the
                    // float is enabled; otherwise it is hidden.
                    if (SdkManager.getSdkConfig().isFloatEnabled()) {
                        redPacketView.setIcon(SdkManager.getSdkConfig().getFloatIcon());
                        notifyRedPacketReady();
                    } else {
                        redPacketView.hide();
                    }
                }
            }
        });

    }

    @Override
    public void close() {
        // Hides the view SdkManager returns now, not the one cached by init.
        SdkManager.getRedPacketView().hide();
    }

    /**
     * 发出红包浮窗准备完毕的通知
     */
    private void notifyRedPacketReady() {
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        // Runs on the current activity's UI thread. The channel check is made when the task runs,
        // so the view is never shown inside a channel SDK.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SdkFacade.getInstance().isChannelSdk()) {
                    // 渠道内不展示悬浮窗
                    return;
                }
                redPacketView.show();

            }
        });

    }
}
