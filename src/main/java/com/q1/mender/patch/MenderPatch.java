/*
 * Drives the patch cycle for one menderId. init passes the app context and a load callback to
 * MenderManager, then asks the patch server for news at most once per FETCH_INTERVAL. A normal
 * answer leads to a download into the download folder of the mender cache and then to
 * MenderManager.onPatchReceived, and a roll-back answer uninstalls the current patch instead. The
 * next fetch time and the parsed patch version are kept through SpHelper. Each step runs from the
 * previous step's callback and uses the context and menderId stored by init.
 */
package com.q1.mender.patch;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.mender.MenderManager;
import com.q1.mender.callback.MenderLoadCallback;
import com.q1.mender.callback.MenderParseCallback;
import com.q1.mender.entity.ParseResult;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.helper.ResHelper;
import com.q1.mender.patch.entity.FetchPatchEntity;
import com.q1.mender.patch.entity.FetchResult;
import com.q1.mender.patch.helper.HttpHelper;
import com.q1.mender.patch.helper.SpHelper;
import com.q1.mender.patch.manager.DeviceManager;
import com.q1.mender.patch.util.PatchLogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 启动时安装已保存的补丁，再向补丁服务器查询新补丁：下载后交给 MenderManager 解析，下次启动时生效。
 * 使用前需先调用 SpUtils.init 与 SpHelper.init。
 */
public class MenderPatch {

    /**
     * 两次查询补丁的最短间隔
     */
    private static final long FETCH_INTERVAL = 60 * 60 * 1000L;

    private static final MenderPatch sInstance = new MenderPatch();

    /**
     * Null until init, so getResources and getPackageName throw if they are called first.
     */
    private Context mContext;
    private String mMenderId;

    public static MenderPatch with() {
        return sInstance;
    }

    private MenderPatch() {
    }

    public void init(Context context, String menderId, boolean isDebug) {
        // The application context is kept so that the long-lived singleton holds no Activity.
        mContext = context.getApplicationContext();
        mMenderId = menderId;
        MenderManager.init(mContext, menderId, new MenderLoadCallback() {
            @Override
            public void onSuccess(PatchResult result) {
                PatchLogUtils.d("patch loaded, version " + result.getPatchVersion());
            }

            @Override
            public void onFailure(int code, String message) {
                PatchLogUtils.e("patch load failed, " + code + ": " + message);
            }
        });
        // The next fetch time is stored only after a valid server answer, so a failed fetch is
        // tried again on the next init. For example, a valid answer at time t blocks fetching
        // until t + 3,600,000 ms.
        if (System.currentTimeMillis() < SpHelper.getNextFetchTime()) {
            return;
        }
        fetch(isDebug);
    }

    private void fetch(boolean isDebug) {
        String uuid = new DeviceManager().getUuid(mContext);
        // Sends the device uuid, the menderId and the app versionName as the base version, with no
        // extra parameters.
        HttpHelper.fetch(isDebug, uuid, mMenderId, getBaseVersion(), new HashMap<String, Object>(),
                new ResponseCallback<FetchPatchEntity>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(FetchPatchEntity entity) {
                        onFetched(entity);
                    }

                    @Override
                    public void onFailure(int code, Throwable t) {
                        PatchLogUtils.e("fetch patch failed, " + code + ", " + t);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void onFetched(FetchPatchEntity entity) {
        // Only code 0 with data counts as an answer; anything else returns before the next fetch
        // time is moved.
        if (entity == null || entity.getCode() != 0 || entity.getData() == null) {
            PatchLogUtils.d("no patch info: " + (entity == null ? null : entity.getMessage()));
            return;
        }
        SpHelper.saveNextFetchTime(System.currentTimeMillis() + FETCH_INTERVAL);
        FetchPatchEntity.Data data = entity.getData();
        // Roll-back is handled before the url check, so it applies even without a url. The stored
        // patch version is reset to 0 after the uninstall.
        if (data.isRoll()) {
            PatchLogUtils.d("roll back patch");
            MenderManager.uninstall(mMenderId);
            SpHelper.savePatchVersion(0);
            return;
        }
        // With no url there is no new patch, but the fetch interval set above still applies.
        if (TextUtils.isEmpty(data.getUrl())) {
            return;
        }
        final FetchResult fetchResult = new FetchResult();
        fetchResult.setPatchVersion(data.getPatchVersion());
        File dir = new File(MenderFileUtils.getMenderCacheDir(mContext), "download");
        // The download path is built from the file name that HttpHelper takes from the url.
        fetchResult.setFilePath(new File(dir, HttpHelper.getFileNameByUrl(data.getUrl())).getAbsolutePath());
        HttpHelper.downloadPatch(data.getUrl(), fetchResult.getFilePath(), new DownloadCallback() {
            @Override
            public void onProgressUpdate(int progress) {
            }

            @Override
            public void onSuccess() {
                onDownloaded(fetchResult);
            }

            @Override
            public void onFailure(Exception e) {
                PatchLogUtils.e("download patch failed, " + e);
            }
        });
    }

    private void onDownloaded(FetchResult fetchResult) {
        MenderManager.onPatchReceived(mContext, mMenderId, new File(fetchResult.getFilePath()), new MenderParseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                // The version is stored only after a successful parse, so a failed download or
                // parse leaves the previously stored version in place.
                SpHelper.savePatchVersion(result.getPatchInfo().getPatchVersionCode());
                // Loading happens only in init through MenderManager, so a newly parsed patch
                // waits for the next start.
                PatchLogUtils.d("patch parsed, it takes effect at next start");
            }

            @Override
            public void onFailure(int code, String message) {
                PatchLogUtils.e("patch parse failed, " + code + ": " + message);
            }
        });
    }

    /**
     * Falls back to an empty string when the package info cannot be read.
     */
    private String getBaseVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public ResHelper getResHelper() {
        return MenderManager.getResHelper(mMenderId);
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }
}
