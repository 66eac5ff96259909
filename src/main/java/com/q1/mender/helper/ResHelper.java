/*
 * Resolves resource ids by name from a supplied Resources object for a given package, and inflates
 * layouts by name. The constructor tries to make a package context that uses the supplied
 * resources, and keeps the caller's context if that fails. Every name lookup goes through get.
 * Layouts are inflated by a lazily created, cloned inflater whose factory builds views by
 * reflection.
 */
package com.q1.mender.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.mender.util.LogUtils;

import java.lang.reflect.Constructor;

public class ResHelper {
    private final Context mResContext;
    private final Resources mResources;
    private final String mPackageName;
    private LayoutInflater mInflater;
    /**
     * Tried in order for tag names without a dot, and the first class that loads wins, so
     * "TextView" becomes android.widget.TextView.
     */
    private String[] mPrefixArr = {
            "android.widget.",
            "android.view.",
            "android.webkit.",
            "android.support.v7.widget.",
    };

    public ResHelper(Context context, Resources res, String packageName) {
        try {
            // A fresh context is made so that the field write below leaves the caller's own
            // context untouched.
            final Context newCtx = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
            // Swap the new context's resources for the supplied ones
            Reflector.with(newCtx).field("mResources").set(res);

            context = newCtx;
        } catch (Exception e) {
            // After a failure mResContext stays the caller's context, whose resources may differ
            // from mResources.
            LogUtils.d("Init ResHelper failed, " + e.getMessage());
        }
        mResContext = context;
        mResources = res;
        mPackageName = packageName;
    }

    public Context getResContext() {
        return mResContext;
    }

    public String getString(int id) {
        return mResources.getString(id);
    }

    public int getId(String name) {
        return get(name, "id");
    }

    public int getStyle(String name) {
        return get(name, "style");
    }

    public int getString(String name) {
        return get(name, "string");
    }

    public int getLayout(String name) {
        return get(name, "layout");
    }

    public int getDrawable(String name) {
        return get(name, "drawable");
    }

    public int getColor(String name) {
        return get(name, "color");
    }

    public int getDimen(String name) {
        return get(name, "dimen");
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in mPackageName, so
     * callers should check for 0 before using the id.
     */
    public int get(String name, String typeName) {
        return mResources.getIdentifier(name, typeName, mPackageName);
    }

    public View inflateView(String layoutName, ViewGroup root, boolean attachToRoot) {
        return getLayoutInflater().inflate(getLayout(layoutName), root, attachToRoot);
    }

    public LayoutInflater getLayoutInflater() {
        // Built on the first call and reused afterwards.
        if (mInflater == null) {
            // A clone, so the factory never lands on an inflater shared with the app.
            mInflater = LayoutInflater.from(mResContext).cloneInContext(mResContext);
            mInflater.setFactory(new LayoutInflater.Factory() {
                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    View view = null;
                    // A dotted tag is treated as a full class name and loaded as written.
                    if (name.contains(".")) {
                        view = createView(name, context, attrs);
                    } else {
                        for (String prefix : mPrefixArr) {
                            view = createView(prefix + name, context, attrs);
                            if (view != null) {
                                break;
                            }
                        }
                    }
                    // A null result lets LayoutInflater create the view its own way.
                    return view;
                }
            });
        }
        return mInflater;
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        View view = null;
        try {
            Class<?> clazz = Class.forName(name);
            Constructor<?> constructor = clazz.getConstructor(Context.class, AttributeSet.class);
            view = (View) constructor.newInstance(context, attrs);
        } catch (Exception e) {
            // Errors such as a missing class or a missing (Context, AttributeSet) constructor are
            // caught, so the factory can go on to the next prefix.
            LogUtils.d("failed to create view: " + name);
        }
        return view;
    }

    public View inflateView(String layoutName, ViewGroup root) {
        // Inflates without attaching to root; root only supplies layout params.
        return inflateView(layoutName, root, false);
    }

    public View inflateView(String layoutName) {
        return inflateView(layoutName, null);
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Resources getResources() {
        return mResources;
    }
}
