/*
 * Acts as the SDK's account presenter: it keeps two stacks of on-screen windows and drives the
 * login, verification and permission flows that decide which window opens next. Plain dialogs go
 * through showDialog, which hides the current top before pushing and showing the new one, so only
 * the top of dialogStack is visible; popups are handled the same way on popupStack. Each stack
 * change is queued as a bolts Task on the UI thread executor instead of running inline. After
 * login, checkUserInfo walks a chain of bind mobile, set password, real-name auth and addiction
 * check, which ends in showWelcome reporting the login or a token refresh to the game.
 */
package com.q1.sdk.g.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.PermissionHelper;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.UserSession;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.dialog.AccountLoginDialog;
import com.q1.sdk.dialog.AccountLoginDialog2;
import com.q1.sdk.dialog.AddictionDialog;
import com.q1.sdk.dialog.AntiFraudDialog;
import com.q1.sdk.dialog.AuthDialog;
import com.q1.sdk.dialog.AuthTipDialog;
import com.q1.sdk.dialog.AuthenticationDialog;
import com.q1.sdk.dialog.BaseActivityDialog;
import com.q1.sdk.dialog.BindAccountDialog;
import com.q1.sdk.dialog.BindCaptchaDialog;
import com.q1.sdk.dialog.BindPasswordDialog;
import com.q1.sdk.dialog.EncounterProblemsDialog;
import com.q1.sdk.dialog.FreeCenterDialog;
import com.q1.sdk.dialog.ImageSelectDialog;
import com.q1.sdk.dialog.LoadingDialog;
import com.q1.sdk.dialog.LoginTypeConfirmDialog;
import com.q1.sdk.dialog.NoRoleDialog;
import com.q1.sdk.dialog.NoticeConfirmDialog;
import com.q1.sdk.dialog.SetPasswordTipDialog;
import com.q1.sdk.dialog.OtherLoginDialog;
import com.q1.sdk.dialog.PayNumberConfirmDialog;
import com.q1.sdk.dialog.PhoneLoginDialog;
import com.q1.sdk.dialog.PrePermissionDialog;
import com.q1.sdk.dialog.PrivacyConfirmDialog;
import com.q1.sdk.dialog.PrivacyPolicyDialog;
import com.q1.sdk.dialog.PrivacyPolicyDialog2;
import com.q1.sdk.dialog.PrivacyRevocationDialog;
import com.q1.sdk.dialog.PromptDialog;
import com.q1.sdk.dialog.RealNameAuthDialog;
import com.q1.sdk.dialog.RedpacketConfirmDialog;
import com.q1.sdk.dialog.RedpacketResultDialog;
import com.q1.sdk.dialog.RedpacketRuleDialog;
import com.q1.sdk.dialog.RedpacketTipDialog;
import com.q1.sdk.dialog.RegisterSuccessDialog;
import com.q1.sdk.dialog.ResetPasswordDialog;
import com.q1.sdk.dialog.RetrievePasswordDialog;
import com.q1.sdk.dialog.SecurityUpgradeDialog;
import com.q1.sdk.dialog.SetAccountDialog;
import com.q1.sdk.dialog.VisitorUpgradeDialog;
import com.q1.sdk.dialog.WalletDetailsDialog;
import com.q1.sdk.dialog.WalletWithdrawDialog;
import com.q1.sdk.dialog.WithdrawToAccountDialog;
import com.q1.sdk.dialog.WithdrawalRecordDialog;
import com.q1.sdk.dialog.fragment.UserCenterFragment;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.free.CouponPayActivity;
import com.q1.sdk.helper.LoginSessionHelper;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.WebActivity;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.Callable;

public class ViewManager implements AccountPresenter {
    public static final String TAG = "ViewManager";
    /**
     * Dialogs opened through showDialog. Only the top is left showing; entries beneath it stay in
     * the stack in a dismissed state so goBack can show them again.
     */
    private final Stack<Dialog> dialogStack = new Stack<>();
    /**
     * Same stacking for BaseActivityDialog popups, kept apart so dismissDialogs and dismissPopups
     * each clear only their own stack.
     */
    private final Stack<BaseActivityDialog> popupStack = new Stack<>();
    /**
     * Only the most recent LoadingDialog is referenced; showProgress replaces it on each call.
     */
    private LoadingDialog progressDialog;
    /**
     * Static, so the last image picker can be closed through dismissSelectImage; it is never
     * pushed onto dialogStack, so goBack and dismissDialogs leave it alone.
     */
    public static ImageSelectDialog imageSelectDialog;

    public void showDialog(Dialog dlg) {
        // Dialog show and dismiss must run on the UI thread, so the work is queued there and
        // happens after this method has returned.
        Task.call(new Callable<Void>() {
            public Void call() {
                // The previous top is only dismissed, not popped, so a later goBack can bring it
                // back.
                if (!dialogStack.isEmpty()) {
                    dialogStack.peek().dismiss();
                }
                dialogStack.push(dlg);
                // Showing the same dialog object twice pushes it twice; this check only avoids
                // calling show on a dialog that is already visible.
                if (!dlg.isShowing()) {
                    dlg.show();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void showPopup(BaseActivityDialog dlg) {
        Task.call(new Callable<Void>() {
            public Void call() {
                if (!popupStack.isEmpty()) {
                    popupStack.peek().dismiss();
                }
                popupStack.push(dlg);
                // Unlike showDialog, show is called on the new popup without checking whether it
                // is already showing.
                dlg.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void dismissPopups() {
        Task.call(new Callable<Void>() {
            public Void call() {
                // Pops until empty, so every popup in the stack is dismissed, including ones
                // already hidden beneath the top.
                while (!popupStack.isEmpty()) {
                    popupStack.pop().dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void goBack() {
        Task.call(new Callable<Void>() {
            public Void call() {
                // Needs at least two entries so that a dialog remains to peek after the pop. With
                // stack [login, phone], back closes phone and shows login again; with only
                // [login], the whole stack is cleared instead.
                if (canGoBack()) {
                    Dialog d = dialogStack.pop();
                    d.dismiss();
                    d = dialogStack.peek();
                    d.show();
                } else {
                    // dismissDialogs queues its own task, so the clear runs after this task has
                    // finished.
                    dismissDialogs();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void dismissDialogs() {
        Task.call(new Callable<Void>() {
            public Void call() {
                while (!dialogStack.isEmpty()) {
                    dialogStack.pop().dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public boolean canGoBack() {
        // True only when there is a dialog beneath the top to return to. The stack is read on the
        // calling thread, while pushes from showDialog are applied later on UI-thread tasks, so a
        // call made right after showDialog may not see the new entry yet.
        return dialogStack.size() > 1;
    }

    @Override
    public void dismissProgress() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // progressDialog is null until the first showProgress; dismissing only while it is
                // showing means repeated calls do nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Creates a fresh LoadingDialog on every call. A previous one still showing is dismissed
     * first, so dismissProgress always reaches the one showing.
     */
    @Override
    public void showProgress() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new LoadingDialog();
                progressDialog.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    // ------------------------- 实现 Presenter 接口 ------------------------- //

    private void dispatchLogin() {
        // Stops any running login session timer and resets the jump state kept in CommConstants
        // before a fresh choice of login screen.
        LoginSessionHelper.getInstance().stop();
        CommConstants.clearJumpState();

        boolean supported = SdkManager.getOneKeyLoginManager().checkSupported();
        boolean oneKeyEnabled = getConfig().isOneKeyLoginEnabled();
        // The saved login type; 0 and 4 fall back to the configured default. For example, a stored
        // 4 with a default of 1 leads to loginByType(1), which opens the phone dialog if mobile
        // login is enabled.
        int loginType = Q1SpUtils.getLoginType();
        if (loginType == 4 || loginType == 0) {
            loginType = SdkManager.getSdkConfig().getDefaultLoginType();
        }

        Q1LogUtils.d("loginType:" + loginType + ",support:" + supported + ",needOneKeyLogin" + oneKeyEnabled);
        // Type 3 goes to one-key login only when config enables it; a type 3 with one-key disabled
        // reaches loginByType, which acts only on 1 and 2 and so opens nothing.
        if (loginType == 3 && oneKeyEnabled) {
            // 如果是通过一键登录进行下一步逻辑

            if (supported) {
                loginOneKey();
            } else {
                // When checkSupported is false, phone login is tried first and account login
                // second; with both disabled no dialog opens.
                if (getConfig().isMobileLoginEnabled()) {
                    SdkManager.getAccountPresenter().showPhoneLoginDialog();
                } else if (getConfig().isAccountLoginEnabled()) {
                    SdkManager.getAccountPresenter().showAccountLoginDialog();
                }
            }
        } else {
            loginByType(loginType);
        }
    }

    @Override
    public void loginOneKey() {
        SdkManager.getOneKeyLoginManager().openLoginAuth();
    }

    @Override
    public void showPay(PayParams params) {
        // The pay dialog goes on dialogStack like the others, hiding whatever dialog was on top.
        showDialog(new FreeCenterDialog(params));
    }

    @Override
    public void login() {
        Q1LogUtils.d("login isShowPermission: " + Q1MetaUtils.isShowPermission());
        // Unless the permission flag is set or a channel SDK is in use, storage and then
        // phone-state permission are requested before dispatchLogin. Each callback outcome
        // continues the chain, so a denial never stops login, and a permission refused earlier is
        // skipped without asking again.
        if (!Q1MetaUtils.isShowPermission()
                && !SdkFacade.getInstance().isChannelSdk()) {
            boolean isDenidedSD = SdkFacade.getInstance().hasRefusedPermission(CommConstants.PERMISSIONS_ARR_SDCARD);
            if (isDenidedSD) {
                requestPhoneStatePermission();
            } else {

                SdkManager.getPermissionHelper().requestPermissions(CommConstants.PERMISSIONS_ARR_SDCARD,
                        new InnerPermissionCallback() {

                            @Override
                            public void onPermissionGranted(List<String> allPermissions) {
                                requestPhoneStatePermission();
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                requestPhoneStatePermission();
                            }

                            @Override
                            public void onPermissionDeniedPermanently(List<String> permanentDeniedPermissions) {
                                requestPhoneStatePermission();
                            }
                        });
            }
        } else {
            dispatchLogin();
        }

    }

    private void requestPhoneStatePermission() {
        // A refused phone-state permission is not asked for again; each branch here ends in
        // dispatchLogin.
        boolean isDenidedPhone = SdkFacade.getInstance().hasRefusedPermission(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE);
        if (isDenidedPhone) {
            dispatchLogin();
        } else {

            SdkManager.getPermissionHelper().requestPermissions(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE,
                    new InnerPermissionCallback() {

                        @Override
                        public void onPermissionGranted(List<String> allPermissions) {
                            dispatchLogin();
                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                            dispatchLogin();
                        }

                        @Override
                        public void onPermissionDeniedPermanently(List<String> permanentDeniedPermissions) {
                            dispatchLogin();
                        }
                    });
        }
    }

    @Override
    public void showPrivacyNoticeDefault() {

        showDialog(new PrivacyPolicyDialog2());

    }

    @Override
    public void showPrivacyNotice(PrivacyPolicyCallback call) {
        showDialog(new PrivacyPolicyDialog2(call));
    }

    @Override
    public void showPrivacyNoticeRefused(PrivacyPolicyCallback call) {

        showDialog(new PrivacyConfirmDialog(call));

    }

    @Override
    public void showPrivacyNoticeForActivity(Activity activity, PrivacyPolicyCallback call) {

        showDialog(new PrivacyRevocationDialog(activity, call));

    }

    @Override
    public void checkUserInfo() {
        // Post-login check chain. A visitor goes straight to checkAddiction, or to AuthDialog(115)
        // when visitor auth is on; a regular account goes to checkBindMobile, then
        // checkPasswordSet, checkNameAuth and checkAddiction. Each step either shows a dialog and
        // stops or calls the next step.
        UserInfo user = getUserSession().getUserInfo();

        // Without a session user, the chain ends with a tip and no dialog.
        if (user == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        } else if (user.isVisitor()
                && !getConfig().isVisitorAuthEnabled()) { //如果是visitor 且未开启认证

            checkAddiction();
        } else if (user.isVisitor()
                && getConfig().isVisitorAuthEnabled()) { //如果是visitor 且开启认证

            showAuthDialog(115);
        } else {
            checkBindMobile(user);
        }
    }

    @Override
    public void checkUserInfoSimple() {
        // Same as checkUserInfo, except that a visitor with visitor auth on is not sent to
        // AuthDialog; it takes the bind-mobile chain like a regular account.
        UserInfo user = getUserSession().getUserInfo();

        if (user == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        } else if (user.isVisitor()
                && !getConfig().isVisitorAuthEnabled()) { //如果是visitor 且未开启认证

            checkAddiction();
        } else {
            checkBindMobile(user);
        }
    }

    private void checkPasswordSet() {
        UserInfo user = getUserSession().getUserInfo();

        if (user == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        } else {
            // Level 1 turns the set-password tip off; any other level shows it to a user without a
            // password, unless the game-jump visitor state is set.
            int level = getConfig().getPasswordTipLevel();
            boolean showSetPasswordTip = (level == 1)
                    ? false : true;
            if (showSetPasswordTip
                    && !user.isPassWord() && !CommConstants.getGameJumpVisitorState()) {
                showSetPasswordTipDialog();
            } else {
                checkNameAuth();
            }
        }
    }

    private void checkBindMobile(UserInfo user) {

        // Shows SecurityUpgradeDialog and stops the chain there; skipBind resumes it at
        // checkPasswordSet.
        if (getConfig().needBindMobile() && !user.isBindMobile() && !CommConstants.getGameJumpVisitorState()) {
            //绑定手机号的dialog
            showDialog(new SecurityUpgradeDialog());
            return;
        }

        checkPasswordSet();
    }

    @Override
    public void checkNameAuth() {
        UserInfo user = getUserSession().getUserInfo();
        if (user == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        // isAuth holds when getNoneKid is 0, and isNameStatus when getReadNameStatus is not 2.
        // Both must be true, along with needRealNameAuth, to show AuthenticationDialog(112);
        // otherwise the chain moves on to checkAddiction.
        boolean isAuth = user.getNoneKid() == 0 ? true : false;
        boolean isNameStatus = (user.getReadNameStatus() != 2) ? true : false;
        Q1LogUtils.d("isAuth::" + isAuth + ",isNameStatus:" + isNameStatus + ",getGameJumpVisitorState:" + CommConstants.getGameJumpVisitorState());
        if (getConfig().needRealNameAuth() && isAuth && isNameStatus) {
            showAuthenticationDialog(112);
        } else {
            checkAddiction();
        }
    }

    @Override
    public void checkAddiction() {
        // Closes every stacked dialog first, since this is the last step of the dialog chain.
        dismissDialogs();

        // When a freeParams extra is set, the flow stops here, with no welcome and no login
        // callback.
        if (SdkFacade.getInstance().getExtra("freeParams", null) != null) return;
        UserInfo user = SdkManager.getUserSession().getUserInfo();

        if (user == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        Q1LogUtils.d(user.getNoneKid() + "needShowAddiction:" + SdkManager.getSdkConfig().needShowAddiction());
        // Stops the session timer left over from earlier steps; it is started again only on the
        // server-check path below.
        LoginSessionHelper.getInstance().stop();
        // NoneKid 1 with name status 1 skips the server check, reports not limited and welcomes
        // the user. Every other combination reports limited; if needShowAddiction is on, the check
        // is requested and the session timer restarts with 300000 ms (five minutes), and
        // showWelcome is not called on that path.
        if (user.getNoneKid() == 1 && user.getReadNameStatus() == 1) {
            ReportHelper.report(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_FALSE);
            showWelcome(user);
        } else {
            /**
             * 如果需要链接服务器，进行防沉迷检测
             */
            ReportHelper.report(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_TRUE);

            if (SdkManager.getSdkConfig().needShowAddiction()) {
                Q1LogUtils.d("user is children userid :" + user.getUserId() + ",addiction userid:");
                ReportHelper.report(ReportConstants.PREVENT_ADDICTION_REQUEST);
                SdkManager.addictionManager().requestAddictionCheck();
                LoginSessionHelper.getInstance().start(300000L);
            } else {
                showWelcome(user);
            }
        }
    }

    @Override
    public void showWelcome(UserInfo user) {
        Q1LogUtils.d(CommConstants.getJumpAuthState() + "showTopWelcome GameJumpVisitorState:" + CommConstants.getGameJumpVisitorState());
        // In a jump flow the game receives onUpdateTokenResult with the current access token and
        // code 0 instead of a login result, and no welcome toast is shown.
        if (CommConstants.getGameJumpVisitorState() || CommConstants.getJumpAuthState()) {
            Q1LogUtils.d("通知游戏刷新token");
            SdkManager.getAccountPresenter().dismissDialogs();
            //登录验证回调
            CallbackManager.getInstance().onUpdateTokenResult(SdkManager.getUserSession().getAccessToken(), 0);
        } else {
            // A null user on the normal path ends silently, with no login callback.
            if (user == null)
                return;
            //回调通知
            CallbackManager.getInstance().onLoginResult(0, user,
                    ResUtils.getString(R.string.q1_login_response_success));// 返回用户信息

            if (!TextUtils.isEmpty(user.getUserName())) {
                String nickName = user.getUserName();
                // A name made of 11 digits goes through StringUtil.getStarMobile before it appears
                // in the welcome toast; other names are shown as they are.
                nickName = (MatcherUtils.isNumber11(nickName)) ? StringUtil.getStarMobile(nickName) : nickName;
                Q1ToastUtils.showWelcomeTip(nickName);
            }
        }

    }

    @Override
    public void showAddictionTip(String usrTips) {
        Q1ToastUtils.showAddictionWelcomeTip(usrTips);
    }

    @Override
    public void showAuthTipDialog() {
        showDialog(new AuthTipDialog());

    }

    @Override
    public void showCouponPay(PayParams params) {
        // Starts an activity rather than a dialog, so dialogStack is left untouched.
        CouponPayActivity.start(SdkFacade.getInstance().getCurrentActivity(), params);
    }

    @Override
    public void showAccountLoginDialog() {
        showDialog(new AccountLoginDialog());
    }

    @Override
    public void showBindAccountDialog(int loginType) {
        showDialog(new BindAccountDialog(loginType));
    }

    @Override
    public void loginByType(int type) {

        Q1LogUtils.d("loginType:" + type + ",needMobileLogin:" + getConfig().isMobileLoginEnabled() + ",needAccountLogin:" + getConfig().isAccountLoginEnabled());
        // Only type 1 (when mobile login is enabled) and type 2 (when account login is enabled)
        // open a dialog; any other type, or a disabled mode, does nothing.
        if (type == 1 && getConfig().isMobileLoginEnabled()) {
            SdkManager.getAccountPresenter().showPhoneLoginDialog();
        } else if (type == 2 && getConfig().isAccountLoginEnabled()) {
            SdkManager.getAccountPresenter().showAccountLoginDialog();
        }
    }

    @Override
    public void showAuthDialog(int code) {
        showDialog(new AuthDialog(code));
    }

    @Override
    public void showRetrievePasswordDialog(String text) {
        showDialog(new RetrievePasswordDialog(text));
    }

    @Override
    public void showBindCaptchaDialog(String phone, String message, int loginType) {
        showDialog(new BindCaptchaDialog(phone, message, loginType));
    }

    @Override
    public void showBindPasswordDialog(String registerName, int loginType) {
        showDialog(new BindPasswordDialog(registerName, loginType));
    }

    @Override
    public void showSetPasswordTipDialog() {
        showDialog(new SetPasswordTipDialog());
    }

    @Override
    public void showAuthenticationDialog(int jumpType) {
        showDialog(new AuthenticationDialog(jumpType));
    }

    @Override
    public void showRealNameAuthDialog() {
        showDialog(new RealNameAuthDialog());
    }

    @Override
    public void showEncounterProblemsDialog() {
        showDialog(new EncounterProblemsDialog());
    }

    @Override
    public void showResetPasswordDialog(String userName, String tip) {
        showDialog(new ResetPasswordDialog(userName, tip));
    }

    @Override
    public void showStandalonePromptDialog(int loginType) {
        // Shown directly, outside dialogStack, so it does not hide the current top and is not
        // affected by goBack or dismissDialogs.
        new PromptDialog(loginType).show();
    }

    @Override
    public void showAgreement(int type, int page_type) {
        ConfigService mSdkConfig = SdkManager.getSdkConfig();
        // Types 0 to 3 pick the user agreement, privacy policy, child privacy and third-party URLs
        // in that order; any other type opens the web page with an empty URL.
        String url = "";
        if (type == 0) {
            url = mSdkConfig.getUserAgreementUrl();
        }
        if (type == 1) {
            url = mSdkConfig.getPrivacyPolicyUrl();
        }
        if (type == 2) {
            url = mSdkConfig.getChildPrivacyUrl();
        }
        if (type == 3) {
            url = mSdkConfig.getThirdPartyUrl();
        }

        Log.d("showAgreement", "page_type" + page_type);
        WebActivity.startWithPageType(SdkFacade.getInstance().getCurrentActivity(), url, true, 2, page_type);
    }

    @Override
    public void showPrivacyPolicyDialog(PrivacyPolicyCallback call) {
        showDialog(new PrivacyPolicyDialog(call));
    }

    @Override
    public void showNoticeConfirmDialog() {
        showDialog(new NoticeConfirmDialog());

    }

    @Override
    public void requestSdCardPermission(PermissionCallback permissionCallback) {
        PermissionHelper permissionHelper = SdkManager.getPermissionHelper();
        // Already granted: the callback fires at once with an empty name, and no dialog or request
        // follows.
        if (permissionHelper.checkPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
            permissionCallback.onPermissionGranted("");
        } else {
            // Storage and phone state go straight to the system request without the
            // PrePermissionDialog step that audio, camera and notification use.
            requestPermissionByType(permissionHelper, permissionCallback, 10);
        }
    }

    @Override
    public void requestRecordAudioPermission(PermissionCallback permissionCallback) {
        PermissionHelper permissionHelper = SdkManager.getPermissionHelper();
        if (permissionHelper.checkPermissions(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO)) {
            permissionCallback.onPermissionGranted("");
        } else {
            // Channel SDK builds ask the system directly; otherwise PrePermissionDialog(11) opens
            // first and is pushed onto dialogStack like any other dialog.
            if (SdkFacade.getInstance().isChannelSdk()) {
                requestPermissionByType(permissionHelper, permissionCallback, 11);
            } else {
                PrePermissionDialog dialog = new PrePermissionDialog(11, permissionCallback);
                showDialog(dialog);
            }
        }
    }

    @Override
    public void requestPhoneStatePermissionCb(PermissionCallback permissionCallback) {
        PermissionHelper permissionHelper = SdkManager.getPermissionHelper();
        if (permissionHelper.checkPermissions(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE)) {
            permissionCallback.onPermissionGranted("");
        } else {
            requestPermissionByType(permissionHelper, permissionCallback, 12);
        }
    }

    @Override
    public void requestCameraPermission(PermissionCallback permissionCallback) {
        PermissionHelper permissionHelper = SdkManager.getPermissionHelper();
        if (permissionHelper.checkPermissions(CommConstants.PERMISSIONS_ARR_CAMERA)) {
            permissionCallback.onPermissionGranted("");
        } else {
            if (SdkFacade.getInstance().isChannelSdk()) {
                // Same split as for audio, using type 13.
                requestPermissionByType(permissionHelper, permissionCallback, 13);
            } else {
                PrePermissionDialog dialog = new PrePermissionDialog(13, permissionCallback);
                showDialog(dialog);
            }
        }
    }

    @Override
    public void requestNotificationPermission(PermissionCallback permissionCallback) {
        // Reported with a fresh uuid on each call, even when the permission is already granted.
        EventReporter.getInstance().report(ReportConstants.PUSH_REQUEST_AUTH, GsonUtils.toJson(ParamBuilder.of(ReportConstants.UUID, Q1Utils.uuid())));
        PermissionHelper permissionHelper = SdkManager.getPermissionHelper();
        if (permissionHelper.checkPermissions(CommConstants.PERMISSIONS_ARR_NOTIFICATION)) {
            permissionCallback.onPermissionGranted("");
        } else {
            if (SdkFacade.getInstance().isChannelSdk()) {
                // Same split as for audio, using type 14.
                requestPermissionByType(permissionHelper, permissionCallback, 14);
            } else {
                PrePermissionDialog dialog = new PrePermissionDialog(14, permissionCallback);
                showDialog(dialog);
            }
        }
    }

    /**
     * Maps the type code to one permission through Q1Utils.getPermissionByType (the methods above
     * use 10 storage, 11 audio, 12 phone state, 13 camera, 14 notification) and requests only that
     * one, turning the list-based InnerPermissionCallback into a PermissionCallback that receives
     * the permission's name.
     */
    public void requestPermissionByType(PermissionHelper permissionHelper, final PermissionCallback permissionCallback, final int permissionType) {
        PermissionEntity permissionEntity = Q1Utils.getPermissionByType(permissionType);
        String permission = permissionEntity.getPermission();
        final String permissionName = permissionEntity.getPermissionName();

        permissionHelper.requestPermissions(new String[]{permission}, new InnerPermissionCallback() {

            @Override
            public void onPermissionGranted(List<String> corrections) {
                permissionCallback.onPermissionGranted(permissionName);
            }

            @Override
            public void onPermissionDenied(List<String> refusePermissions) {
                permissionCallback.onPermissionDenied(permissionName);
            }

            @Override
            public void onPermissionDeniedPermanently(List<String> forbidPermissions) {
                permissionCallback.onPermissionDeniedPermanently(permissionName);
            }
        });

    }

    @Override
    public void showLoginTypeConfirmDialog(int loginType) {
        showDialog(new LoginTypeConfirmDialog(loginType));
    }

    @Override
    public void showUserCenter() {
        // While q1_redpacket_isexist is true the float icon becomes the red-packet icon; otherwise
        // it is the configured float icon.
        if (SpUtils.getBoolean("q1_redpacket_isexist", false)) {
            SdkManager.getRedPacketView().setIcon(R.mipmap.redpacket_icon);
        } else {
            SdkManager.getRedPacketView().setIcon(SdkManager.getSdkConfig().getFloatIcon());
        }
        // Adds a new UserCenterFragment on each call, under the tag that hideUserCenter looks up;
        // the q1_show_user_center flag is set to match.
        SdkFacade.getInstance().getCurrentActivity().getFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment(), "UserCenterFragment").commit();
        SpUtils.putBoolean("q1_show_user_center", true);
    }

    @Override
    public void hideUserCenter() {
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        // The lookup runs only in the current activity; the flag is cleared whether or not a
        // fragment was found.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("UserCenterFragment");
        if (fragment != null) {
            activity.getFragmentManager().beginTransaction().remove(fragment).commit();
        }
        SpUtils.putBoolean("q1_show_user_center", false);
    }

    @Override
    public void showRedpacketRuleDialog(String redpacket_url) {
        showDialog(new RedpacketRuleDialog(redpacket_url));
    }

    @Override
    public void showRedpacketConfirmDialog() {
        showDialog(new RedpacketConfirmDialog());
    }

    @Override
    public void showRedpacketResultDialog() {
        showDialog(new RedpacketResultDialog());
    }

    @Override
    public void showRedpacketTipDialog() {
        showDialog(new RedpacketTipDialog());
    }

    @Override
    public void showPayNumberConfirmDialog(String paynumber) {
        showDialog(new PayNumberConfirmDialog(paynumber));
    }

    @Override
    public void showVisitorUpgradeDialog(boolean isPay, int loginType) {
        showDialog(new VisitorUpgradeDialog(isPay, loginType));
    }

    @Override
    public void showSetAccountDialog(String hint) {
        showDialog(new SetAccountDialog(hint));
    }

    @Override
    public void showWalletWithdrawDialog() {
        showDialog(new WalletWithdrawDialog());
    }

    @Override
    public void showWalletDetailsDialog() {
        showDialog(new WalletDetailsDialog());
    }

    @Override
    public void showWithdrawalRecordDialog() {
        showDialog(new WithdrawalRecordDialog());
    }

    @Override
    public void showWithdrawToAccountDialog(int status, WalletWayEntity walletWayEntity) {

        showDialog(new WithdrawToAccountDialog(status, walletWayEntity));
    }

    @Override
    public void showNoRoleDialog() {
        showDialog(new NoRoleDialog());
    }

    @Override
    public void showAntiFraudDialog() {
        showDialog(new AntiFraudDialog());
    }

    @Override
    public void showRandomRegister(RandomRegisterEntity randomRegisterEntity) {
        showDialog(new RegisterSuccessDialog(randomRegisterEntity));
    }

    private ConfigService getConfig() {
        return SdkManager.getSdkConfig();
    }

    private UserSession getUserSession() {
        return SdkManager.getUserSession();
    }

    @Override
    public void showAddictionDialog(AddictionEntity addictionEntity) {
        showDialog(new AddictionDialog(addictionEntity));

    }

    @Override
    public void showSelectImage(String gameId, String channelId, String world, String actorId, String actorName, int interval, Activity activity) {
        // The parameters are saved before the picker opens; the picker is not put on dialogStack.
        ReportSpUtils.saveSelectImageParameter(gameId, channelId, world, actorId, actorName, interval);
        imageSelectDialog = new ImageSelectDialog(activity);
        imageSelectDialog.show();
    }

    @Override
    public void dismissSelectImage() {
        if (imageSelectDialog != null) {
            imageSelectDialog.dismiss();
        }
    }

    @Override
    public void showOtherLoginDialog() {
        showDialog(new OtherLoginDialog());
    }

    @Override
    public void showPhoneLoginDialog() {
        showDialog(new PhoneLoginDialog());
    }

    @Override
    public void showAccountLoginDialog2() {
        showDialog(new AccountLoginDialog2());
    }

    @Override
    public void showBindPhone(int code) {
        // Opens the same SecurityUpgradeDialog that checkBindMobile shows.
        showDialog(new SecurityUpgradeDialog());
    }

    // ------------------------- 界面调用的入口 ------------------------- //

    /**
     * Closes the top dialog without re-showing the one beneath it.
     */
    @Override
    public void closeDialog() {
        Task.call(new Callable<Void>() {
            public Void call() {
                if (!dialogStack.isEmpty()) {
                    dialogStack.pop().dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Back on a popup: drops the top popup and re-shows the one beneath it.
     */
    @Override
    public void onActivityDialogBackPressed() {
        Task.call(new Callable<Void>() {
            public Void call() {
                // Unlike goBack, a last remaining popup is simply closed, and an empty stack does
                // nothing.
                if (!popupStack.isEmpty()) {
                    popupStack.pop().dismiss();
                }
                if (!popupStack.isEmpty()) {
                    popupStack.peek().show();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void showSetPassword() {
        // Opens SetAccountDialog with an empty hint.
        showSetAccountDialog("");
    }

    @Override
    public void showSettings() {
        // Uses the current activity and no callback.
        showPrivacyNoticeForActivity(SdkFacade.getInstance().getCurrentActivity(), null);
    }

    @Override
    public void showWebPage(String url) {
        // Opened with the same true flag and mode 2 that showAgreement passes, but without a page
        // type.
        WebActivity.start(SdkFacade.getInstance().getCurrentActivity(), url, true, 2);
    }

    @Override
    public void skipBind() {
        // Resumes the check chain at the password step, as if checkBindMobile had found nothing to
        // bind.
        checkPasswordSet();
    }

}
