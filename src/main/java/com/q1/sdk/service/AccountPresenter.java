/*
 * The screen layer's contract: every SDK dialog, login step, permission request and the user
 * centre are opened or closed through it. Other SDK code reaches it through
 * SdkManager.getAccountPresenter(). The float ball calls showUserCenter on tap. The anti-addiction
 * check calls showAddictionDialog when the server sends a notice. Otherwise, during login, the
 * check calls showWelcome with the session's user as the last step. The last group of methods
 * holds the names the screens call directly.
 */
package com.q1.sdk.service;

import android.app.Activity;

import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.redpacket.WalletWayEntity;

/**
 * The screen presenter: opens, closes and chains the SDK dialogs (implemented by g.manager.ViewManager).
 */
public interface AccountPresenter {
    void dismissPopups();

    void goBack();

    void dismissDialogs();

    void dismissProgress();

    void showProgress();

    void loginOneKey();

    void showPay(PayParams params);

    void login();

    void showPrivacyNoticeDefault();

    void showPrivacyNotice(PrivacyPolicyCallback call);

    void showPrivacyNoticeRefused(PrivacyPolicyCallback call);

    void showPrivacyNoticeForActivity(Activity activity, PrivacyPolicyCallback call);

    void checkUserInfo();

    void checkUserInfoSimple();

    void checkNameAuth();

    void checkAddiction();

    /**
     * The login chain ends here when the anti-addiction check returns no message; the user comes
     * from UserSession.getUserInfo().
     */
    void showWelcome(UserInfo user);

    void showAddictionTip(String usrTips);

    void showAuthTipDialog();

    void showCouponPay(PayParams params);

    void showAccountLoginDialog();

    void showBindAccountDialog(int loginType);

    void loginByType(int type);

    void showAuthDialog(int code);

    void showRetrievePasswordDialog(String text);

    void showBindCaptchaDialog(String phone, String message, int loginType);

    void showBindPasswordDialog(String registerName, int loginType);

    void showSetPasswordTipDialog();

    void showAuthenticationDialog(int jumpType);

    void showRealNameAuthDialog();

    void showEncounterProblemsDialog();

    void showResetPasswordDialog(String userName, String tip);

    void showStandalonePromptDialog(int loginType);

    void showAgreement(int type, int page_type);

    void showPrivacyPolicyDialog(PrivacyPolicyCallback call);

    void showNoticeConfirmDialog();

    /**
     * Each request method reports through its own PermissionCallback rather than a return value.
     */
    void requestSdCardPermission(PermissionCallback permissionCallback);

    void requestRecordAudioPermission(PermissionCallback permissionCallback);

    void requestPhoneStatePermissionCb(PermissionCallback permissionCallback);

    void requestCameraPermission(PermissionCallback permissionCallback);

    void requestNotificationPermission(PermissionCallback permissionCallback);

    void showLoginTypeConfirmDialog(int loginType);

    /**
     * Opened by a tap on the float ball.
     */
    void showUserCenter();

    void hideUserCenter();

    void showRedpacketRuleDialog(String redpacket_url);

    void showRedpacketConfirmDialog();

    void showRedpacketResultDialog();

    void showRedpacketTipDialog();

    void showPayNumberConfirmDialog(String paynumber);

    void showVisitorUpgradeDialog(boolean isPay, int loginType);

    void showSetAccountDialog(String hint);

    void showWalletWithdrawDialog();

    void showWalletDetailsDialog();

    void showWithdrawalRecordDialog();

    void showWithdrawToAccountDialog(int status, WalletWayEntity walletWayEntity);

    void showNoRoleDialog();

    void showAntiFraudDialog();

    void showRandomRegister(RandomRegisterEntity randomRegisterEntity);

    /**
     * Shown when the anti-addiction result has a non-empty message, both during login and after a
     * new real-name result.
     */
    void showAddictionDialog(AddictionEntity addictionEntity);

    /**
     * Needs an explicit activity, unlike most methods here.
     */
    void showSelectImage(String gameId, String channelId, String world, String actorId, String actorName, int interval, Activity activity);

    void dismissSelectImage();

    void showOtherLoginDialog();

    void showPhoneLoginDialog();

    void showAccountLoginDialog2();

    void showBindPhone(int code);

    // names the screens call
    void closeDialog();

    void onActivityDialogBackPressed();

    void showSetPassword();

    void showSettings();

    void showWebPage(String url);

    void skipBind();

}
