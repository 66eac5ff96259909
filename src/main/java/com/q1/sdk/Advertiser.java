/*
 * Fans each SDK event out to a fixed list of five ad platform adapters held by one lazily created
 * singleton. The constructor fills the list once in the order S, Q, C, J, T, and every public
 * method walks it in that order. init sets up MetaUtils before any adapter's init runs. The
 * boolean and number overloads wrap their value in a fresh AdParams with only that one field set.
 */
package com.q1.sdk;

import android.app.Application;

import com.q1.common.util.MetaUtils;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.ad.AdManager;
import com.q1.sdk.g.manager.AdPlatformAdapterC;
import com.q1.sdk.g.manager.AdPlatformAdapterJ;
import com.q1.sdk.g.manager.AdPlatformAdapterQ;
import com.q1.sdk.g.manager.AdPlatformAdapterS;
import com.q1.sdk.g.manager.AdPlatformAdapterT;

import java.util.ArrayList;
import java.util.List;

public class Advertiser {

    private static Advertiser sInstance;
    private List<AdManager> mAdManagers = new ArrayList<AdManager>();

    /**
     * Double-checked locking: the unlocked null check skips the lock after the first call, and the
     * second check under the lock keeps two threads from both building an instance.
     */
    public static Advertiser getInstance() {
        if (sInstance == null) {
            synchronized (Advertiser.class) {
                if (sInstance == null) {
                    sInstance = new Advertiser();
                }
            }
        }
        return sInstance;
    }

    private Advertiser() {
        mAdManagers.add(new AdPlatformAdapterS());
        mAdManagers.add(new AdPlatformAdapterQ());
        mAdManagers.add(new AdPlatformAdapterC());
        mAdManagers.add(new AdPlatformAdapterJ());
        mAdManagers.add(new AdPlatformAdapterT());
    }

    public void init(Application context) {
        MetaUtils.init(context);
        // A runtime exception from one adapter leaves the loop, so adapters later in the list miss
        // this call; the same holds for every loop in this class.
        for (AdManager manager: mAdManagers) {
            manager.init(context);
        }
    }

    public void purchase(AdParams adParams) {
        for (AdManager manager: mAdManagers) {
            manager.purchase(adParams);
        }
    }

    public void purchase(double num) {
        // Example: purchase(6.0) sends an AdParams with payNum 6.0 and every other field left at
        // its default.
        AdParams params = new AdParams();
        params.payNum = num;
        purchase(params);
    }

    public void login(AdParams adParams) {
        for (AdManager manager: mAdManagers) {
            manager.login(adParams);
        }
    }

    public void login(boolean success) {
        AdParams params = new AdParams();
        params.loginResult = success;
        login(params);
    }

    public void register(boolean success) {
        AdParams params = new AdParams();
        params.registerResult = success;
        register(params);
    }

    public void register(AdParams adParams) {
        for (AdManager manager: mAdManagers) {
            manager.register(adParams);
        }
    }

    public void createRole(AdParams adParams) {
        for (AdManager manager: mAdManagers) {
            manager.createRole(adParams);
        }
    }

    public void levelUp(AdParams adParams) {
        for (AdManager manager: mAdManagers) {
            manager.levelUp(adParams);
        }
    }

    public void setPrivacyStatus(int status) {
        for (AdManager manager: mAdManagers) {
            manager.setPrivacyStatus(status);
        }
    }

    public void onResume() {
        for (AdManager manager : mAdManagers) {
            // onResume and onPause both call handleActivityState with no argument, so an adapter
            // cannot tell from the call which event fired.
            manager.handleActivityState();
        }
    }

    public void onPause() {
        for (AdManager manager : mAdManagers) {
            manager.handleActivityState();
        }
    }

    public void onDestroy() {
        for (AdManager manager : mAdManagers) {
            manager.onDestroy();
        }
    }

    public void onCreate() {
        for (AdManager manager: mAdManagers) {
            manager.onCreate();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        for (AdManager manager : mAdManagers) {
            manager.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    public void setUserUniqueId(String userUniqueId) {
        for (AdManager manager : mAdManagers) {
            manager.setUserUniqueId(userUniqueId);
        }
    }

}
