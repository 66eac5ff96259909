/*
 * installParsedPatch runs the parts named in the patch's type set in the order dex, res, so. It
 * stores each part's sub-result and folds their codes into one, where the first code other than 1
 * wins. Every outcome is saved through PatchManager before being returned. installDex keeps the
 * app's path list and its original element array, which is what uninstall uses to undo the dex
 * part.
 */
package com.q1.mender.loader.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.q1.mender.entity.DexPatchResult;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.entity.ResPatchResult;
import com.q1.mender.entity.SoPatchResult;
import com.q1.mender.helper.Reflector;
import com.q1.mender.loader.PatchInstaller;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.util.LogUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.util.Set;

import dalvik.system.DexClassLoader;

/**
 * 安装已解析的补丁：dex 插到应用 ClassLoader 的 dexElements 最前面，资源由新的 AssetManager 加载
 * （通过 ResHelper 使用），so 逐个 System.load；各部分的结果码写入对应的子结果
 */
public class DefaultPatchInstaller implements PatchInstaller {

    /**
     * Set only after a successful dex install; uninstall treats null as nothing to undo.
     */
    private Object mAppPathList;
    /**
     * The app's dexElements array as it was before merging, kept so uninstall can restore it.
     */
    private Object mOriginalDexElements;

    @Override
    public PatchResult installParsedPatch(Context context, PatchInfo patchInfo) {
        PatchResult result = new PatchResult(patchInfo.getMenderId());
        result.setPatchVersion(patchInfo.getPatchVersionCode());
        // Starts at success. A null type set, or one naming none of dex, res or so, leaves it at
        // 1, so such a patch is reported as succeeded.
        int code = 1;
        Set<String> type = patchInfo.getType();
        if (type != null && type.contains("dex")) {
            DexPatchResult dexResult = new DexPatchResult();
            dexResult.setCode(installDex(context, patchInfo) ? 1 : 10);
            result.setDexPatchResult(dexResult);
            // Keeps the earliest failure: dex 1, res 11 and so 12 end as 11.
            code = code == 1 ? dexResult.getCode() : code;
        }
        if (type != null && type.contains("res")) {
            ResPatchResult resResult = installRes(context, patchInfo);
            result.setResPatchResult(resResult);
            code = code == 1 ? resResult.getCode() : code;
        }
        if (type != null && type.contains("so")) {
            SoPatchResult soResult = new SoPatchResult();
            soResult.setCode(installSo(patchInfo) ? 1 : 12);
            result.setSoPatchResult(soResult);
            code = code == 1 ? soResult.getCode() : code;
        }
        result.setCode(code);
        result.setSucceed(code == 1);
        // Saved whether or not the install succeeded.
        PatchManager.getInstance(context).savePatchResult(result);
        LogUtils.d("menderId: " + patchInfo.getMenderId() + " install result: " + code);
        return result;
    }

    private boolean installDex(Context context, PatchInfo patchInfo) {
        try {
            File dexFile = new File(patchInfo.getDexPatchPath());
            if (!dexFile.isFile()) {
                return false;
            }
            // Optimized dex output goes to an opt folder beside the patch file; the mkdirs result
            // is not checked.
            File optDir = new File(dexFile.getParentFile(), "opt");
            optDir.mkdirs();
            ClassLoader appLoader = context.getClassLoader();
            // The patch loader's parent is the app loader, and its native search path is the so
            // patch folder.
            DexClassLoader patchLoader = new DexClassLoader(dexFile.getAbsolutePath(),
                    optDir.getAbsolutePath(), patchInfo.getSoPatchDir(), appLoader);
            // pathList and dexElements are private fields of the platform's BaseDexClassLoader and
            // DexPathList. On a platform without them the lookup throws and the dex part reports
            // failure.
            Object patchPathList = Reflector.with(patchLoader).field("pathList").get();
            Object patchElements = Reflector.with(patchPathList).field("dexElements").get();
            Object appPathList = Reflector.with(appLoader).field("pathList").get();
            Reflector appElementsField = Reflector.with(appPathList).field("dexElements");
            Object appElements = appElementsField.get();
            // The patch's elements go first, so its classes win over the app's.
            int patchLength = Array.getLength(patchElements);
            int appLength = Array.getLength(appElements);
            // The new array uses the app's element type so the field assignment type-checks; 1
            // patch element and 3 app elements give 4, with the patch first.
            Object merged = Array.newInstance(appElements.getClass().getComponentType(), patchLength + appLength);
            System.arraycopy(patchElements, 0, merged, 0, patchLength);
            System.arraycopy(appElements, 0, merged, patchLength, appLength);
            appElementsField.set(merged);
            // Recorded only after the swap, so uninstall never restores a state that was not
            // changed.
            mAppPathList = appPathList;
            mOriginalDexElements = appElements;
            return true;
        } catch (Throwable t) {
            LogUtils.e("install dex failed, " + t);
            return false;
        }
    }

    private ResPatchResult installRes(Context context, PatchInfo patchInfo) {
        ResPatchResult resResult = new ResPatchResult();
        // The failure code is preset, so each early return and each exception leaves 11 in place.
        resResult.setCode(11);
        try {
            // AssetManager's no-argument constructor and addAssetPath are hidden from the public
            // SDK, so both are reached through reflection.
            AssetManager assetManager = AssetManager.class.newInstance();
            Integer cookie = Reflector.with(assetManager).method("addAssetPath", String.class)
                    .call(patchInfo.getResPatchPath());
            // addAssetPath returns 0 when the path cannot be added; null is checked too because
            // the reflective result is unboxed in the comparison.
            if (cookie == null || cookie == 0) {
                LogUtils.e("install res failed, can't add " + patchInfo.getResPatchPath());
                return resResult;
            }
            Resources appRes = context.getResources();
            resResult.setAssetManager(assetManager);
            // The patch resources take the app's current display metrics and configuration, so
            // they resolve for the same screen and locale.
            resResult.setResources(new Resources(assetManager, appRes.getDisplayMetrics(), appRes.getConfiguration()));
            resResult.setResPackageName(patchInfo.getPackageName());
            resResult.setCode(1);
        } catch (Throwable t) {
            LogUtils.e("install res failed, " + t);
        }
        return resResult;
    }

    private boolean installSo(PatchInfo patchInfo) {
        try {
            // listFiles gives null when the folder is missing or unreadable; an empty folder also
            // counts as failure.
            File[] libs = new File(patchInfo.getSoPatchDir()).listFiles();
            if (libs == null || libs.length == 0) {
                return false;
            }
            for (File lib : libs) {
                // Only .so files are loaded, in listFiles order, which is not sorted. One failed
                // load stops the rest and fails the part, but libraries already loaded stay
                // loaded.
                if (lib.getName().endsWith(".so")) {
                    System.load(lib.getAbsolutePath());
                }
            }
            return true;
        } catch (Throwable t) {
            LogUtils.e("install so failed, " + t);
            return false;
        }
    }

    /**
     * 还原应用 ClassLoader 的 dexElements；已加载的类与资源在进程结束前仍然有效
     */
    @Override
    public void uninstall() {
        if (mAppPathList == null) {
            return;
        }
        try {
            Reflector.with(mAppPathList).field("dexElements").set(mOriginalDexElements);
        } catch (Throwable t) {
            LogUtils.e("uninstall dex failed, " + t);
        }
        // The references are cleared even when the restore failed, so a second uninstall does
        // nothing.
        mAppPathList = null;
        mOriginalDexElements = null;
    }
}
