package com.q1.sdk.ad;

import android.app.Application;

import com.q1.sdk.entity.AdParams;

/**
 * One ad/attribution platform behind Advertiser; Advertiser hands every call to each of them.
 */
public interface AdManager {
    /**
     * Takes the Application, not an Activity, so init can run before any screen exists.
     */
    void init(Application context);

    void purchase(AdParams adParams);

    void login(AdParams adParams);

    void register(AdParams adParams);

    void createRole(AdParams adParams);

    void levelUp(AdParams adParams);

    void setPrivacyStatus(int status);

    void handleActivityState();

    void onDestroy();

    void onCreate();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setUserUniqueId(String userUniqueId);
}
