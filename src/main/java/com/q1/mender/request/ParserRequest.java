/*
 * Turns an encrypted patch file into extracted patch parts. run decrypts the file into a temp
 * file, parses that into a PatchInfo, and then parseInternal checks it against the info stored for
 * its mender id, extracts the parts and saves the info. Each run dispatches the ParseResult once,
 * with code 1 on success or a failure code from 5 to 11.
 */
package com.q1.mender.request;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.FileUtils;
import com.q1.mender.callback.CallbackMgr;
import com.q1.mender.core.Mender;
import com.q1.mender.entity.ParseResult;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.helper.Decryptor;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.parser.impl.DexParser;
import com.q1.mender.parser.impl.PatchFileParserImpl;
import com.q1.mender.parser.impl.ResParser;
import com.q1.mender.parser.impl.SoParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.Md5Utils;
import com.q1.mender.util.MenderFileUtils;
import com.q1.mender.util.SignUtils;

import java.io.File;
import java.util.Set;

/**
 * 执行解析补丁的请求类
 * <p>
 *     接收下来的补丁为加密文件，需要解密，根据密钥将其解密
 * </p>
 */
public class ParserRequest implements Runnable {

    private final File mPatchFile;
    private final File mTempFile;
    private final ParseResult mResult;

    public ParserRequest(Context context, File patchFile, ParseResult parseResult) {
        mResult = parseResult;
        mPatchFile = patchFile;
        File cacheDir = context.getCacheDir();
        // The name is fixed, so every request writes to the same cache path. Requests from one
        // PatchReceiverImpl do not overlap, because its executor has one thread.
        mTempFile = new File(cacheDir, "temp_" + "patch" + ".apk");
    }

    @Override
    public void run() {

        PatchInfo patchInfo = null;
        try {
            Decryptor decryptor = new Decryptor("DECRYPTOR_KEY_PLACEHOLDER");
            byte[] decrypted = decryptor.decrypt(mPatchFile);
            // A null or empty decryption result is reported as code 5 before anything is written
            // to the temp file.
            if (decrypted == null || decrypted.length == 0) {
                dispatchParseError(5);
                return;
            }
            FileIOUtils.writeBytes(mTempFile, decrypted);
            PatchFileParserImpl patchFileParser = new PatchFileParserImpl();
            patchInfo = patchFileParser.parse(mTempFile);
            // The encrypted file's path is recorded because the decrypted temp file is deleted
            // once parsing ends.
            patchInfo.setOriginalPatchPath(mPatchFile.getAbsolutePath());
        } catch (Exception e) {
            dispatchParseError(5);
            FileUtils.deleteFile(mTempFile);
            return;
        }
        // Attached before parseInternal, so every later result, failed or not, carries the parsed
        // info.
        mResult.setPatchInfo(patchInfo);
        try {
            parseInternal(patchInfo);
        } catch (Exception e) {
            // e.g. the patch names a mender id that was never initialised
            LogUtils.e("parse failed, " + e);
            mResult.setCode(5);
        }
        CallbackMgr.dispatchParseResult(mResult);
        //解析结束，删除临时解密文件
        FileUtils.deleteFile(mTempFile);
    }

    private void dispatchParseError(int code) {
        mResult.setCode(code);
        CallbackMgr.dispatchParseResult(mResult);
    }

    private void parseInternal(PatchInfo patchInfo) {

        if (patchInfo == null) {
            mResult.setCode(6);
            LogUtils.d("patchInfo is null");
            return;
        }
        String menderId = patchInfo.getMenderId();
        LogUtils.d("menderId: " + menderId);

        if (TextUtils.isEmpty(menderId)) {
            mResult.setCode(7);
            LogUtils.d("MenderId is null");
            return;
        }
        // baseId is computed from the encrypted file, not the temp copy, and is set before the
        // comparison with the stored info below.
        patchInfo.setBaseId(SignUtils.md5FileHexString(mPatchFile.getAbsolutePath()));
        LogUtils.d("now: " + patchInfo.toString());

        Mender mender = Mender.with(menderId);
        Context context = mender.getContext();

        PatchManager patchManager = PatchManager.getInstance(context);
        //比较补丁包合法性，补丁包可能已经解析过
        PatchInfo oldPatchInfo = patchManager.getPatchInfo(menderId);
        LogUtils.d("oldPatchInfo: " + oldPatchInfo);
        //如果补丁已经解析过，则不需要重复解析
        if(patchInfo.equals(oldPatchInfo)) {
            mResult.setCode(8);
            LogUtils.d("the patch you want to load had been already parsed");
            return;
        }
        if (oldPatchInfo != null) {
            //检测补丁版本不能比当前已解析版本旧，如果比解析版本旧，则不需要解析
            if (patchInfo.getPatchVersionCode() < oldPatchInfo.getPatchVersionCode()) {
                mResult.setCode(9);
                LogUtils.d("the patch you want to load patch version is too old");
                return;
            }
        }
        //根据menderId计算MD5摘要，主要是用于解析文件的目录名
        String baseDirName = "patch-" + Md5Utils.md5HexString(menderId.getBytes()).substring(0, 8);
        //根据menderId获取补丁文件夹根目录
        File menderPatchDir = MenderFileUtils.getPatchBaseDirectory(context, baseDirName);
        patchInfo.setBaseDir(menderPatchDir.getAbsolutePath());
        //处理补丁文件
        Set<String> type = patchInfo.getType();
        // Parts are extracted in the order dex, res, so. A failed dex or res check returns code 10
        // or 11 before later parts run and before the info is saved, and the failing path is still
        // set on patchInfo.
        if (type.contains("dex")) {
            DexParser dexParser = new DexParser();
            String path = dexParser.parse(context, mTempFile, baseDirName);
            patchInfo.setDexPatchPath(path);
            if (!MenderFileUtils.isLegalPatch(path, ".dex")) {
                mResult.setCode(10);
                return;
            }
        }
        if (type.contains("res")) {
            ResParser resParser = new ResParser();
            String path = resParser.parse(context, mTempFile, baseDirName);
            patchInfo.setResPatchPath(path);
            if (!MenderFileUtils.isLegalPatch(path, "resources.apk")) {
                mResult.setCode(11);
                return;
            }
        }
        if (type.contains("so")) {
            SoParser soParser = new SoParser();
            String path = soParser.parse(context, mTempFile, baseDirName);
            patchInfo.setSoPatchPatch(path);
        }
        //补丁文件处理完后，保存补丁信息
        patchManager.saveParsedPatchInfo(patchInfo);
        mResult.setCode(1);
        LogUtils.d("menderId: " + menderId + ", " + baseDirName + " parsed successful");
    }

}
