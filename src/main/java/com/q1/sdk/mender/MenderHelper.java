package com.q1.sdk.mender;

import android.app.Application;

import com.q1.common.util.MetaUtils;
import com.q1.common.util.SpUtils;
import com.q1.mender.patch.MenderPatch;
import com.q1.mender.patch.helper.SpHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * 应用启动时初始化热更新：安装已保存的补丁并查询新补丁
 */
public class MenderHelper {

    /**
     * 与补丁包 mender.json 中的 menderId 一致
     */
    public static final String MENDER_ID = "q1sdk";

    public static void init(Application application) {
        // Runs first in onAppCreate: a failure here must not stop the rest of the start.
        try {
            SpUtils.init(application);
            // With patching off, SpHelper, MetaUtils and MenderPatch are never initialised.
            if (!Q1SpUtils.needMender()) {
                return;
            }
            SpHelper.init(application);
            MetaUtils.init(application);
            // Environment 4 (test) fetches from the http test host.
            MenderPatch.with().init(application, MENDER_ID, Q1MetaUtils.getEnvironment() == 4);
        } catch (Throwable t) {
            // Catching Throwable logs errors too, not only exceptions, so start-up carries on.
            Q1LogUtils.e("mender init failed, " + t);
        }
    }
}
