/*
 * Stand-in for the device-id (OAID) SDK's MdidSdkHelper (com.bun.miitmdid.core), which no
 * registry serves. Only the members the app calls, one per listener package the app tries. The
 * stand-in knows no device-id provider: it answers "not supported" with no supplier and returns
 * NOT_SUPPORTED.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static final int NOT_SUPPORTED = 1;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return NOT_SUPPORTED;
    }

    public static int InitSdk(Context context, boolean isGetOAID, com.bun.supplier.IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return NOT_SUPPORTED;
    }

    public static int InitSdk(Context context, boolean isGetOAID,
                              com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return NOT_SUPPORTED;
    }
}
