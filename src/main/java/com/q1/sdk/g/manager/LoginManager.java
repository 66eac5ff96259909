/*
 * Drives one-key phone login through the Shanyan SDK. initShanyan must succeed before getPhoneInfo
 * does anything, and refreshSupport chains the two to set a shared support flag. openLoginAuth
 * shows the themed authorization page and passes its results to tokenCallback, which either logs
 * in with the returned token or falls back to the player's stored login type. Three static flags
 * hold the init, support and page-open state, so every instance sees the same values, and outcomes
 * are reported as events through ReportHelper.
 */
package com.q1.sdk.g.manager;

import android.app.Activity;
import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.helper.AuthThemeHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.service.LoginService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

import org.json.JSONObject;

/**
 * @Desc 闪验一键登录管理
 */
public class LoginManager implements LoginService {

    public static final String TAG = "LoginManager";

    /**
     * Set true only by a successful init callback; nothing here sets it back, so a later failed
     * init leaves it true.
     */
    private static boolean isInitialized = false;
    /**
     * Starts true, so checkSupported reports support until a check has failed.
     */
    private static boolean isSupported = true;
    /**
     * True from the moment the page opens (status 1000) until finishAuth or the close branch (code
     * 1011) clears it.
     */
    private static boolean authPageOpen = false;

    @Override
    public void initShanyan(final InnerCallback<Integer> callback) {
        Context context = SdkFacade.getInstance().getContext();
        // When one-key login is off the method returns without calling the callback, so callers
        // such as refreshSupport get no result and leave isSupported unchanged.
        if (!SdkManager.getSdkConfig().isOneKeyLoginEnabled()) {
            return;
        }
        try {
            OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", new InitListener() {

                @Override
                public void getInitStatus(int code, String result) {
                    Q1LogUtils.d(TAG + "init code==" + code + "   result==" + result);
                    // Only 1022 counts as success; any other status goes to onFailure with the
                    // SDK's own code and text.
                    if (code == 1022) {
                        reportEvent(ReportConstants.REQUEST_SHANYAN_INIT_SUC, result, code);
                        isInitialized = true;
                        callback.onSuccess(code, result);
                    } else {
                        reportEvent(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, result, code);
                        callback.onFailure(code, result);
                    }
                }
            });
        } catch (Exception e) {
            reportEvent(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, e.getMessage(), -1);
            callback.onFailure(-1, e.getMessage());
            Q1LogUtils.d(TAG + "闪验SDK 初始化失败， " + e.getMessage());
        } catch (Error e) {
            reportEvent(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, e.getMessage(), -1);
            callback.onFailure(-1, e.getMessage());
            Q1LogUtils.d(TAG + "闪验SDK 初始化失败, " + e.getMessage());
        }
    }

    @Override
    public void getPhoneInfo(final InnerCallback<Integer> callback, final int type) {
        Q1LogUtils.d("getPhoneInfo:" + isInitialized);
        try {
            // Before a successful init nothing is requested and the callback hears a failure;
            // exceptions are swallowed.
            if (!isInitialized) {
                callback.onFailure(-1, "闪验SDK 未初始化");
            } else {
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {

                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        Q1LogUtils.d(TAG + "getPhoneInfo： code==" + code + "   result==" + result);
                        if (code == 1022) {

                            // type only decides reporting: refreshSupport passes 1 and gets
                            // pre-fetch events reported, while checkSupported passes 0 and reports
                            // nothing.
                            if (type == 1) {
                                ReportHelper.report(ReportConstants.REQUEST_SHANYAN_PERGET_SUC, ReportHelper.resultParams(result, code));
                            }
                            callback.onSuccess(code, result);

                        } else {

                            callback.onFailure(code, result);
                            if (type == 1) {
                                ReportHelper.report(ReportConstants.REQUEST_SHANYAN_PERGET_FAILED, ReportHelper.resultParams(result, code));
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {


        }
    }

    @Override
    public void refreshSupport() {
        // Runs init and, only after it succeeds, the phone-info check that sets isSupported; an
        // init failure sets the flag false directly.
        initShanyan(new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer result, String msg) {
                checkSupport(1);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                isSupported = false;
            }
        });
    }

    private void checkSupport(int type) {
        // Turns the phone-info outcome into the shared isSupported flag; type is passed through
        // only to choose reporting.
        getPhoneInfo(new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer result, String msg) {
                isSupported = true;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                isSupported = false;
            }
        }, type);
    }

    @Override
    public boolean checkSupported() {
        // Returns the flag as it stands when the check call returns. Before a successful init,
        // getPhoneInfo fails synchronously, so the flag is already false by then; otherwise it
        // changes only when the SDK answers.
        checkSupport(0);
        Q1LogUtils.e("shnayan is support" + isSupported);
        return isSupported;
    }

    @Override
    public void finishAuth() {
        // Closes the page only when it is recorded as open, hiding the SDK loading view and
        // clearing the flag; otherwise nothing happens.
        if (SdkManager.getOneKeyLoginManager().isAuthPageOpen()) {
            OneKeyLoginManager.getInstance().finishAuthActivity();
            setLoadingVisibility(false);
            authPageOpen = false;
        }
    }

    @Override
    public boolean isAuthPageOpen() {
        return authPageOpen;
    }


    @Override
    public void showLoading() {
        SdkManager.getAccountPresenter().showProgress();
    }

    @Override
    public void hideLoading() {
        SdkManager.getAccountPresenter().dismissProgress();
    }


    @Override
    public void setLoadingVisibility(boolean visibility) {
        OneKeyLoginManager.getInstance().setLoadingVisibility(visibility);
    }


    @Override
    public void openLoginAuth() {

        // The theme configs must be set before openLoginAuth so the page uses them; both the
        // portrait and landscape configs are built from the current activity.
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        // 自定义授权页
        OneKeyLoginManager.getInstance().setAuthThemeConfig(AuthThemeHelper.buildPortraitConfig(activity),
                AuthThemeHelper.buildLandscapeConfig(activity));

        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Q1LogUtils.d(TAG + "getOpenLoginAuthStatus： code==" + code + "   result==" + result);

                // 1000 marks the page as shown; any other status is reported and routed through
                // notifyAuthFailure, which falls back to the stored login type.
                if (code == 1000) {
                    authPageOpen = true;
                    ReportHelper.report(ReportConstants.SHOW_ONEKEY_LOGIN_UI);
                }
                if (code != 1000) {
                    ReportHelper.report(ReportConstants.REQUEST_SHANYAN_AUTH_FAILED, ReportHelper.resultParams(result, code));
                    notifyAuthFailure(code, result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                Q1LogUtils.d(TAG + "getOneKeyLoginStatus Status： code==" + code);
                // The SDK loading view is hidden first, whatever the outcome.
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                if (code == 1000) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        ReportHelper.report(ReportConstants.ONEKEY_CLICK_ONEKEY_LOGIN);
                        // Only a present, non-null token starts the login; it is passed on with
                        // the full raw result as the message.
                        if (!jsonObject.isNull("token")) {
                            reportEvent(ReportConstants.REQUEST_SHANYAN_GETAUTH_SUC, result, code);
                            final String token = jsonObject.getString("token");

                            tokenCallback.onSuccess(token, result);
                        }

                    } catch (Exception e) {
                        // A result that fails to parse is reported and treated as an auth failure,
                        // so the fallback login runs.
                        reportEvent(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, e.getMessage(), code);
                        notifyAuthFailure(code, result);
                    }
                } else {
                    // Example for 1011: notifyAuthFailure passes 1011 on, tokenCallback skips its
                    // fallback, and the game instead gets onLoginResult 1000 with the cancel text
                    // while isBind is set false. Any other code runs the fallback and is reported
                    // as a failed auth.
                    notifyAuthFailure(code, result);

                    // 点击关闭授权页后记录行为
                    if (code == 1011) {
                        authPageOpen = false;
                        CallbackManager.getInstance().onLoginResult(1000, null, ResUtils.getString(R.string.q1_login_response_cancal));
                        SdkFacade.getInstance().putExtra("isBind", false);
                        ReportHelper.report(ReportConstants.ONEKEY_CLICK_CLOSE_UI);
                    } else {
                        reportEvent(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, result, code);
                    }
                }
            }
        });

    }

    @Override
    public void startAuthentication(final InnerCallback<Integer> callback) {
        OneKeyLoginManager.getInstance().startAuthentication(new AuthenticationExecuteListener() {

            @Override
            public void authenticationRespond(int code, String result) {
                Q1LogUtils.d(TAG + "startAuthenticationcode:" + code + ",result:" + result);
                // Only 2000 counts as success here; every other code goes to onFailure unchanged.
                if (code == 2000) {
                    callback.onSuccess(code, result);
                } else {

                    callback.onFailure(code, result);
                }
            }
        });
    }

    /**
     * 统一处理闪验SDK反馈的失败信息
     */
    private void notifyAuthFailure(int code, String result) {
        // Every auth failure goes through tokenCallback, so its 1011 check decides whether the
        // fallback login runs.
        tokenCallback.onFailure(code, result);
    }

    public void reportEvent(String event, String result, int code) {
        ReportHelper.report(event, ReportHelper.resultParams(result, code));
    }

    /**
     * Last stage of the one-key flow, receiving either the token or a failure code from
     * openLoginAuth's listeners.
     */
    InnerCallback<String> tokenCallback = new InnerCallback<String>() {
        @Override
        public void onSuccess(String result, String msg) {
            // Without a network the token is dropped: no request is sent and no callback follows.
            if (!NetworkChecker.isNetworkAvailable()) {
                return;
            }
            // Sends the token itself, not the raw result, to the quick-login request.
            SignedRequests.phoneQuicklyLogin(result, false, new DefaultLoginCallback.Builder().loginType(3).build());
        }

        @Override
        public void onFailure(int errorCode, String msg) {

            Q1LogUtils.d("LoginManageronFailure() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]" + "   mSupported =FALSE");

            // 1011 is excluded so that closing the page does not start another login; every other
            // failure falls back to the login type stored in Q1SpUtils.
            if (errorCode != 1011) {
                SdkManager.getAccountPresenter().loginByType(Q1SpUtils.getLoginType());
            }
        }
    };
}
