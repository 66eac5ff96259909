/*
 * Draws the account page of the user centre. Once its views are bound, it reads the stored access
 * token, draws the page at once from the session data, then refreshes the tokens in the background
 * and draws again, as logged in on success or as a guest on failure. updateUi picks the logged-in
 * or guest layout by whether the token is empty, then applies the config switches for each row and
 * sets the click handlers again. Each click goes through the account presenter, and most clicks
 * also close the whole user centre. The page draws itself again each time it is shown after being
 * hidden.
 */
package com.q1.sdk.dialog.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.LoginSessionHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.UserSession;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.WebActivity;
import com.q1.sdk.widget.CircleImageView;

/**
 * <p>
 * <p>
 *     用户信息主页面。
 * </p>
 */

public class UserHomeFragment extends BaseDialogFragment {

    private RelativeLayout phoneRow;
    private RelativeLayout realNameRow;
    private RelativeLayout settingRow;
    private RelativeLayout termsRow;
    private RelativeLayout serviceCenterRow;

    private View phoneView;
    private View realNameView;
    private View serviceCenterView;
    private View termsServiceView;
    private View updatePassView;
    private View deviceManagerView;

    /**
     * Access token read when the view was created; refreshLogin draws with this same value again
     * after a successful refresh.
     */
    private String token;

    private CircleImageView profileImage;
    private TextView nameText;
    private TextView bindText;
    private TextView updatePassText;
    private ImageView passIcon;

    private TextView detailsText;
    private LinearLayout passLayout;
    private LinearLayout switchLoginLayout;
    private LinearLayout deviceManagerLayout;
    private LinearLayout guestUpgradeLayout;

    private LinearLayout topBgLayout;
    private LinearLayout bottomBgLayout;

    /**
     * Read again from the session on every updateUi call. Click handlers read this field when
     * clicked, so they see the most recent data, not the data from when they were set.
     */
    private UserInfo userInfo;
    private UserSession userSession;
    private AccountPresenter actionRouter;
    private ConfigService configStore;

    @Override
    public void onViewReady(Bundle savedInstanceState) {

        actionRouter = SdkManager.getAccountPresenter();
        configStore = SdkManager.getSdkConfig();
        userSession = SdkManager.getUserSession();

        profileImage = rootView.findViewById(R.id.profile_image); // 头像区域。
        nameText = rootView.findViewById(R.id.tv_name); // 登录显示用户名，未登录显示：马上登录。
        updatePassText = rootView.findViewById(R.id.tv_update_pass); // 修改密码，设置密码，忘记密码。
        passLayout = rootView.findViewById(R.id.ly_pass); // 修改密码，设置密码，忘记密码。
        passIcon = rootView.findViewById(R.id.iv_pass); // 修改密码，设置密码图标。
        deviceManagerLayout = rootView.findViewById(R.id.ly_sb_manger); // 设备管理区域。
        switchLoginLayout = rootView.findViewById(R.id.ly_switch_login); // 切换账号区域。
        updatePassView = rootView.findViewById(R.id.view_update_pass);
        guestUpgradeLayout = rootView.findViewById(R.id.ly_guest_upgrade); // 游客升级区域。
        deviceManagerView = rootView.findViewById(R.id.view_sb_manger);

        bindText = rootView.findViewById(R.id.tv_go_bind); // 绑定手机和修改手机号码。
        detailsText = rootView.findViewById(R.id.tv_look_details); // 查看实名认证详情。

        phoneRow = rootView.findViewById(R.id.rl_phone);
        realNameRow = rootView.findViewById(R.id.rl_real_name);
        settingRow = rootView.findViewById(R.id.rl_setting);
        termsRow = rootView.findViewById(R.id.rl_terms_service);
        serviceCenterRow = rootView.findViewById(R.id.rl_service_center);

        phoneView = rootView.findViewById(R.id.view_phone);
        realNameView = rootView.findViewById(R.id.view_real_name);
        serviceCenterView = rootView.findViewById(R.id.view_service_center);
        termsServiceView = rootView.findViewById(R.id.view_terms_service);

        topBgLayout = rootView.findViewById(R.id.ly_top_bg);
        bottomBgLayout = rootView.findViewById(R.id.ly_bottom_bg);

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });

        // updateUi runs before refreshLogin so the page appears at once from cached data; the
        // refresh callback draws it again later.
        token = userSession.getAccessToken();
        // Logs only whether a token is present, never its value.
        Q1LogUtils.d("user page token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        updateUi(token);
        refreshLogin(token);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * <pre>
     *          刷新登录。
     * <pre/>
     **/
    private void refreshLogin(final String token) {
        // With an empty token no refresh is sent, and the guest layout already drawn stays.
        if (!TextUtils.isEmpty(token)) {
            // onSuccess hands off to onLoginSuccess. It stores the new login data in the session
            // before drawing again, because updateUi reads user info from the session. A failed
            // refresh draws the guest layout by passing an empty token.
            SignedRequests.refreshTokens(new InnerCallback<LoginEntity>() {

                @Override
                public void onSuccess(LoginEntity info, String msg) {
                    this.onLoginSuccess(info, msg);
                }

                public void onLoginSuccess(LoginEntity info, String msg) {
                    userSession.refreshUserInfo(info);
                    Q1LogUtils.d("onSuccess:" + info);
                    updateUi(token);
                }

                @Override
                public void onFailure(int code, String err) {
                    updateUi("");
                }
            }, true);
        }
    }

    private void updateUi(final String accessToken) {

        userInfo = userSession.getUserInfo();
        // Shadow backgrounds are only ever applied here and never removed, so once set they stay
        // for this view.
        if(configStore.getShadowStyle() > 0){
            topBgLayout.setBackgroundResource(R.drawable.bg_shadow);
            bottomBgLayout.setBackgroundResource(R.drawable.bg_shadow);
        }

        if(!TextUtils.isEmpty(accessToken)){ // 登录成功。
            showLoggedInUi();
        }else{
            showGuestUi();
        }

        // These rows are applied after the logged-in or guest layout because the service centre
        // divider depends on the settings row visibility that those methods set. For example, the
        // guest layout hides the settings row, so the divider stays hidden even when the service
        // centre is shown.
        if(configStore.isShowTermsService()){ // 用户中心服务条款是否显示。
            showView(termsRow);
            showView(termsServiceView);
        }else{
            hideView(termsRow);
            hideView(termsServiceView);
        }

        if(configStore.isShowServiceCenter()){ // 用户中心客服中心是否显示。
            showView(serviceCenterRow);
            // The divider stays hidden along with a hidden settings row.
            if(settingRow.getVisibility() == View.VISIBLE){
                showView(serviceCenterView);
            }
        }else{
            hideView(serviceCenterRow);
            hideView(serviceCenterView);
        }

        termsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
                actionRouter.showAgreement(0, 0);
            }
        });

        serviceCenterRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is the service centre base, then the access token read at click time,
                // then the config suffix. Unlike most rows, this click opens the web page with the
                // current activity and leaves the user centre open.
                String url = configStore.getServiceCenterUrl() + userSession.getAccessToken() + configStore.getUrlSuffix();
                WebActivity.start(SdkFacade.getInstance().getCurrentActivity(), url, true, 2);
            }
        });
    }

    /**
     * <pre>
     *          登录成功UI显示。
     * <pre/>
     **/
    private void showLoggedInUi() {
        // Uses the logged-in head icon; the guest layout sets the default head icon instead.
        profileImage.setImageResource(R.mipmap.icon_login_head);
        // The guest UI makes the name open login; a logged-in name does nothing.
        nameText.setOnClickListener(null);

        if(configStore.isShowDeviceManager()){ // 控制登录后设备管理模块是否显示。
            showView(deviceManagerLayout);
            showView(deviceManagerView);
        }else{
            hideView(deviceManagerLayout);
            hideView(deviceManagerView);
        }

        if(configStore.isShowSwitchAccount()){ // 控制登录后切换账号模块是否显示。
            showView(switchLoginLayout);
        }else{
            hideView(switchLoginLayout);
        }

        // Phone and real-name rows are shown only for accounts that are not visitors, and not
        // while the session has no user info for the stored token.
        if(configStore.isShowPhone() && userInfo != null && !userInfo.isVisitor()){
            showView(phoneRow);
            showView(phoneView);
        }else{
            hideView(phoneRow);
            hideView(phoneView);
        }

        if(configStore.isShowRealName() && userInfo != null && !userInfo.isVisitor()){
            showView(realNameRow);
            showView(realNameView);
        }else{
            hideView(realNameRow);
            hideView(realNameView);
        }

        // Hiding the settings row also hides the service centre divider, and updateUi shows that
        // divider only while this row is visible.
        if(configStore.isShowSetting()){
            showView(settingRow);
        }else{
            hideView(settingRow);
            hideView(serviceCenterView);
        }

        // With no user info, the name, bind, real-name and password areas keep whatever a previous
        // draw left in them.
        if (userInfo != null) {
            String name;
            String nameStr = userInfo.getUserName();
            if (!TextUtils.isEmpty(nameStr)) {
                // Names that MatcherUtils.isNumber11 accepts are masked with
                // StringUtil.getStarMobile before display; an empty name skips that check and is
                // used as it is.
                if(MatcherUtils.isNumber11(nameStr)){
                    name = StringUtil.getStarMobile(nameStr);
                }else{
                    name = nameStr;
                }
            }else{
                name = nameStr;
            }

            nameText.setText(ResUtils.getString(R.string.q1_hi) + name);

            // A bound mobile is shown in grey; without one, the go-bind prompt is shown in blue.
            // The real-name text below follows the same colour rule.
            if (userInfo.isBindMobile()) {
                bindText.setText(userInfo.getMobile());
                setTextColorRes(bindText, R.color.color_888888);
            } else {
                bindText.setText(R.string.q1_go_bind);
                setTextColorRes(bindText, R.color.blue);
            }

            if(TextUtils.isEmpty(userInfo.getRealName())){
                detailsText.setText(ResUtils.getString(R.string.q1_look_real));
                setTextColorRes(detailsText, R.color.blue);
            }else {
                detailsText.setText(userInfo.getRealName());
                setTextColorRes(detailsText, R.color.color_888888);
            }

            // Visitors never see the password row. The same isPassWord flag that picks the label
            // here also decides where a click on the row goes.
            if(configStore.isShowPassword() && !userInfo.isVisitor()){
                showView(passLayout);
                showView(updatePassView);
                if(userInfo.isPassWord()){
                    updatePassText.setText(ResUtils.getString(R.string.q1_update_pass));
                }else{
                    updatePassText.setText(ResUtils.getString(R.string.q1_set_password));
                }
            }else{
                hideView(passLayout);
                hideView(updatePassView);
            }
        }

        // For visitors, the upgrade entry takes the place of the password row. Its click closes
        // the user centre, clears the session and jump state, then opens page 115.
        if(configStore.isShowGuestUpgrade() && userInfo != null && userInfo.isVisitor()){ // 用户为游客才显示游客升级。
            showView(guestUpgradeLayout);
            // The divider under the password row is kept for the upgrade entry even though the
            // password row itself is hidden.
            showView(updatePassView);
            hideView(passLayout);
            guestUpgradeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SdkFacade.getInstance().refreshFloatBall();
                    closeWindow();
                    LoginSessionHelper.getInstance().stop();
                    CommConstants.clearJumpState();
                    actionRouter.showVisitorUpgradeDialog(false, 115);
                }
            });
        }else {
            hideView(guestUpgradeLayout);
        }

        // Click handlers are set again on every updateUi. The guest layout puts a different
        // handler on this same row, so whichever layout was drawn last decides what a click does.
        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without user info the click is ignored and the user centre stays open.
                if(userInfo == null){
                    return;
                }
                closeWindow();
                // Accounts that already have a password open the change-password web page; accounts
                // without one go to the native set-account screen.
                if(userInfo.isPassWord()){
                    actionRouter.showWebPage(configStore.getUpdatePasswordUrl() + userSession.getAccessToken() + configStore.getUrlSuffix());
                }else {
                    actionRouter.showSetPassword();
                }
            }
        });

        deviceManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is the device manager base followed by the access token read at click
                // time, with no suffix added.
                String url = configStore.getDeviceManagerUrl() + userSession.getAccessToken();
                actionRouter.showWebPage(url);
                closeWindow();
            }
        });

        switchLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Account switching is started before the user centre is closed.
                SdkFacade.getInstance().switchAccount();
                closeWindow();
            }
        });

        phoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionRouter.showWebPage(configStore.getPhoneUrl() + userSession.getAccessToken() + configStore.getUrlSuffix());
                closeWindow();
            }
        });

        realNameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = configStore.getRealNameUrl() + userSession.getAccessToken() + configStore.getUrlSuffix();
                actionRouter.showWebPage(url);
                closeWindow();
            }
        });

        settingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionRouter.showSettings();
                closeWindow();
            }
        });
    }

    /**
     * <pre>
     *          游客UI显示。
     * <pre/>
     **/
    private void showGuestUi() {
        // Hides every row that needs an account, including the upgrade entry and the service
        // centre divider, then sets the name and password row for guest use.
        hideView(phoneRow);
        hideView(phoneView);

        hideView(realNameRow);
        hideView(realNameView);

        hideView(settingRow);
        hideView(serviceCenterView);

        hideView(deviceManagerView);
        hideView(deviceManagerLayout);
        hideView(switchLoginLayout);
        hideView(guestUpgradeLayout);

        profileImage.setImageResource(R.mipmap.icon_def_head);
        nameText.setText(R.string.q1_go_login);

        hideView(updatePassView);
        // The guest icon and forget-password label go on the same row that showLoggedInUi uses for
        // changing or setting a password.
        passIcon.setImageResource(R.mipmap.icon_center_pass);
        updatePassText.setText(R.string.q1_forget_password);
        if(configStore.isShowForgetPassword()){
            showView(passLayout);
            showView(updatePassView);
        }else{
            hideView(passLayout);
            hideView(updatePassView);
        }

        // This handler replaces the null listener that showLoggedInUi sets, so only guests can tap
        // the name to start login.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
                actionRouter.login();
            }
        });

        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The forget-password URL is the config base followed by the suffix, with no
                // access token.
                actionRouter.showWebPage(configStore.getForgetPasswordUrl() + configStore.getUrlSuffix());
                closeWindow();
            }
        });
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void setTextColorRes(TextView textView, int resId) {
        // Looks up the colour from the host activity.
        textView.setTextColor(ContextCompat.getColor(getActivity(), resId));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Draws again from the session's current token and user info whenever the page becomes
        // visible; UserCenterFragment also calls this directly when the whole dialog is shown
        // again.
        if(!hidden){
            updateUi(userSession.getAccessToken());
        }
    }

    /**
     * Hides the whole user centre through the presenter, not just this page.
     */
    private void closeWindow() {
        actionRouter.hideUserCenter();
    }
}
