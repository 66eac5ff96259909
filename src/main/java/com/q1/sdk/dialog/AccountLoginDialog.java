/*
 * Shows the username and password login form, fills it from the stored default account, a saved
 * register pair or a server-recommended pair, and sends a signed login request when the button is
 * pressed. initView finds the widgets, reads config and services from SdkManager and calls
 * initDialog to choose what to fill, then attaches the listeners. The two text watchers keep the
 * session's register pair in step with the fields and recompute the editing flag. In doLogin, that
 * flag and needFillRandomPassword decide the callback login type: 6 only when an auto-filled
 * account is sent unchanged, otherwise 5. A drop-down popup lists remembered accounts that still
 * have a password and lets the user pick or delete one.
 */
package com.q1.sdk.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.AccountAdapter;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.AccountEditText;
import com.q1.sdk.widget.PasswordEditText;
import com.q1.sdk.widget.ProtocolTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号登录页面
 */
public class AccountLoginDialog extends BaseDialog {


    // 登录控件

    private TextView versionText; // 版本

    private Button loginButton; // 登录按钮

    private AccountEditText usernameEdit; // 用户名编辑框

    private PasswordEditText passwordEdit; // 密码编辑框

    private CheckBox agreeCheckBox; // 是否同意

    private ProtocolTextView protocolView; // 用户协议

    /**
     * Read once from config in initView; when true and no default account exists,
     * fillRandomPassword shows the password in clear text and fills a saved or recommended pair.
     */
    private boolean needFillRandomPassword; // 是否需要生成随机账号
    /**
     * Captured once at init, after refreshSupport; the back button goes to one-key login only if
     * this and the config switch are both true.
     */
    private boolean onekeyEnabled;
    private com.q1.sdk.service.UserSession userSession; // 账号信息管理器
    private com.q1.sdk.service.PermissionHelper permissionHelper;
    private RelativeLayout protocolLayout;
    private ImageView closeImage;

    /**
     * Flipped by each tap on the field's arrow checkbox; dismissHistoryPopup and item picks set it
     * back to false.
     */
    private boolean historyShowing = false;
    /**
     * Created on the first open by createHistoryPopup and reused on later opens.
     */
    private PopupWindow historyPopup;

    private AccountAdapter accountAdapter;
    /**
     * Holds only accounts whose password is non-empty; refreshAccountHistory clears and refills it
     * rather than replacing it.
     */
    private List<AccountInfo.Account> accountHistory = new ArrayList<>();
    private String username;
    /**
     * Passed to the login callback as isStorage; set true when storage permission is already held
     * or later granted, and false on any denial.
     */
    private Boolean storeAccount = false;
    private com.q1.sdk.service.ConfigService configProvider;
    private com.q1.sdk.service.AccountPresenter loginController;
    private com.q1.sdk.service.impl.AccountServiceImpl accountStore;
    /**
     * 0 after a saved account is filled (button shows the login label), 1 for a new, cleared or
     * edited entry (button shows register-login).
     */
    private int loginType = 1;
    /**
     * True when the fields hold something the user typed or picked, false while they still match
     * auto-filled register values; doLogin reads it to choose login type 5 or 6.
     */
    private boolean editing = false;
    /**
     * 初始化控件
     */
    @Override
    protected void initView() {

        // 1.上报PV
        SdkManager.getOneKeyLoginManager().refreshSupport();
        // The PV report follows the support refresh, and the support check below reads the
        // refreshed state.
        ReportHelper.report(ReportConstants.SHOW_ACCOUNT_LOGIN_UI);


        onekeyEnabled = SdkManager.getOneKeyLoginManager().checkSupported();
        // 2.初始化控件
        versionText = (TextView) findViewById(R.id.tv_ver);
        versionText.setText(Q1Utils.getVersion());
        loginButton = (Button) findViewById(R.id.btn_login);
        usernameEdit = (AccountEditText) findViewById(R.id.edit_username);
        passwordEdit = (PasswordEditText) findViewById(R.id.edit_password);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree);
        protocolView = (ProtocolTextView) findViewById(R.id.tv_protocol);
        protocolLayout = findViewById(R.id.rl_protocol);

        configProvider = SdkManager.getSdkConfig();
        loginController = SdkManager.getAccountPresenter();
        accountStore = SdkManager.getAccountStore();
        userSession = SdkManager.getUserSession();
        permissionHelper = SdkManager.getPermissionHelper();
        // 3.初始化默认值
        needFillRandomPassword = configProvider.isNeedFillRandomPassword();
        closeImage = (ImageView) findViewById(R.id.iv_login_close);
        if (configProvider.isShowCloseButton()) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }

        if (configProvider.isShowProtocol()) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        // 记录账号密码登录
        SpUtils.putInt("q1_login_page", 2);

        // 4.更新界面
        initDialog();


        // 控件点击事件
        // 点击返回
        findViewById(R.id.iv_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ReportHelper.report(ReportConstants.ACCOUNT_CLICK_BACK_ONEKEY);
                // Both branches close this dialog before opening the next login screen.
                if (onekeyEnabled && configProvider.isOneKeyLoginEnabled()) {
                    closeDialog();
                    loginController.loginOneKey();
                    // 返回一键登录或快速登录
                } else {
                    closeDialog();
                    loginController.showOtherLoginDialog();
                }
            }
        });

        // 点击关闭
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.ACCOUNT_CLICK_CLOSE);
                // 回调取消登录
                CallbackManager.getInstance().onLoginResult(1000, null, ResUtils.getString(R.string.q1_login_response_cancal));
                // Closes only after the cancel result (code 1000, no data) has been delivered to
                // the callback manager.
                closeDialog();
            }
        });

        // 5. 默认隐私政策协议
        Q1LogUtils.d(ResUtils.getString(R.string.q1_bc_name) + "getCompany:" + configProvider.getCompany());
        // Restored from the saved policy flag before the listener is attached, so this initial set
        // neither saves nor opens the privacy notice.
        agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
                // Every toggle is persisted; unchecking also writes q1_login and shows the default
                // privacy notice again.
                Q1SpUtils.savePolicy(isCheck);
                if (!isCheck) {
                    SpUtils.putBoolean("q1_login", true);
                    loginController.showPrivacyNoticeDefault();
                }
            }
        });
        protocolView.setCheckBox(agreeCheckBox);

        // 6.用户名/密码
        // 初始化账号
        accountAdapter = new AccountAdapter(getContext());
        // Loads remembered accounts right away so the arrow on the username field is shown or
        // hidden before any popup exists.
        refreshAccountHistory();
        passwordEdit.getPasswordEt().setHint(R.string.q1_pass_tip);
        usernameEdit.getAccountEt().setHint(R.string.q1_registered_enter_tip);

        usernameEdit.setMyOnCheckedChangeListener(new AccountEditText.OnCheckedListener() {
            @Override
            public void onChecked() {
                // Each tap alternates between opening and closing the account list.
                historyShowing = !historyShowing;
                if (historyShowing) {
                    showHistoryPopup();
                } else {
                    hideHistory();
                }
            }
        });
        usernameEdit.setClearOnClickListener(new AccountEditText.OnClearClickListener() {
            @Override
            public void onClear() {
                // Clearing the username also empties the password and the session's register pair,
                // and resets the button to register-login (type 1).
                passwordEdit.setText("");
                userSession.saveRegisterAccount("", "");
                setLoginTypeText(1, R.string.q1_registered_login);
            }
        });

        // 7.忘记密码
        findViewById(R.id.tv_forget_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.ACCOUNT_CLICK_FORGER_PW);
                // Uses the same agreement rule as doLogin: blocked only when the protocol row is
                // shown and the box is unchecked.
                if (configProvider.isShowProtocol() && !agreeCheckBox.isChecked()) {
                    showToast(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                username = usernameEdit.getText();
                // Hands the current username text to the retrieve-password dialog.
                loginController.showRetrievePasswordDialog(username);
            }
        });

        // 8.登录按钮
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                String userName = usernameEdit.getText();
                // 上报普通登录按钮统计
                ReportHelper.report(ReportConstants.ACCOUNT_CLICK_LOGIN, ParamBuilder.of(ReportConstants.ACCOUNT, userName));
                doLogin();
            }
        });

        usernameEdit.getAccountEt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Q1LogUtils.d("mEditUserName.getText():" + usernameEdit.getText() + ",SpUtils" + editing);
                // Editing is false while the username equals the saved q1_reg_account. Example:
                // saved "abc123", the user types "abc1234", so editing is true; deleting back to
                // "abc123" sets it false again.
                if (usernameEdit.getText().equals(SpUtils.getString("q1_reg_account"))) {
                    setEditing(false);
                } else {
                    setEditing(true);
                }
                // An empty field, or no saved register account, always clears editing and
                // overrides the comparison above.
                if (TextUtils.isEmpty(usernameEdit.getText()) || TextUtils.isEmpty(SpUtils.getString("q1_reg_account"))) {
                    setEditing(false);
                }

                // An empty username is stored with an empty password; otherwise both trimmed
                // fields go to the session.
                if (TextUtils.isEmpty(usernameEdit.getText())) {
                    userSession.saveRegisterAccount(usernameEdit.getText().trim(), "");
                } else {
                    userSession.saveRegisterAccount(usernameEdit.getText().trim(), passwordEdit.getText().trim());
                }
                // Any username change, including text set by code during pre-fill, sets type 1 and
                // the register-login label.
                setLoginTypeText(1, R.string.q1_registered_login);
                Q1LogUtils.d(" afterTextChanged:" + usernameEdit.getText() + ",isEdit:" + editing);
            }
        });
        passwordEdit.getPasswordEt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Q1LogUtils.d(" mEditPassword.getText():***,SpUtils" + editing);
                // Same rule as the username watcher but against q1_reg_pass; whichever watcher
                // runs last decides editing.
                if (passwordEdit.getText().equals(SpUtils.getString("q1_reg_pass"))) {
                    setEditing(false);
                } else {
                    setEditing(true);
                }
                if (TextUtils.isEmpty(passwordEdit.getText()) || TextUtils.isEmpty(SpUtils.getString("q1_reg_pass"))) {
                    setEditing(false);
                }

                // An empty password clears both parts of the stored register pair, since the
                // username is passed as empty too.
                if (TextUtils.isEmpty(passwordEdit.getText())) {
                    userSession.saveRegisterAccount("", passwordEdit.getText().trim());
                } else {
                    userSession.saveRegisterAccount(usernameEdit.getText().trim(), passwordEdit.getText().trim());
                }
                Q1LogUtils.d("mEditPassword afterTextChanged:***isEdit:" + editing);
            }
        });


    }

    private void setEditing(boolean bool) {
        editing = bool;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_login_dialog;
    }

    /**
     * A default account with a username wins and is filled as a normal login; otherwise
     * fillRandomPassword runs and the button shows register-login.
     */
    private void initDialog() {
        // 1.检查是否需要默认填充随机账号
        // 检查默认填充的账号密码
        AccountInfo.Account account = accountStore.getDefaultAccount();

        // 2.填充用户名和密码
        Q1LogUtils.d("fillAccount::" + account.getUsername());
        if (!TextUtils.isEmpty(account.getUsername())) { // 填充用户名密码
            // 普通登录
            setLoginTypeText(0, R.string.q1_login);
            fillText(account.getUsername(), usernameEdit.getAccountEt());
            fillText(account.getPassword(), passwordEdit.getPasswordEt());
            // Set after filling, because the text watchers recompute editing whenever fillText
            // changes the fields.
            editing = true;
            Q1LogUtils.d("auto account::" + editing);
        } else {
            this.fillRandomPassword();
            setLoginTypeText(1, R.string.q1_registered_login);
        }

    }

    /**
     * Keeps the stored type and the button label changed together.
     */
    private void setLoginTypeText(int loginType, int btnStringId) {
        this.loginType = loginType;
        loginButton.setText(btnStringId);
    }


    /**
     * Rebuilds the list from the store, dropping entries with no password. Example: stored [a(pw),
     * b(""), c(pw)] gives [a, c].
     */
    private void refreshAccountHistory() {
        List<AccountInfo.Account> ls = accountStore.getAccounts();
        accountHistory.clear();
        for (AccountInfo.Account b : ls) {
            // 过滤失效的账号
            if (!TextUtils.isEmpty(b.getPassword())) {
                accountHistory.add(b);
                Q1LogUtils.d("xxxx dispaly account:" + b.getUsername());
            }
        }
        if (accountAdapter != null) {
            accountAdapter.setAccounts(accountHistory);
        }
        // With nothing left, for example after deleting the last account, the arrow is hidden and
        // any open popup is closed.
        updateHistoryVisibility();
    }

    private void updateHistoryVisibility() {
        if (accountHistory.size() > 0) {
            usernameEdit.getCheckBox().setVisibility(View.VISIBLE);
        } else {
            usernameEdit.getCheckBox().setVisibility(View.GONE);
            dismissHistoryPopup();
        }
    }

    private void hideHistory() {
        dismissHistoryPopup();
    }

    private boolean hasHistory() {
        return !accountHistory.isEmpty();
    }

    /**
     * No-op when the popup was never created or is not showing, so the flag and icon change only
     * on a real dismissal.
     */
    private void dismissHistoryPopup() {
        if (historyPopup == null) {
            return;
        }
        if (!historyPopup.isShowing()) {
            return;
        }
        historyPopup.dismiss();
        setHistoryShowing(false);
    }

    /**
     * Keeps the flag and the arrow icon in step: up while open, down while closed.
     */
    private void setHistoryShowing(boolean showing) {
        historyShowing = showing;
        usernameEdit.getCheckBox().setButtonDrawable(showing ? R.mipmap.icon_up : R.mipmap.icon_dwon);
    }

    /**
     * Nothing opens without history; if the popup is already showing, this call closes it instead.
     */
    private void showHistoryPopup() {
        if (!hasHistory()) {
            return;
        }
        if (historyPopup == null) {
            historyPopup = createHistoryPopup();
        }
        if (historyPopup.isShowing()) {
            hideHistory();
            return;
        }
        setHistoryShowing(true);
        // Anchored below the username text field with a vertical offset of -2 pixels.
        historyPopup.showAsDropDown(usernameEdit.getAccountEt(), 0, -2);
    }

    private PopupWindow createHistoryPopup() {
        // Inflated with the current activity from SdkFacade; a new adapter replaces the one from
        // initView and is reloaded before being attached to the list.
        View contentView = LayoutInflater.from(SdkFacade.getInstance().getCurrentActivity()).inflate(R.layout.q1_layout_account_history, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        accountAdapter = new AccountAdapter(getContext());
        refreshAccountHistory();
        listView.setAdapter(accountAdapter);
        accountAdapter.setListener(new AccountAdapter.OnAccountClickListener() {
            @Override
            public void onItemClick(int position, View view, AccountInfo.Account account) {
                // Set directly here; dismissHistoryPopup below also resets it and the arrow icon.
                historyShowing = false;
                username = account.getUsername();

                // Filling fires the username watcher, which sets type 1, so type 0, the login
                // label and editing = true are applied after the fields are filled.
                fillText(username, usernameEdit.getAccountEt());
                passwordEdit.setText(account.getPassword());
                loginType = 0;
                loginButton.setText(R.string.q1_login);
                dismissHistoryPopup();
                editing = true;
            }

            @Override
            public void onDeleteClick(View view, AccountInfo.Account account) {
                // After removal the list is reloaded, which may hide the arrow and close the
                // popup; the fields are cleared only if they hold exactly the deleted pair.
                accountStore.removeAccount(account);
                refreshAccountHistory();
                clearMatchingAccount(account, usernameEdit, passwordEdit);
                showToast(ResUtils.getString(R.string.q1_account_deleted_successfully));
                loginType = 1;
                loginButton.setText(R.string.q1_registered_login);
                editing = true;
            }
        });
        // Width is read from the field at creation time and the popup is reused, so a later resize
        // of the field is not reflected.
        final PopupWindow window = new PopupWindow(contentView, usernameEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so keyboard focus stays on the username field while the list is open.
        window.setOutsideTouchable(false);
        window.setFocusable(false);
        return window;
    }

    private void clearMatchingAccount(AccountInfo.Account deleted, AccountEditText accountEditText, PasswordEditText passwordEditText) {
        // Needs both parts to match: deleting "abc" while the fields show "abc" with another
        // password leaves them as they are.
        if (deleted == null) {
            return;
        }
        // 账号密码都匹配
        if (deleted.getUsername().equals(accountEditText.getText())
                && deleted.getPassword().equals(passwordEditText.getText())) {
            accountEditText.setText("");
            passwordEditText.setText("");
        }
    }

    /**
     * Ignores a null field; after setting the text, the cursor moves to its end.
     */
    private void fillText(String text, EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }




    /**
     * 是否需要填充密码
     */
    private void fillRandomPassword() {

        // Does nothing unless random fill is configured; it then shows the password in clear text,
        // settles storeAccount from the storage permission and fills credentials.
        if (needFillRandomPassword) {
            // 1.填充密码
            passwordEdit.showPassword();
            // 2.存本地
            if (SdkManager.getPermissionHelper().checkPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)){
                // With permission already held, storeAccount is set at once; otherwise it stays
                // false until the request callback answers, so a login sent earlier uses false.
                storeAccount = true;
            } else {
                SdkFacade.getInstance().requestStoragePermission(new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        storeAccount = true;
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        storeAccount = false;
                    }

                    @Override
                    public void onPermissionDeniedPermanently(String permission) {
                        storeAccount = false;
                    }
                });


            }


            Q1LogUtils.d("needFillRandomPassword:" + needFillRandomPassword + ",setNeedFillRandomPassword isEdit::" + editing);
            // With no saved register account the server is asked for a recommended pair; otherwise
            // the saved pair is filled again.
            if (TextUtils.isEmpty(SpUtils.getString("q1_reg_account"))) {
                // 3.推荐账号
                SignedRequests.getRecommendedAccounts(new InnerCallback<RegAccountsEntity>() {
                    @Override
                    public void onSuccess(RegAccountsEntity result, String message) {
                        handleRecommendedAccounts(result, message);
                    }

                    // A null result is still reported as a success but fills nothing.
                    protected void handleRecommendedAccounts(RegAccountsEntity entity, String message) {
                        ReportHelper.report(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_SUC);

                        if (entity == null){
                            return;
                        }
                        editing = false;
                        Q1LogUtils.d("getAccountsRecommend :" + editing);
                        usernameEdit.getAccountEt().setText(entity.getAccount());  // 填充过来的不算编辑
                        passwordEdit.getPasswordEt().setText(entity.getPassword());
                        // Runs after the text watchers have already reacted to the new field
                        // values.
                        userSession.saveRegisterAccount(entity.getAccount(), entity.getPassword());
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // Failure is only reported; the fields stay as they were.
                        ReportHelper.report(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_FAILED);
                    }
                });
            } else {
                // Cleared before filling; the watchers then compare against the same saved values,
                // so editing stays false.
                editing = false;
                Q1LogUtils.d("last account :" + editing);
                usernameEdit.getAccountEt().setText(SpUtils.getString("q1_reg_account"));
                passwordEdit.getPasswordEt().setText(SpUtils.getString("q1_reg_pass"));
            }
        }

    }

    /**
     * 点击登录
     */
    private void doLogin() {

        username = usernameEdit.getText();
        final String password = passwordEdit.getText();

        // Checks run in order (empty account, account format, empty password, password format,
        // agreement, network), and the first failure stops the login.
        if (TextUtils.isEmpty(username)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        if (!StringUtil.checkPwd(username)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
            return;

        }

        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;

        }

        if (!MatcherUtils.matchPass(password)) {
            showToast(ResUtils.getString(R.string.q1_pass_format_err));
            return;
        }

        if (configProvider.isShowProtocol() && !agreeCheckBox.isChecked()) {
            showToast(ResUtils.getString(R.string.q1_user_agreement));
            return;
        }

        // No toast is shown at this step when the network check fails.
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        int callbackLoginType;
        // Example: random fill on and a recommended account sent as filled gives 6; random fill
        // off, or any edit or history pick, gives 5.
        if (!needFillRandomPassword || editing){
            callbackLoginType = 5;
        } else {
            // 未修改过自动填充的随机账号
            callbackLoginType = 6;
        }
        Q1LogUtils.d("needFillRandomPassword:" + needFillRandomPassword + ",edit:" + editing + ",loginType:" + callbackLoginType+"mLoginType:"+loginType);
        DefaultLoginCallback loginCallback = new DefaultLoginCallback.Builder()
                .userName(username)
                .passWord(password).loginType(callbackLoginType)
                .reportType(1)
                .isStorage(storeAccount)
                .build();
        // The request gets the password encrypted with CryptoHelper; the plain text goes only to
        // the callback builder.
        SignedRequests.regLogin(username, CryptoHelper.encrypt(password), loginCallback);
    }
}
