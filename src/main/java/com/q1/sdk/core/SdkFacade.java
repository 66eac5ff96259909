/*
 * A process-wide singleton that stores the current activity, its application, the game's SdkConfig
 * and a few flags, and hands most public calls to the services returned by SdkManager, or to
 * EventReporter and Advertiser. init must run first: it records the activity and config, and it
 * treats the build as a channel build when a U8InitListener was supplied. It then runs initSdk at
 * once or shows the privacy notice. The loggedIn flag set by onLogin gates the float ball, and the
 * extras map carries values between calls, such as pay parameters. Lifecycle and permission
 * callbacks from the host activity are relayed to the advertiser, the report channel and the
 * permission helper.
 */
package com.q1.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.net.Uri;

import com.q1.common.util.SpUtils;
import com.q1.common.util.ToastUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.report.ReportParam;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.webview.WebActivity;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK behind Q1PlatformSDK: keeps the activity, the game's SdkConfig and a few values, and hands
 * each call on to the service that does the work (SdkManager's getters, EventReporter, Advertiser).
 */
public class SdkFacade {

    private static final String SDK_VERSION = "1.0.0";

    /**
     * Created eagerly, so getInstance never returns null and every caller shares the same fields.
     */
    private static final SdkFacade instance = new SdkFacade();

    private Activity activity;
    private Application application;
    private SdkConfig config;
    private U8InitListener u8InitListener;
    /**
     * Created once and never replaced; getConfiguration always hands out this same object.
     */
    private final Q1Configuration configuration = new Q1Configuration();
    /**
     * Keys are free-form strings; pay stores its parameters here under "reportFreeParamsInfo".
     */
    private final Map<String, Object> extras = new HashMap<>();
    /**
     * Set to true by onLogin and otherwise changed only through setLoggedIn; showFloatBall shows
     * nothing while it is false.
     */
    private boolean loggedIn;
    private boolean simulator;
    /**
     * Guards initSdk so its work runs at most once per process, whether it is reached directly
     * from init or after the privacy notice.
     */
    private boolean sdkInited;
    /**
     * Keeps showAgePopupIfNeeded from opening its page more than once, until
     * setAgePopupShown(false) clears it.
     */
    private boolean agePopupShown;

    public static SdkFacade getInstance() {
        return instance;
    }

    // ---------------------------------------------------------------- init

    /**
     * Keeps the activity and config, reads the log settings, starts the channel SDK; the server's app
     * settings and event reporting start now, or after the privacy policy is agreed (initSdk).
     */
    public void init(Activity activity, SdkConfig config) {
        // setActivity must come before ToastUtils.init, because getContext reads the application
        // that setActivity stores.
        setActivity(activity);
        ToastUtils.init(getContext());
        this.config = config;
        // A listener given earlier through setU8InitListener is kept when the config carries none;
        // a listener in the config replaces it.
        if (config != null && config.getU8InitListener() != null) {
            u8InitListener = config.getU8InitListener();
        }
        SdkManager.getLogConfig().load();
        // isChannelSdk is true only when a U8InitListener is known, so only builds that supplied
        // one start the channel service.
        if (isChannelSdk()) {
            SdkManager.getChannelService().init(activity, u8InitListener);
        }
        // When no notice is needed (no config, the config does not ask for one, or agreement was
        // stored earlier), the deferred setup runs now and the game is told "agreed" right away.
        if (!shouldShowPrivacyPolicy()) {
            initSdk();
            CallbackManager.getInstance().onAgreeResult(true);
        } else {
            // the privacy flow ends in Q1Callback.onAgreePriCallback (initSdk runs in the dialog on agree)
            showComplianceView(new PrivacyPolicyCallback() {
                @Override
                public void onAgreed() {
                    CallbackManager.getInstance().onAgreeResult(true);
                }

                @Override
                public void onRefused() {
                    CallbackManager.getInstance().onAgreeResult(false);
                }
            });
        }
    }

    /**
     * The part of init that waits for the privacy policy: app settings, the report channel, and the
     * log events once the game page has asked for them (Q1PlatformSDK.setReporterInfo).
     */
    public void initSdk() {
        // A second call returns here, so app settings are not requested twice and the report
        // channel is not initialised twice.
        if (sdkInited) {
            return;
        }
        sdkInited = true;
        SdkManager.getSdkConfig().requestAppSetting();
        // A fresh ReportParam is built for the single init call of the report channel.
        ReportParam param = new ReportParam();
        param.appId = "YOUR_THINKING_APP_ID";
        param.serverUrl = "YOUR_THINKING_SERVER_URL";
        SdkManager.getReportChannel().init(getContext(), param);
        // Reporting starts here only when the stored flag allows it at start; otherwise
        // EventReporter.start is left to a later call.
        if (Q1SpUtils.isReporterOnStart()) {
            EventReporter.getInstance().start();
        }
    }

    /**
     * Flags an emulator when any one of these build properties holds a typical emulator marker;
     * for example, a FINGERPRINT beginning with "generic" is enough by itself. The result is
     * cached in simulator, and isSimulator returns false until this method has run.
     */
    public void checkSimulator() {
        simulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    public boolean isSimulator() {
        return simulator;
    }

    /**
     * Reports the channel ids the game set (radid/rsid) once the privacy policy is agreed.
     */
    public void reportHumeChannel() {
        // Both ids are joined with a comma; for example, radid "a" and rsid "b" are reported as
        // "a,b".
        EventReporter.getInstance().report("humeChannel", Q1SpUtils.getRadid() + "," + Q1SpUtils.getRsid());
    }

    /**
     * Non-empty when the server's app settings name a domain; UrlConfig then builds the domain hosts.
     */
    public String getDomain() {
        // A missing entity and a missing domain both give an empty string rather than null, so
        // callers need no null check.
        ConfigEntity entity = SdkManager.getSdkConfig().getConfigEntity();
        return entity == null || entity.domain == null ? "" : entity.domain;
    }

    // ---------------------------------------------------------------- context and config

    public Activity getCurrentActivity() {
        return activity;
    }

    /**
     * A null activity leaves application unchanged, so getContext keeps returning the last known
     * application.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            this.application = activity.getApplication();
        }
    }

    /**
     * Prefers the application, which outlives any one activity. It falls back to the activity only
     * when no application was stored, and it is null before setActivity first gets a non-null
     * activity.
     */
    public Context getContext() {
        return application != null ? application : activity;
    }

    public Application getApplication() {
        return application;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public Q1Callback getCallback() {
        // Returns null before init, or when init was given a null config.
        return config == null ? null : config.getCallback();
    }

    public void setU8InitListener(U8InitListener u8InitListener) {
        this.u8InitListener = u8InitListener;
    }

    /**
     * Does nothing until init has stored a config; setSdkType behaves the same way.
     */
    public void setEnvironment(int environment) {
        if (config != null) {
            config.setEnvironment(environment);
        }
    }

    public boolean isTestEnvironment() {
        return config != null && config.getEnvironment() == 4;
    }

    public void setSdkType(SdkTypeEnum type) {
        if (config != null) {
            config.setSdkTypeEnum(type);
        }
    }

    public void setChannelIds(String radid, String rsid) {
        // Stored through Q1SpUtils, so the ids persist across launches; reportHumeChannel reads
        // them back.
        Q1SpUtils.saveRadid(radid);
        Q1SpUtils.saveRsid(rsid);
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public Q1Configuration getConfiguration() {
        return configuration;
    }

    // ---------------------------------------------------------------- key-value extras

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key, Object defaultValue) {
        // Checks containsKey rather than null, so a key stored with a null value returns null, not
        // defaultValue.
        return extras.containsKey(key) ? extras.get(key) : defaultValue;
    }

    public void removeExtra(String key) {
        extras.remove(key);
    }

    // ---------------------------------------------------------------- state

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isChannelSdk() {
        // Derived from the listener and not kept as a separate flag. Calling setU8InitListener
        // after init changes this answer, but it does not start the channel service, which only
        // init does.
        return u8InitListener != null;
    }

    public boolean isVisitor() {
        // With no user in the session the player counts as not a visitor.
        UserInfo user = SdkManager.getUserSession().getUserInfo();
        return user != null && user.isVisitor();
    }

    public int getAuthStatus() {
        UserInfo user = SdkManager.getUserSession().getUserInfo();
        // Both status getters return 0 when no user is logged in, so 0 can mean either "no user"
        // or the user's own value of 0.
        return user == null ? 0 : user.getNoneKid();
    }

    public int getRealNameStatus() {
        UserInfo user = SdkManager.getUserSession().getUserInfo();
        return user == null ? 0 : user.getReadNameStatus();
    }

    public boolean isIdAuth() {
        // Only a real-name status of exactly 1 counts as authenticated.
        return getRealNameStatus() == 1;
    }

    /**
     * After a login: the logged-in flag, then the red-packet check, which shows the float ball.
     */
    public void onLogin(UserInfo user) {
        // The flag must be set before the red-packet manager starts, because showFloatBall refuses
        // to show anything while loggedIn is false.
        setLoggedIn(true);
        SdkManager.getRedPacketManager().init();
    }

    // ---------------------------------------------------------------- lifecycle

    public void onRestart() {
    }

    public void onStart() {
        SdkManager.getReportChannel().onStart();
    }

    public void onResume() {
        Advertiser.getInstance().onResume();
        SdkManager.getReportChannel().onResume();
    }

    public void onPause() {
        Advertiser.getInstance().onPause();
        SdkManager.getReportChannel().onPause();
    }

    public void onStop() {
    }

    public void onDestroy() {
        Advertiser.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the permission helper receives activity results here.
        SdkManager.getPermissionHelper().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission helper and the advertiser both receive every result, whichever of them
        // made the request.
        SdkManager.getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Advertiser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    // ---------------------------------------------------------------- float ball

    public void showFloatBall() {
        // Both conditions must hold: a logged-in player and a float enabled in the server
        // settings. Otherwise the call does nothing.
        if (loggedIn && SdkManager.getSdkConfig().isFloatEnabled()) {
            SdkManager.getRedPacketView().show();
        }
    }

    public void removeFloatBall() {
        SdkManager.getRedPacketView().hide();
    }

    public void refreshFloatBall() {
        // Hides, then shows again, so the ball ends up visible only if showFloatBall's conditions
        // still hold.
        removeFloatBall();
        showFloatBall();
    }

    // ---------------------------------------------------------------- account

    public void login() {
        SdkManager.getUserSession().login();
    }

    public void switchAccount() {
        // The session is cleared before the game's switch-account callback fires.
        SdkManager.getUserSession().clearSession();
        CallbackManager.getInstance().onSwitchAccountCallback();
    }

    public void register() {
        SdkManager.getAccountPresenter().showAccountLoginDialog();
    }

    public void authentication() {
        // With no user in the session, a tip is shown and no authentication dialog opens.
        if (SdkManager.getUserSession().getUserInfo() == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        SdkManager.getAccountPresenter().showAuthenticationDialog(113);
    }

    public void showUserCenter() {
        SdkManager.getAccountPresenter().showUserCenter();
    }

    public void logout() {
        SdkManager.getUserSession().logout();
        // The float ball is removed after the session logout; the loggedIn flag is not changed
        // here.
        removeFloatBall();
    }

    public void upgradeVisitor() {
        SdkManager.getAccountPresenter().showVisitorUpgradeDialog(false, 0);
    }

    public void uploadImage(String gameId, String channelId, String world, String actorId,
                            String actorName, int interval) {
        SdkManager.getAccountPresenter().showSelectImage(gameId, channelId, world, actorId, actorName,
                interval, activity);
    }

    /**
     * The params are kept under "reportFreeParamsInfo" for the pay result report (CallbackManager);
     * the coupon pay page opens when the server's app settings turn coupons on, else the pay centre.
     */
    public void pay(PayParams params) {
        putExtra("reportFreeParamsInfo", params);
        // Only a couponFlag of 1 opens the coupon pay page; any other value, including 0, opens
        // the normal pay page.
        if (SdkManager.getSdkConfig().getConfigEntity().getCouponFlag() == 1) {
            SdkManager.getAccountPresenter().showCouponPay(params);
        } else {
            SdkManager.getAccountPresenter().showPay(params);
        }
    }

    public void openWebPage(String url, boolean help) {
        // Passes the fixed value 2 as the last argument; openWebPageWithType lets the caller
        // choose it.
        WebActivity.start(activity, url, help, 2);
    }

    public void openWebPageWithType(String url, boolean help, int orientation) {
        WebActivity.start(activity, url, help, orientation);
    }

    public void exitProject() {
        SdkManager.getAppManager().exitApp();
    }

    // ---------------------------------------------------------------- privacy

    public boolean shouldShowPrivacyPolicy() {
        // Before init, config is null, so this returns false and init skips the notice.
        return config != null && config.isNeedPrivacyPolicy() && !Q1SpUtils.hasAgreePrivacyPolicy();
    }

    public void showComplianceView(PrivacyPolicyCallback callback) {
        SdkManager.getAccountPresenter().showPrivacyNotice(callback);
    }

    public boolean shouldShowChannelPolicy() {
        return Q1SpUtils.shouldShowChannelPrivacyPolicy();
    }

    public void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        SdkManager.getAccountPresenter().showPrivacyNoticeForActivity(activity, callback);
    }

    public void showPrivacyPolicyView() {
        SdkManager.getAccountPresenter().showPrivacyNoticeDefault();
    }

    // ---------------------------------------------------------------- permissions

    public boolean checkPermissions(String[] permissions) {
        return SdkManager.getPermissionHelper().checkPermissions(permissions);
    }

    /**
     * True when PermissionManager stored -1 for one of the permissions after a permanent refusal.
     */
    public boolean hasRefusedPermission(String[] permissions) {
        // Checks the permissions in order and returns on the first one whose stored value is -1.
        // Permissions not listed below map to no key and are skipped, and the write and read
        // storage permissions share one key. For example, {CAMERA} with q1_camera_per stored as -1
        // gives true, and an empty array gives false.
        for (String permission : permissions) {
            String key = null;
            if (android.Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                key = "q1_phone_state_per";
            } else if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    || android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                key = "q1_read_storage_per";
            } else if (android.Manifest.permission.CAMERA.equals(permission)) {
                key = "q1_camera_per";
            } else if (android.Manifest.permission.RECORD_AUDIO.equals(permission)) {
                key = "q1_record_audio_per";
            } else if (android.Manifest.permission.ACCESS_NOTIFICATION_POLICY.equals(permission)) {
                key = "q1_notification_policy_per";
            }
            if (key != null && SpUtils.getInt(key) == -1) {
                return true;
            }
        }
        return false;
    }

    public void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        SdkManager.getPermissionHelper().requestPermissions(permissions, callback);
    }

    public void requestStoragePermission(PermissionCallback callback) {
        SdkManager.getAccountPresenter().requestSdCardPermission(callback);
    }

    public void requestRecordAudioPermission(PermissionCallback callback) {
        SdkManager.getAccountPresenter().requestRecordAudioPermission(callback);
    }

    public void requestPhoneStatePermission(PermissionCallback callback) {
        SdkManager.getAccountPresenter().requestPhoneStatePermissionCb(callback);
    }

    public void requestCameraPermission(PermissionCallback callback) {
        SdkManager.getAccountPresenter().requestCameraPermission(callback);
    }

    public void requestNotificationPolicyPermission(PermissionCallback callback) {
        SdkManager.getAccountPresenter().requestNotificationPermission(callback);
    }

    /**
     * Opens this app's page in the system settings.
     */
    public void openPermissionSetting(int orientation) {
        // The settings page is opened from getContext, which may be the application rather than an
        // activity; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
        // context.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getContext().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    // ---------------------------------------------------------------- age popup

    public void setAgePopupShown(boolean shown) {
        agePopupShown = shown;
    }

    /**
     * Opens the age-appropriate page once when the server's app settings enable it.
     */
    public void showAgePopupIfNeeded() {
        ConfigEntity entity = SdkManager.getSdkConfig().getConfigEntity();
        // Each early return leaves agePopupShown false, so a later call can still open the page
        // once the settings have arrived. For example, a call made while the entity is still null
        // simply returns.
        if (agePopupShown || entity == null || entity.ageAppropriate != 1 || entity.ageAppropriateUrl == null) {
            return;
        }
        // The flag is set before the page opens, so a repeated call cannot open a second page.
        agePopupShown = true;
        openWebPage(entity.ageAppropriateUrl, false);
    }

    public void dismissAgePopup() {
        WebActivity.closeShown();
    }

    // ---------------------------------------------------------------- channel (U8)

    public void loginChannel() {
        SdkManager.getChannelService().login(activity);
    }

    public void logoutU8() {
        SdkManager.getChannelService().logout();
    }

    public void switchAccountChannel() {
        SdkManager.getChannelService().switchLogin();
    }

    public boolean channelQueryAntiAddiction() {
        return SdkManager.getChannelService().queryAntiAddiction();
    }

    public void channelAntiAddiction() {
        SdkManager.getChannelService().antiAddiction();
    }

    public void channelShowUserCenter() {
        SdkManager.getChannelService().showAccountCenter();
    }

    public void payChannel(PayParams params) {
        SdkManager.getChannelService().pay(activity, params);
    }

    /**
     * Each channelIsSupport method asks isFeatureSupported about one fixed feature name.
     */
    public boolean channelIsSupportAccountCenter() {
        return isFeatureSupported("accountCenter");
    }

    public boolean channelIsSupportExit() {
        return isFeatureSupported("exit");
    }

    public boolean channelIsSupportLogout() {
        return isFeatureSupported("logout");
    }

    public boolean channelIsSupportUpdate() {
        return isFeatureSupported("update");
    }

    public boolean isFeatureSupported(String feature) {
        return SdkManager.getChannelService().isSupport(feature);
    }

    public int channelGetCurrChannel() {
        return SdkManager.getChannelService().getCurrChannel();
    }

    public UToken getUToken() {
        return SdkManager.getChannelService().getUToken();
    }

    /**
     * Uses the activity passed in, not the stored one, as does channelShowProtocol.
     */
    public void channelQueryProducts(Activity activity) {
        SdkManager.getChannelService().queryProducts(activity);
    }

    public void channelShowProtocol(Activity activity) {
        SdkManager.getChannelService().showProtocol(activity);
    }

    public void channelSetGiftCode(String giftCode) {
        SdkManager.getChannelService().setGiftCode(giftCode);
    }

    public boolean channelIsSDKShowSplash() {
        return SdkManager.getChannelService().isSDKShowSplash();
    }

    public void submitUserExtraData(UserExtraData data) {
        SdkManager.getChannelService().submitExtraData(data);
    }

    public void channelExit(U8ExitListener exitListener) {
        SdkManager.getChannelService().exit(exitListener);
    }

    public boolean channelRealNameRegister() {
        return SdkManager.getChannelService().realNameRegister();
    }

    public void channelOldRealNameRegister() {
        SdkManager.getChannelService().oldRealNameRegister();
    }
}
