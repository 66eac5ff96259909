package com.q1.mender.entity;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.q1.mender.helper.ResHelper;

/**
 * Resources loaded from a patch, with the package name used to look up patched resource ids.
 */
public class ResPatchResult extends BaseResult {

    /**
     * 资源包名
     */
    private String mResPackageName;
    /**
     * The loaded AssetManager.
     */
    private AssetManager mAssetManager;
    /**
     * The loaded Resources.
     */
    private Resources mResources;

    /**
     * Hot fix resources lookup helper.
     */
    private ResHelper mResHelper;

    public String getResPackageName() {
        return mResPackageName;
    }

    public void setResPackageName(String resPackageName) {
        this.mResPackageName = resPackageName;
    }

    /**
     * Gets asset manager.
     *
     * @return the asset manager
     */
    public AssetManager getAssetManager() {
        return mAssetManager;
    }

    /**
     * Sets asset manager.
     *
     * @param assetManager the asset manager
     */
    public void setAssetManager(AssetManager assetManager) {
        this.mAssetManager = assetManager;
    }

    /**
     * Gets resources.
     *
     * @return the resources
     */
    public Resources getResources() {
        return mResources;
    }

    /**
     * Sets resources.
     *
     * @param resources the resources
     */
    public void setResources(Resources resources) {
        this.mResources = resources;
    }

    /**
     * Gets res helper, this method is safe.
     * <p>
     * Returns null when the context, the resources or the package name is missing.
     *
     * @param context the context
     * @return the res helper
     */
    public ResHelper getResHelper(Context context) {
        if (context == null) {
            return null;
        }
        if (mResources == null) {
            return null;
        }
        if (TextUtils.isEmpty(mResPackageName)) {
            return null;
        }
        // The helper is built once, on the first call that passes every check, and reused
        // afterwards even if a different context is passed later.
        if (mResHelper == null) {
            // Uses the context of the first successful call; later contexts are ignored.
            mResHelper = new ResHelper(context, mResources, mResPackageName);
        }
        return mResHelper;
    }
}
