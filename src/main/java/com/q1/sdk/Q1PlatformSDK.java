/*
 * Static entry point that game code calls for SDK lifecycle, account, payment, permission, channel
 * and event-tracking work. Most methods forward their arguments unchanged to the SdkFacade
 * singleton, fetched fresh on each call, so this class keeps no state of its own. The track
 * methods and setReporterInfo go to the EventReporter singleton instead. Several public names
 * differ from the facade methods they reach, so searching the facade by the public name can miss
 * the target.
 */
package com.q1.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.utils.Q1SpUtils;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

public class Q1PlatformSDK {

    /**
     * Hands the Activity and SdkConfig to the facade in one call; no other method here checks that
     * init has run.
     */
    public static void init(Activity activity, SdkConfig param) {
        SdkFacade.getInstance().init(activity, param);
    }

    public static void onRestart() {
        SdkFacade.getInstance().onRestart();
    }

    public static void onStart() {
        SdkFacade.getInstance().onStart();
    }

    public static void onResume() {
        // The float ball is shown after the facade's onResume on every resume, and onDestroy
        // removes it after the facade's onDestroy; onPause and onStop leave it in place.
        SdkFacade.getInstance().onResume();
        SdkFacade.getInstance().showFloatBall();
    }

    public static void onPause() {
        SdkFacade.getInstance().onPause();
    }

    public static void onStop() {
        SdkFacade.getInstance().onStop();
    }

    public static void onDestroy() {
        SdkFacade.getInstance().onDestroy();
        SdkFacade.getInstance().removeFloatBall();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkFacade.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    public static void onAttachedToWindow() {
    }

    public static void onDetachedFromWindow() {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        SdkFacade.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reaches the same facade setter that setMainActivity calls.
     */
    public static void setU8InitListener(U8InitListener u8InitListener) {
        SdkFacade.getInstance().setU8InitListener(u8InitListener);
    }

    public static boolean isChannelSDK() {
        return SdkFacade.getInstance().isChannelSdk();
    }

    public static String sdkVersion() {
        return SdkFacade.getInstance().getSdkVersion();
    }


    /**
     * Varargs: hasPermission(a, b) hands the facade the array {a, b}, and checkPermissions decides
     * how an empty list is judged.
     */
    public static boolean hasPermission(String ...permissions) {
        return SdkFacade.getInstance().checkPermissions(permissions);
    }

    public static boolean hasRefusalPermission(String ...permissions) {
        return SdkFacade.getInstance().hasRefusedPermission(permissions);
    }

    /**
     * Unlike the request...IfNeed methods below, this takes an explicit permission array and an
     * InnerPermissionCallback rather than a PermissionCallback.
     */
    public static void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        SdkFacade.getInstance().requestPermissions(permissions,callback);
    }

    public static void onNewIntent(Intent intent) {
        SdkFacade.getInstance().onNewIntent(intent);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        SdkFacade.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        SdkFacade.getInstance().onWindowFocusChanged(hasFocus);
    }

    public static void login() {
        SdkFacade.getInstance().login();
    }

    public static void switchAccount() {
        SdkFacade.getInstance().switchAccount();
    }

    public static void register() {
        SdkFacade.getInstance().register();
    }

    public static void authentication() {
        SdkFacade.getInstance().authentication();
    }

    public static void showUserCenter() {
        SdkFacade.getInstance().showUserCenter();
    }

    public static void logout() {
        SdkFacade.getInstance().logout();
    }

    public static void visitorUpgrade() {
        SdkFacade.getInstance().upgradeVisitor();
    }

    public static void uploadImage(String gameId, String channelId, String world, String actorId,
                                   String actorName, int interval) {
        // The six arguments reach the facade in the same order, so swapping two of the String
        // arguments still compiles.
        SdkFacade.getInstance().uploadImage(gameId, channelId, world, actorId, actorName, interval);
    }

    public static void pay(PayParams payParam) {
        // pay reaches the facade's pay, while channelPay below reaches payChannel; both take the
        // same PayParams type.
        SdkFacade.getInstance().pay(payParam);
    }

    /**
     * The two-argument form calls openWebPage, while the three-argument form calls a separate
     * openWebPageWithType with the orientation, so the two overloads reach different facade
     * methods.
     */
    public static void openLink(String url, boolean help) {
        SdkFacade.getInstance().openWebPage(url, help);
    }

    public static void openLink(String url, boolean help, int orientation) {
        SdkFacade.getInstance().openWebPageWithType(url, help, orientation);
    }

    /**
     * getIdAuth returns the facade's int auth status, while isIdAuth further down asks the
     * facade's separate boolean isIdAuth; neither is derived from the other here.
     */
    public static int getIdAuth() {
        return SdkFacade.getInstance().getAuthStatus();
    }

    public static int getRealNameStatus() {
        return SdkFacade.getInstance().getRealNameStatus();
    }

    public static boolean isVisitor() {
        return SdkFacade.getInstance().isVisitor();
    }

    /**
     * shouldShowPrivacyPolicy and shouldShowChannelPrivacyPolicy ask the facade two separate
     * questions (shouldShowPrivacyPolicy and shouldShowChannelPolicy). They are paired with
     * showComplianceView and showChannelPrivacyPolicy, and each of those takes a
     * PrivacyPolicyCallback.
     */
    public static boolean shouldShowPrivacyPolicy() {
        return SdkFacade.getInstance().shouldShowPrivacyPolicy();
    }

    public static void showComplianceView(PrivacyPolicyCallback callback) {
        SdkFacade.getInstance().showComplianceView(callback);
    }

    public static void exitProject() {
        SdkFacade.getInstance().exitProject();
    }

    public static boolean shouldShowChannelPrivacyPolicy() {
        return SdkFacade.getInstance().shouldShowChannelPolicy();
    }

    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback u8SdkPrivacyPolicyCallback) {
        SdkFacade.getInstance().showChannelPrivacyPolicy(u8SdkPrivacyPolicyCallback);
    }

    /**
     * Takes no callback, unlike showComplianceView and showChannelPrivacyPolicy above.
     */
    public static void showPrivacyPolicyView() {
        SdkFacade.getInstance().showPrivacyPolicyView();
    }

    public static Q1Configuration getConfiguration() {
        return SdkFacade.getInstance().getConfiguration();
    }

    public static boolean isSimulator() {
        return SdkFacade.getInstance().isSimulator();
    }

    public static void setEnvironment(int environment) {
        SdkFacade.getInstance().setEnvironment(environment);
    }

    public static void setSdkType(SdkTypeEnum type) {
        SdkFacade.getInstance().setSdkType(type);
    }

    /**
     * radid and rsid are passed in that order to the facade's setChannelIds.
     */
    public static void setRadidAndRsid(String radid, String rsid) {
        SdkFacade.getInstance().setChannelIds(radid, rsid);
    }

    /**
     * Only replaces the facade's Activity; setMainActivity below also sets the callback and the
     * U8InitListener.
     */
    public static void setActivity(Activity activity) {
        SdkFacade.getInstance().setActivity(activity);
    }

    /**
     * The Q1Callback is stored only when the facade already holds a config, so calling this before
     * a config exists drops the callback. The Activity and the U8InitListener are always set.
     */
    public static void setMainActivity(Activity activity, Q1Callback callback, U8InitListener u8InitListener) {
        SdkFacade.getInstance().setActivity(activity);
        if (SdkFacade.getInstance().getConfig() != null) {
            SdkFacade.getInstance().getConfig().setCallback(callback);
        }
        SdkFacade.getInstance().setU8InitListener(u8InitListener);
    }

    public static SdkConfig getConfig() {
        return SdkFacade.getInstance().getConfig();
    }



    public static void channelLogin() {
        // Channel methods forward to facade methods whose names often differ: for example,
        // channelLogout reaches logoutU8 and channelPay reaches payChannel.
        SdkFacade.getInstance().loginChannel();
    }

    public static void channelLogout() {
        SdkFacade.getInstance().logoutU8();
    }

    public static void channelSwitchLogin() {
        // channelSwitchLogin and channelSwitchAccount further down both reach
        // switchAccountChannel, so they behave the same, while switchAccount reaches the facade's
        // own switchAccount.
        SdkFacade.getInstance().switchAccountChannel();
    }

    public static boolean channelQueryAntiAddiction() {
        return SdkFacade.getInstance().channelQueryAntiAddiction();
    }

    public static void channelAntiAddiction() {
        SdkFacade.getInstance().channelAntiAddiction();
    }

    public static void channelShowUserCenter() {
        SdkFacade.getInstance().channelShowUserCenter();
    }

    public static void channelPay(PayParams param) {
        SdkFacade.getInstance().payChannel(param);
    }

    public static boolean channelIsSupportAccountCenter() {
        return SdkFacade.getInstance().channelIsSupportAccountCenter();
    }

    public static boolean channelIsSupportExit() {
        return SdkFacade.getInstance().channelIsSupportExit();
    }

    public static boolean channelIsSupportLogout() {
        return SdkFacade.getInstance().channelIsSupportLogout();
    }

    public static boolean channelIsSupport(String feature) {
        // Unlike the other channel queries, this one maps to the generic isFeatureSupported with
        // the feature name given.
        return SdkFacade.getInstance().isFeatureSupported(feature);
    }

    public static int channelGetCurrChannel() {
        return SdkFacade.getInstance().channelGetCurrChannel();
    }

    /**
     * Returns whatever UToken the facade's getUToken yields; this class adds no null check.
     */
    public static UToken channelGetToken() {
        return SdkFacade.getInstance().getUToken();
    }

    public static void channelQueryProducts(Activity activity) {
        SdkFacade.getInstance().channelQueryProducts(activity);
    }

    public static void channelShowProtocol(Activity activity) {
        SdkFacade.getInstance().channelShowProtocol(activity);
    }

    public static void channelSetGiftCode(String giftCode) {
        SdkFacade.getInstance().channelSetGiftCode(giftCode);
    }

    public static boolean channelIsSDKShowSplash() {
        return SdkFacade.getInstance().channelIsSDKShowSplash();
    }

    public static boolean channelIsSupportUpdate() {
        return SdkFacade.getInstance().channelIsSupportUpdate();
    }

    public static void channelSubmitExtraData(UserExtraData data) {
        // Maps to submitUserExtraData, one of the channel methods whose target has no channel in
        // its name.
        SdkFacade.getInstance().submitUserExtraData(data);
    }

    public static void channelExit(U8ExitListener exitListener) {
        SdkFacade.getInstance().channelExit(exitListener);
    }

    public static boolean channelRealNameRegister() {
        return SdkFacade.getInstance().channelRealNameRegister();
    }

    public static void channelOldRealNameRegister() {
        SdkFacade.getInstance().channelOldRealNameRegister();
    }

    public static boolean isIdAuth() {
        return SdkFacade.getInstance().isIdAuth();
    }


    public static void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        // Each request...IfNeed method reaches one facade request method per permission kind: the
        // sdcard one calls requestStoragePermission and the notification one calls
        // requestNotificationPolicyPermission.
        SdkFacade.getInstance().requestStoragePermission(callback);
    }

    public static void requestRecordPermissionIfNeed(PermissionCallback callback) {
        SdkFacade.getInstance().requestRecordAudioPermission(callback);
    }

    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        SdkFacade.getInstance().requestPhoneStatePermission(callback);
    }

    public static void requestCameraPermissionIfNeed(PermissionCallback callback) {
        SdkFacade.getInstance().requestCameraPermission(callback);
    }

    public static void requestNotificationIfNeed(PermissionCallback callback) {
        SdkFacade.getInstance().requestNotificationPolicyPermission(callback);
    }

    public static void openPermissionSetting(int orientation) {
        SdkFacade.getInstance().openPermissionSetting(orientation);
    }

    public static void channelSwitchAccount() {
        SdkFacade.getInstance().switchAccountChannel();
    }


    public static void showAgeUi() {
        // The shown flag is reset to false before showAgePopupIfNeeded runs, so that call always
        // sees a cleared flag regardless of earlier displays.
        SdkFacade.getInstance().setAgePopupShown(false);
        SdkFacade.getInstance().showAgePopupIfNeeded();
    }

    public static void closeAgeUi() {
        // Calls dismissAgePopup without touching the shown flag that showAgeUi resets.
        SdkFacade.getInstance().dismissAgePopup();
    }

    /**
     * The game page asks for event reporting to start: remembered for the next starts too.
     */
    public static void setReporterInfo() {
        // The state is saved before start(), so it is persisted even if start() throws.
        Q1SpUtils.saveReporterOnStartState(true);
        EventReporter.getInstance().start();
    }


    public static void trackLoginBegin(EventParams params) {
        // Each track method forwards its argument to the matching EventReporter method without
        // building or changing an EventParams.
        EventReporter.getInstance().reportLoginBegin(params);
    }

    public static void trackUpdateBegin(String from) {
        EventReporter.getInstance().reportUpdateBegin(from);
    }

    public static void trackUpdateEnd(String from) {
        EventReporter.getInstance().reportUpdateEnd(from);
    }

    public static void trackUpdateError(String from) {
        EventReporter.getInstance().reportUpdateError(from);
    }

    public static void trackUserLogin(EventParams params) {
        EventReporter.getInstance().reportUserLogin(params);
    }

    public static void trackUserLoginError(EventParams params) {
        EventReporter.getInstance().reportUserLoginError(params);
    }

    public static void trackSelectServer(EventParams params) {
        EventReporter.getInstance().reportSelectServer(params);
    }

    public static void trackCreateRole(EventParams params) {
        EventReporter.getInstance().reportCreateRole(params);
    }

    public static void trackSdkLogin(EventParams params) {
        EventReporter.getInstance().reportSdkLogin(params);
    }

    public static void trackSdkLoginError(EventParams params) {
        EventReporter.getInstance().reportSdkLoginError(params);
    }

    public static void trackRoleLogout(EventParams params) {
        EventReporter.getInstance().reportRoleLogout(params);
    }

    public static void trackRoleLogin(EventParams params) {
        EventReporter.getInstance().reportRoleLogin(params);
    }

    public static void trackRoleLoginError(EventParams params) {
        EventReporter.getInstance().reportRoleLoginError(params);
    }

    public static void trackLevelUp(EventParams params) {
        EventReporter.getInstance().reportLevelUp(params);
    }

    public static void trackStartEvent(EventParams params) {
        EventReporter.getInstance().reportStartEvent(params);
    }

    public static void trackUserEvent(EventParams params) {
        // trackUserEvent reports a whole EventParams, while trackEvent below reports a bare event
        // name and remark through a two-argument overload of report.
        EventReporter.getInstance().report(params);
    }

    public static void trackEvent(String eventName, String remark) {
        EventReporter.getInstance().report(eventName, remark);
    }

    public static void trackPayBegin(EventParams params) {
        EventReporter.getInstance().reportPayBegin(params);
    }

    public static void trackPayEnd(EventParams params) {
        EventReporter.getInstance().reportPayEnd(params);
    }

    public static void trackPayCancel(EventParams params) {
        EventReporter.getInstance().reportPayCancel(params);
    }

    public static void trackPayError(EventParams params) {
        EventReporter.getInstance().reportPayError(params);
    }

    public static void trackExitGame(EventParams params) {
        // Only reports the event; it does not call exitProject or channelExit.
        EventReporter.getInstance().reportExitGame(params);
    }
}
