/*
 * Reports whether a connected active network exists, using the facade's Context; a missing
 * Context, ConnectivityManager or active network each yield false instead of an exception.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.q1.sdk.core.SdkFacade;

/**
 * 网络状态检查
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable() {
        Context context = SdkFacade.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
