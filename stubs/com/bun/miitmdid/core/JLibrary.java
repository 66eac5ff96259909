/*
 * Stand-in for the device-id (OAID) SDK's JLibrary (com.bun.miitmdid.core), which no registry
 * serves. The stand-in has no native part to load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
