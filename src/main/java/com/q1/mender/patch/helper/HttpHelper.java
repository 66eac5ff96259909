/*
 * Builds the patch-fetch request from device, version and caller data and sends it with HttpUtils,
 * picking the dev or production endpoint by a debug flag. It also passes patch downloads straight
 * to HttpUtils and derives file names from URLs.
 */
package com.q1.mender.patch.helper;

import android.os.Build;

import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.HttpUtils;
import com.q1.mender.patch.entity.FetchPatchEntity;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

    public static final String FETCH_URL_DEV = "http://update-api.dev.example/api/hotupdate/v1/hotupdate/fetchpatch";
    public static final String FETCH_URL_PRO = "https://update-api.example/api/hotupdate/v1/hotupdate/fetchpatch";


    /**
     * customData must be non-null and mutable, because menderId is written into it. menderId then
     * travels twice, as its own parameter and inside the JSON "parameter" value. patchversion is
     * the locally saved version, which is 0 when none was saved.
     */
    public static void fetch(boolean isDebug, String uuid, String menderId, String baseVersion, Map<String, Object> customData, ResponseCallback<FetchPatchEntity> cb) {
        String fetchUrl = getFetchUrl(isDebug);
        customData.put("menderId", menderId);
        Map<String, Object> params = new HashMap<>();
        params.put("baseversion", baseVersion);
        params.put("patchversion", SpHelper.getPatchVersion());
        params.put("uuid", uuid);
        params.put("menderId", menderId);
        params.put("sysboard", Build.BOARD);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("sysversion", Build.VERSION.SDK_INT);
        params.put("cpuinfo", Build.CPU_ABI);
        params.put("parameter", GsonUtils.toJson(customData));
        HttpUtils.get(fetchUrl, params, cb);
    }

    public static void downloadPatch(String url, String filePath, DownloadCallback cb) {
        HttpUtils.download(url, filePath, cb);
    }

    public static String getFileNameByUrl(String url) {
        // The name after the last "/", without any query string.
        String path = url.split("\\?")[0];
        return path.substring(path.lastIndexOf("/") + 1);
    }

    private static String getFetchUrl(boolean isDebug) {
        return isDebug ? FETCH_URL_DEV : FETCH_URL_PRO;
    }

}
