package com.q1.sdk.manager;

import android.text.TextUtils;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.network.UrlConfig;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.HashMap;

/**
 * Anti-addiction: asks the server (ADDICATION) whether the signed-in player may play on, and shows its
 * notice when there is one. The login chain's check ends the login when there is none.
 */
public class OnlineTimeManagerImpl {

    public void requestAddictionCheck() {
        // The default form ends the login chain.
        requestAddictionCheck(true);
    }

    public void requestAddictionCheck(final boolean endsLogin) {
        SignedRequests.sendGetWithHeaders(UrlConfig.buildUrl(UrlConfig.ApiPath.ADDICATION), false,
                new HashMap<String, Object>(), new InnerCallback<AddictionEntity>() {
                    @Override
                    public void onSuccess(AddictionEntity result, String msg) {
                        // A notice text from the server takes the place of the welcome screen.
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            SdkManager.getAccountPresenter().showAddictionDialog(result);
                        } else if (endsLogin) {
                            SdkManager.getAccountPresenter().showWelcome(SdkManager.getUserSession().getUserInfo());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure is only logged. In the login chain no welcome screen follows.
                        Q1LogUtils.d("addiction check failed:" + code + "," + msg);
                    }
                });
    }

    /**
     * A new real-name result can change what the player may do: check again.
     */
    public void onAuthSuccess() {
        // No recheck when the settings turn the addiction notice off.
        if (SdkManager.getSdkConfig().needShowAddiction()) {
            requestAddictionCheck(false);
        }
    }
}
