/*
 * Handles the reply to a real-name auth request. On success it shows a loading dialog, runs a
 * timer of three one-second ticks, and polls token refreshes to see whether the user's real-name
 * status changed from the snapshot taken at start. The timer runs out, or a refresh sees status 1
 * while ticks remain; either calls stopTimer, which toasts the status, sends an AuthResult through
 * CallbackManager and continues the login flow. The timer and refresh callbacks share mTime and
 * mReadNameStatus. On failure it reports, toasts and forwards the error code.
 */
package com.q1.sdk.callback;

import android.os.Handler;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.dialog.LoadingDialog;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 实名认证结果接口
 */

public class DefaultAuthCallback implements InnerCallback<String> {
    private AuthResult result = new AuthResult();
    private String message;

    /**
     * Created without a Looper argument, so it binds to the constructing thread's looper; that
     * thread needs one.
     */
    private Handler mTimerHandler = new Handler();
    /**
     * Timer ticks since the last start, 0 to 3; refresh polling continues only while it is below
     * 3.
     */
    private int mTime = 0;
    /**
     * Status read before the refresh, used to detect a change.
     */
    private int mReadNameStatus;
    private int age;
    private int jumpType;//跳转类型
    private LoadingDialog mLoadingDialog = new LoadingDialog();

    public DefaultAuthCallback(int age, int jump) {
        this.age = age;
        this.jumpType = jump;
        Q1LogUtils.d("DefaultAuthCallback: jump:" + jump +
                ",getJumpAuthState:" + CommConstants.getJumpAuthState() + ",getGameJumpVisitorState:" + CommConstants.getGameJumpVisitorState());
    }

    @Override
    public void onSuccess(String target, String response) {
        // startTimer runs first so the snapshot holds the status from before refreshSession
        // updates the session.
        startTimer();
        refreshSession();
        ReportHelper.report(ReportConstants.REQUEST_REAL_AUTH_SUC, ReportHelper.resultParams(response, 0));
    }

    /**
     * Fires every second. Ticks 1 and 2 reschedule it, and tick 3 (about 3 s after start) calls
     * stopTimer.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            mTime++;
            Q1LogUtils.d("mTime:" + mTime + "我走了这里");
            if (mTime >= 3) {
                stopTimer();
            } else {
                Q1LogUtils.d("mTimerHandler.postDelayed:" + mTime + "我走了这里");
                mTimerHandler.postDelayed(this, 1000);
            }
        }
    };

    private void startTimer() {
        Q1LogUtils.d("startTimer:");
        mLoadingDialog.show();
        mTime = 0;
        mTimerHandler.postDelayed(task, 1000);
        UserInfo userInfo = SdkManager.getUserSession().getUserInfo();
        // Assumes the session already holds a UserInfo.
        mReadNameStatus = userInfo.getReadNameStatus();
        Q1LogUtils.d("mReadNameStatus:" + mReadNameStatus);

    }

    /**
     * Status 3 reports code 1122 and returns early. Any other status reports 0, and then either
     * refreshes the game's token (jump flags set) or ends the login chain as its skip does.
     */
    private void stopTimer() {
        SdkManager.getAccountPresenter().dismissDialogs();
        UserInfo userInfo = SdkManager.getUserSession().getUserInfo();
        int mReadNameStatusResult = userInfo.getReadNameStatus();
        Q1LogUtils.d("stopTimer:" + mReadNameStatus + "mReadNameStatusResult:" + mReadNameStatusResult);
        mLoadingDialog.dismiss();
        // Removing the pending tick matters when a refresh triggers stopTimer early; otherwise the
        // tick would call it again.
        mTimerHandler.removeCallbacks(task);
        if (mReadNameStatusResult == 1) {
            message = ResUtils.getString(R.string.q1_auth_suc);
            Q1ToastUtils.showTips(message);
        }
        // Status 2 only changes the toast; like 1 and any status other than 3, it still reports
        // result 0 below.
        if (mReadNameStatusResult == 2) {
            message = ResUtils.getString(R.string.q1_auth_loading);
            Q1ToastUtils.showTips(message);
        }
        if (mReadNameStatusResult == 3) {
            message = ResUtils.getString(R.string.q1_auth_fail);
            Q1ToastUtils.showTips(message);
            //实名认证失败的回调
            setResult(1122, message, age);
            return;
        }
        setResult(0, message, age);
        if (CommConstants.getJumpAuthState() || CommConstants.getGameJumpVisitorState()) {
            SdkManager.getAccountPresenter().showWelcome(SdkManager.getUserSession().getUserInfo());
            // After the dismissDialogs calls, so an addiction popup it brings is not closed by them.
            SdkManager.addictionManager().onAuthSuccess();
        } else {
            SdkManager.getAccountPresenter().checkAddiction();
        }
    }

    /**
     * Polls again after 500 ms; this chain repeats until the status changes or three ticks have
     * passed.
     */
    private void timerRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSession();
            }
        }, 500);
    }

    /**
     * login扩展--刷新session
     */
    private void refreshSession() {
        SignedRequests.refreshTokens(new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity target, String response) {
                SdkManager.getUserSession().refreshUserInfo(target);
                ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_SUC,
                        ReportHelper.resultParams(response, 0));
                UserInfo userInfo = SdkManager.getUserSession().getUserInfo();
                int mReadNameStatusResult = userInfo.getReadNameStatus();
                Q1LogUtils.d(mReadNameStatus + "mReadNameStatusResult:" +
                        mReadNameStatusResult);
                // Every status except 3 (failed) clears the saved auth-tip flag.
                if (mReadNameStatusResult != 3) {
                    Q1SpUtils.saveAuthTipStatus(false);
                }
                // Once three ticks have passed, a refresh only updates the session and reports,
                // and timerRefresh is not called, so polling stops.
                if (mTime < 3) {
                    Q1LogUtils.d("mTime < 3:" + mTime);
                    // Unchanged from the snapshot means poll again. A change to 1 ends at once via
                    // stopTimer. A change to 2 reports and stops polling. A change to 3 hides the
                    // dialog and leaves the timer to finish.
                    if (mReadNameStatusResult != mReadNameStatus) {
                        Q1LogUtils.d("mReadNameStatusResult:" + mReadNameStatusResult +
                                "->>" + mReadNameStatus);
                        if (mReadNameStatusResult == 1) {
                            Q1LogUtils.d("readNameStatus suc");
                            ReportHelper.report(ReportConstants.USER_REAL_AUTH_SUC);
                            stopTimer();
                        } else if (mReadNameStatusResult == 2) {
                            ReportHelper.report(ReportConstants.USER_REAL_AUTH_ING);
                        } else if (mReadNameStatusResult == 3) {
                            ReportHelper.report(ReportConstants.USER_REAL_AUTH_FAILED);
                            // The timer tick still pending later calls stopTimer, which toasts the
                            // failure and reports 1122.
                            mLoadingDialog.dismiss();
                            Q1LogUtils.d("readNameStatus fail");
                        } else {
                            Q1LogUtils.d("mRefreshHandler.sendMessageDelayed   1");
                            timerRefresh();
                        }
                    } else {
                        Q1LogUtils.d("mRefreshHandler.sendMessageDelayed   2");
                        timerRefresh();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Q1LogUtils.d("refreshSession msg:" + message);
                ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_FAILED
                        , ReportHelper.resultParams(message, errorCode));
            }
        }, true);
    }

    @Override
    public void onFailure(int errorcode, String message) {
        ReportHelper.report(ReportConstants.REQUEST_REAL_AUTH_FAILED, ReportHelper.resultParams(message, errorcode));
        Q1ToastUtils.showTips(message);
        setResult(errorcode, message, age);
        // Error -1 also returns from the current view and, when a jump flag is set, shows the
        // welcome view.
        if (errorcode == -1) {
            SdkManager.getAccountPresenter().goBack();
            if (CommConstants.getJumpAuthState() || CommConstants.getGameJumpVisitorState()) {
                SdkManager.getAccountPresenter().showWelcome(SdkManager.getUserSession().getUserInfo());
            }

        }
    }

    /**
     * 实名认证接口回调
     *
     * @param result
     * @param message
     * @param age
     */
    private void setResult(int result, String message, int age) {
        // The same AuthResult object is mutated and resent on every call.
        this.result.setResult(result);
        this.result.setMessage(message);
        this.result.setAge(age);
        CallbackManager.getInstance().onAuthResult(this.result);
    }

}
