/*
 * Defines the contract the game activity uses with a platform SDK layer: lifecycle and result
 * callbacks, config access, page messages coming in through handleMessage and replies going out
 * through CallBackToJS. BaseSdkInterface implements the shared part, and CallBackToJS,
 * getVideoActivityClass, onBackPressed, getPid and hasExitHandle are left to concrete platforms.
 */
package com.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.models.H5ConfigResponseObject;

public interface IPlatformSDKInterface {
    void CallBackToJS(JSONObject jsonObject);

    void setApkConfig(JSONObject jsonObject);

    JSONObject getApkConfig();

    void onVideoClose(String name);

    Class<? extends Activity> getVideoActivityClass();

    void onCreate(Activity activity);

    void onResume();

    void onRestart();

    void onPause();

    void onNewIntent(Intent intent);

    void onDestroy();

    void onStop();

    void onStart();

    void onBackPressed();

    void onAppCreate(Application instance);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setGameConfig(H5ConfigResponseObject h5ConfigResponseObject);

    H5ConfigResponseObject getGameConfig();

    String getPid();

    void handleMessage(String string);

    boolean hasExitHandle();
}
