/*
 * Looks up Android resource IDs by name and type at run time through Resources.getIdentifier,
 * resolved against the package of the context held by SdkFacade, and inflates layouts found the
 * same way. Each lookup reads that shared context when it is called, so the facade must already
 * hold a context, and an unknown name yields ID 0.
 */
package com.q1.sdk.utils;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.sdk.core.SdkFacade;

/**
 * 资源管理
 * R file
 */

public class ResUtils {

    /**
     * Unlike the name-based lookups below, this resolves the text through the facade's current
     * activity, not its context.
     */
    public static String getString(int resId) {
        return SdkFacade.getInstance().getCurrentActivity().getString(resId);
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getStyle(String name) {
        return get(name, "style");
    }

    public static int getString(String name) {
        return get(name, "string");
    }

    public static int getLayout(String name) {
        return get(name, "layout");
    }

    public static int getDrawable(String name) {
        return get(name, "drawable");
    }

    public static int getColor(String name) {
        return get(name, "color");
    }

    public static int getDimen(String name) {
        return get(name, "dimen");
    }

    private static int get(String name, String type) {
        String packageName = SdkFacade.getInstance().getContext().getPackageName();
        return getResources().getIdentifier(name, type, packageName);
    }

    public static Resources getResources() {
        return SdkFacade.getInstance().getContext().getResources();
    }

    /**
     * The layout ID comes from getLayout, so an unknown layout name reaches inflate as ID 0.
     */
    public static View inflateView(String name, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(SdkFacade.getInstance().getContext()).inflate(ResUtils.getLayout(name), parent, attachToRoot);
    }

    public static View inflateView(String name, ViewGroup parent) {
        return inflateView(name, parent, false);
    }

    /**
     * With no parent, the root element's XML layout parameters are not applied by LayoutInflater.
     */
    public static View inflateView(String name) {
        return inflateView(name, null);
    }
}
