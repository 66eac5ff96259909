/*
 * Ad platform adapter that forwards nothing. Each tracking or lifecycle call appends a label to
 * events and its AdParams to params at the same index; calls without params add null. init also
 * keeps the Application. The privacy, permission-result and user-id calls record nothing.
 */
package com.q1.sdk.g.manager;

import android.app.Application;

import com.q1.sdk.ad.AdManager;
import com.q1.sdk.entity.AdParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ad platform "C": its SDK is not part of this build, so this only keeps what it is
 * given (the application and the events in order) and sends nothing.
 */
public class AdPlatformAdapterC implements AdManager {

    public Application application;
    /**
     * events and params grow together and this class never clears them, so index i in one matches
     * index i in the other. For example, init then login(p) gives events [init, login] and params
     * [null, p].
     */
    public final List<String> events = new ArrayList<>();
    public final List<AdParams> params = new ArrayList<>();

    private void keep(String event, AdParams adParams) {
        events.add(event);
        params.add(adParams);
    }

    @Override
    public void init(Application context) {
        application = context;
        keep("init", null);
    }

    @Override
    public void purchase(AdParams adParams) {
        keep("purchase", adParams);
    }

    @Override
    public void login(AdParams adParams) {
        keep("login", adParams);
    }

    @Override
    public void register(AdParams adParams) {
        keep("register", adParams);
    }

    @Override
    public void createRole(AdParams adParams) {
        keep("createRole", adParams);
    }

    @Override
    public void levelUp(AdParams adParams) {
        keep("levelUp", adParams);
    }

    @Override
    public void setPrivacyStatus(int status) {
    }

    @Override
    public void handleActivityState() {
        keep("activityState", null);
    }

    @Override
    public void onDestroy() {
        keep("destroy", null);
    }

    @Override
    public void onCreate() {
        keep("create", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void setUserUniqueId(String userUniqueId) {
    }
}
