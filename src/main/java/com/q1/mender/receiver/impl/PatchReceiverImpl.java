/*
 * Entry point for a received patch file. It checks the file and reports code 3 (null or missing)
 * or 4 (name not ending in ".apk") at once, on the calling thread. Otherwise it queues a
 * ParserRequest, which reports its own result later.
 */
package com.q1.mender.receiver.impl;

import android.content.Context;

import com.q1.mender.callback.CallbackMgr;
import com.q1.mender.entity.ParseResult;
import com.q1.mender.receiver.PatchReceiver;
import com.q1.mender.request.ParserRequest;
import com.q1.mender.util.LogUtils;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PatchReceiverImpl implements PatchReceiver {

    private Executor mExecutor;
    private String mMenderId;

    public PatchReceiverImpl(String menderId) {
        mMenderId = menderId;
        // One thread per receiver, so its parse requests run one at a time in the order they were
        // submitted.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onPatchReceived(Context context, File patchFile) {
        //校验补丁文件合法性
        int checkRes = checkPatch(patchFile);

        ParseResult parseResult = new ParseResult();
        parseResult.setMenderId(mMenderId);
        // 1 is the passing check code, and only then does parsing start.
        if (checkRes != 1) {
            parseResult.setCode(checkRes);
            CallbackMgr.dispatchParseResult(parseResult);
            LogUtils.d("parse failed, " + checkRes);
            return;
        }
        ParserRequest parserRequest = new ParserRequest(context, patchFile, parseResult);
        mExecutor.execute(parserRequest);
    }

    private int checkPatch(File patchFile) {
        if (patchFile == null || !patchFile.exists()) {
            return 3;
        }
        if (!patchFile.getName().endsWith(".apk")) {
            return 4;
        }
        return 1;
    }
}
