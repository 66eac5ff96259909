/*
 * Resolves resources by name at run time with getIdentifier. It prefers the ResHelper that
 * MenderPatch supplies and otherwise uses MenderPatch's own resources and package name. The typed
 * getters differ only in the type string they pass.
 */
package com.q1.mender.patch.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.mender.helper.ResHelper;
import com.q1.mender.patch.MenderPatch;

/**
 * 用于获取资源，兼容插件模式
 */
public class PatchResUtils {

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException.
     */
    public static String getString(String name) {
        Resources resources = getResources();
        int resId = get(name, "string");
        return resources.getString(resId);
    }

    public static int getIdRes(String name) {
        return get(name, "id");
    }

    public static int getStyleRes(String name) {
        return get(name, "style");
    }

    public static int getStringRes(String name) {
        return get(name, "string");
    }

    public static int getLayoutRes(String name) {
        return get(name, "layout");
    }

    public static int getDrawableRes(String name) {
        return get(name, "drawable");
    }

    public static int getColorRes(String name) {
        return get(name, "color");
    }

    public static int getDimenRes(String name) {
        return get(name, "dimen");
    }

    /**
     * With a ResHelper the helper inflates by name. Without one, the layout id is looked up and
     * inflated from the given context, which is the only use of context here.
     */
    public static View inflate(Context context, String resourceName, ViewGroup root) {
        if (getResHelper() != null) {
            return getResHelper().inflateView(resourceName, root);
        }
        int layoutRes = getLayoutRes(resourceName);
        // Not attached, like the patch path above.
        return LayoutInflater.from(context).inflate(layoutRes, root, false);
    }

    private static int get(String resourceName, String type) {
        Resources resources = getResources();
        String packageName = getPackageName();
        return resources.getIdentifier(resourceName, type, packageName);
    }

    /**
     * Falls back when either the helper or its resources is null. getPackageName below falls back
     * only when the helper itself is null, so the resources and the package name can come from
     * different sources.
     */
    private static Resources getResources() {
        ResHelper resHelper = getResHelper();
        if (resHelper != null && resHelper.getResources() != null)
            return resHelper.getResources();
        return MenderPatch.with().getResources();
    }

    private static String getPackageName() {
        ResHelper resHelper = PatchResUtils.getResHelper();
        if (resHelper != null)
            return resHelper.getPackageName();
        return MenderPatch.with().getPackageName();
    }

    private static ResHelper getResHelper() {
        return MenderPatch.with().getResHelper();
    }
}
