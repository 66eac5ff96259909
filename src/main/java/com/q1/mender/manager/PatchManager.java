/*
 * Keeps one process-wide store of patch info and load results per menderId, backed by a serialized
 * PatchService file in the mender cache directory. The constructor reads that file once, and later
 * calls work on the in-memory store. saveParsedPatchInfo and uninstall write the whole store back
 * after each change, while savePatchResult does not write the file. Every public method
 * synchronizes on the single instance, so reads and changes of the store do not interleave.
 */
package com.q1.mender.manager;

import android.content.Context;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.service.PatchService;
import com.q1.mender.service.impl.PatchServiceImpl;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;

/**
 * 管理每个 menderId 的补丁信息：解析后写入 dataDir/mender/patch_service，重启后读回；加载结果只保存在内存中
 */
public class PatchManager {

    private static final String PATCH_SERVICE_FILE = "patch_service";
    private static PatchManager sInstance;

    private final File mServiceFile;
    private final PatchService mPatchService;

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized PatchManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PatchManager(context);
        }
        return sInstance;
    }

    private PatchManager(Context context) {
        mServiceFile = new File(MenderFileUtils.getMenderCacheDir(context), PATCH_SERVICE_FILE);
        PatchService service = MenderFileUtils.readObjectFromFile(mServiceFile);
        // When the read gives null, an empty PatchServiceImpl is used instead.
        mPatchService = service != null ? service : new PatchServiceImpl();
    }

    public synchronized PatchInfo getPatchInfo(String menderId) {
        return mPatchService.getPatchInfo(menderId);
    }

    public synchronized void saveParsedPatchInfo(PatchInfo patchInfo) {
        // The info is keyed by its own menderId, and the store is written to disk right away so
        // the info survives a restart.
        mPatchService.put(patchInfo.getMenderId(), patchInfo);
        save();
    }

    public synchronized PatchResult getLoadedPatchResult(String menderId) {
        return mPatchService.getPatchResult(menderId);
    }

    public synchronized void savePatchResult(PatchResult result) {
        mPatchService.savePatchResult(result);
    }

    /**
     * 移除补丁信息与加载结果，并删除补丁文件
     */
    public synchronized void uninstall(String menderId) {
        // Read before removal so the patch directory is still known for deletion below.
        PatchInfo patchInfo = mPatchService.getPatchInfo(menderId);
        mPatchService.removePatchInfo(menderId);
        mPatchService.removePatchResult(menderId);
        // The store is written before any files are deleted, so if deletion stops partway the
        // saved store no longer refers to this patch.
        save();
        if (patchInfo != null && patchInfo.getBasePatchDir() != null) {
            deleteDir(new File(patchInfo.getBasePatchDir()));
        }
        LogUtils.d("menderId: " + menderId + " uninstalled");
    }

    private void save() {
        File dir = mServiceFile.getParentFile();
        // The cache directory may not exist yet on the first save.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        MenderFileUtils.writeObject2File(mPatchService, mServiceFile);
    }

    /**
     * Recursive and depth-first: children go before their parent because File.delete fails on a
     * non-empty directory; failed deletes are ignored.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
