/*
 * Gives one cached instance per mender id, each with its own receiver and the default installer,
 * which loads, unloads and serves the latest patch for that id. init must run first: it stores the
 * application context and records whether the running SDK is KitKat or newer, and the methods that
 * read the context throw MenderException without it. install reads the latest patch info from
 * PatchManager, reports an unsupported SDK with code 13, or else hands the patch to the installer,
 * and sends the result to the load callback through CallbackMgr. The installed flag and the last
 * result set by install are read later by uninstall and getResHelper.
 */
package com.q1.mender.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.q1.mender.callback.CallbackMgr;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.entity.ResPatchResult;
import com.q1.mender.ex.MenderException;
import com.q1.mender.helper.ResHelper;
import com.q1.mender.loader.PatchInstaller;
import com.q1.mender.loader.impl.DefaultPatchInstaller;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.receiver.PatchReceiver;
import com.q1.mender.receiver.impl.PatchReceiverImpl;
import com.q1.mender.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Mender {

    /**
     * Instances are never removed, so the same id always yields the same instance, with its
     * context and state, for the life of the process.
     */
    private static final Map<String, Mender> sCache = new HashMap<>();

    private String mMenderId;
    private Context mContext;
    @SuppressLint("StaticFieldLeak")
    private PatchReceiver mPatchReceiver;
    private PatchInstaller mPatchInstaller;
    private boolean mSupport;
    private boolean mInstalled;
    private PatchResult mPatchResult;

    public static Mender with(String menderId) {
        return get(menderId);
    }

    private static Mender get(String menderId) {
        if (!sCache.containsKey(menderId)) {
            createMender(menderId);
        }
        return sCache.get(menderId);
    }

    public String getMenderId() {
        return mMenderId;
    }

    private static void createMender(String menderId) {
        sCache.put(menderId, new Mender(menderId));
    }

    private Mender(String menderId) {
        mMenderId = menderId;
        mPatchReceiver = new PatchReceiverImpl(menderId);
        mPatchInstaller = new DefaultPatchInstaller();
    }

    /**
     * Keeping the application context rather than the passed one avoids holding a shorter-lived
     * context such as an Activity.
     */
    public Mender init(Context context) {
        mContext = context.getApplicationContext();
        mSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        return this;
    }

    public Context getContext() {
        if(mContext == null) {
            throw new MenderException("mender id [" + mMenderId + "], before using mender, you should init first");
        }
        return mContext;
    }

    /**
     * The flag is set even when there is no patch; in that case no load callback fires, and
     * getResHelper later returns null because the fresh result holds no res result.
     */
    public void install() {
        mInstalled = true;
        mPatchResult = new PatchResult(mMenderId);
        PatchManager mgr = PatchManager.getInstance(getContext());
        PatchInfo latestPatchInfo = mgr.getPatchInfo(mMenderId);
        if (latestPatchInfo == null) {
            LogUtils.d("mMenderId：[" + mMenderId + "] current didn't have patch");
            return;
        }

        if (!mSupport) {
            // 13: the running Android version is not supported
            mPatchResult.setCode(13);
            CallbackMgr.dispatchLoadResult(mPatchResult);
            return;
        }

        // mContext is non-null here, since getContext above would have thrown otherwise.
        mPatchResult = mPatchInstaller.installParsedPatch(mContext, latestPatchInfo);
        CallbackMgr.dispatchLoadResult(mPatchResult);
    }

    /**
     * Does nothing unless install ran on this instance. The flag is cleared before the patch
     * lookup, so a second call returns at once. The installer is unloaded before PatchManager
     * drops its record for this id.
     */
    public void uninstall() {
        if(!mInstalled) {
            return;
        }
        mInstalled = false;
        PatchManager mgr = PatchManager.getInstance(getContext());
        PatchInfo latestPatchInfo = mgr.getPatchInfo(mMenderId);
        if(latestPatchInfo == null) {
            return;
        }
        mPatchInstaller.uninstall();
        mgr.uninstall(mMenderId);
    }

    public void onPatchReceived(Context context, File path) {
        mPatchReceiver.onPatchReceived(context, path);
    }

    /**
     * Looks up the id passed in, not this instance's own id.
     */
    public PatchResult getLoadedPatchResult(String menderId) {
        PatchManager mgr = PatchManager.getInstance(getContext());
        return mgr.getLoadedPatchResult(menderId);
    }

    /**
     * Returns null when install was not called, when there is no result, or when the result has no
     * resource part; ResPatchResult then builds its helper once and reuses it.
     */
    public ResHelper getResHelper() {
        if(!mInstalled) {
            LogUtils.d("Before using mender resources hot fix, please call install first.");
            return null;
        }
        if(mPatchResult == null) {
            return null;
        }
        ResPatchResult resPatchResult = mPatchResult.getResPatchResult();
        if (resPatchResult == null) {
            return null;
        }
        return resPatchResult.getResHelper(getContext());
    }
}
