/*
 * Runs the account-and-password login dialog. initView looks up the views, takes the config,
 * presenter, account store, session and permission helper from SdkManager, may prefill a
 * server-recommended or previously saved account, and wires every listener. Text watchers on both
 * fields copy the input into the session through saveRegisterAccount and keep isEditing, which
 * tells whether the fields differ from the saved registration pair. A dropdown popup lists stored
 * accounts that have a password; picking one fills the fields, and deleting one removes it from
 * the store. The login button validates the input and sends regLogin with the encrypted password
 * and a callback whose login type depends on needFillRandomPassword and isEditing.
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
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.impl.AccountServiceImpl;
import com.q1.sdk.service.PermissionHelper;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.UserSession;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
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
 * 描述：账号登录弹窗
 */
public class AccountLoginDialog2 extends BaseDialog {

    private TextView versionText;
    private AccountEditText accountEditText;
    private PasswordEditText passwordEditText;
    private Button loginButton;
    private boolean historyShown = false;  // 账号历史记录是否已展开
    /**
     * Stored accounts that have a non-empty password. The same list instance is handed to the
     * history adapter, so it is cleared and refilled rather than replaced.
     */
    private List<AccountInfo.Account> historyAccounts = new ArrayList<>();
    private AccountAdapter historyAdapter;
    /**
     * Source of the saved accounts shown in the history popup. Accounts deleted from the popup are
     * removed here.
     */
    private AccountServiceImpl accountStore;
    private AccountPresenter loginPresenter;
    private ConfigService loginConfig;
    private String username;

    private CheckBox agreeCheckBox;

    private PopupWindow historyPopup;
    private PermissionHelper permissionChecker;
    private ProtocolTextView protocolTextView;
    private RelativeLayout protocolLayout;
    /**
     * Receives the current account and password through saveRegisterAccount on every field change,
     * on clear, and after a recommended account arrives.
     */
    private UserSession accountCache;
    private ImageView closeButton;
    private Boolean storeAccount = false;  // 是否可存储账号
    private boolean isEditing = false;  // 是否编辑了账号或者密码
    /**
     * Read once from the config in initView. It decides whether fillRecommendedAccount prefills
     * anything and, together with isEditing, which login type attemptLogin sends.
     */
    private boolean needFillRandomPassword;
    /**
     * Device support for one-key login, captured once in initView. The back button needs both this
     * and the config switch to go to one-key login.
     */
    private boolean oneKeyLoginEnabled;




    @Override
    protected void initView() {
        // Called before checkSupported further down, whose result is kept in oneKeyLoginEnabled
        // for the back button.
        SdkManager.getOneKeyLoginManager().refreshSupport();
        // 显示账号登录弹窗
        ReportHelper.report(ReportConstants.SHOW_QUICK_LOGIN_UI);
        oneKeyLoginEnabled = SdkManager.getOneKeyLoginManager().checkSupported();
        versionText = (TextView) findViewById(R.id.tv_ver);
        versionText.setText(Q1Utils.getVersion());

        loginButton = (Button) findViewById(R.id.btn_login);
        accountEditText = (AccountEditText) findViewById(R.id.edit_username);
        passwordEditText = (PasswordEditText) findViewById(R.id.edit_password);

        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree);
        protocolTextView = (ProtocolTextView) findViewById(R.id.tv_protocol);
        protocolLayout = (RelativeLayout) findViewById(R.id.rl_protocol);

        // 初始化数据
        loginConfig = SdkManager.getSdkConfig();
        loginPresenter = SdkManager.getAccountPresenter();
        accountStore = SdkManager.getAccountStore();
        accountCache = SdkManager.getUserSession();
        permissionChecker = SdkManager.getPermissionHelper();

        // Must be read before initDialog runs below, because fillRecommendedAccount checks this
        // flag.
        needFillRandomPassword = loginConfig.isNeedFillRandomPassword();

        closeButton = (ImageView) findViewById(R.id.iv_login_close);
        if (loginConfig.isShowCloseButton()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        if (loginConfig.isShowProtocol()) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        SpUtils.putInt("q1_login_page", 2);

        // 初始化登录dialog
        initDialog();

        // 返回按钮监听
        findViewById(R.id.iv_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击按钮上报
                ReportHelper.report(ReportConstants.ACCOUNT_CLICK_BACK_ONEKEY);

                // One-key login is shown only if the device supports it and the config enables it.
                // Otherwise the user goes back to the main login page. Either way this dialog is
                // closed first.
                if (oneKeyLoginEnabled && loginConfig.isOneKeyLoginEnabled()) {   // 开启了一键登录
                    closeDialog();
                    loginPresenter.loginOneKey();
                } else {
                    closeDialog();
                    loginPresenter.showOtherLoginDialog();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报关闭按钮点击
                ReportHelper.report(ReportConstants.SHOW_QUICK_CLICK_CLOSE);
                // Tells the login callback that login was cancelled, passing code 1000, no data
                // and the cancel message, before the dialog closes.
                CallbackManager.getInstance().onLoginResult(1000,
                        null,
                        ResUtils.getString(R.string.q1_login_response_cancal));
                closeDialog();
            }
        });

        Q1LogUtils.d(ResUtils.getString(R.string.q1_bc_name) + "getCompany:" + loginConfig.getCompany());
        // 获取上次选中状态
        agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        // 监听checkbox选中状态
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 保存协议的选中状态
                Q1SpUtils.savePolicy(isChecked);  // 保存状态
                // Every change is persisted. Only unchecking also sets the q1_login flag and shows
                // the privacy notice; checking just saves the state.
                if (!isChecked) {
                    SpUtils.putBoolean("q1_login", true);
                    loginPresenter.showPrivacyNoticeDefault();
                }
            }
        });

        // 协议相关
        protocolTextView.setCheckBox(agreeCheckBox);

        // 初始化账号历史记录
        historyAdapter = new AccountAdapter(getContext());
        // Runs after the adapter exists so the filtered list reaches it. With no stored accounts
        // that have a password, this also hides the dropdown arrow.
        refreshHistoryAccounts();
        passwordEditText.getPasswordEt().setHint(R.string.q1_pass_tip);
        accountEditText.getAccountEt().setHint(R.string.q1_registered_enter_tip);
        accountEditText.setMyOnCheckedChangeListener(new AccountEditText.OnCheckedListener() {
            @Override
            public void onChecked() {
                // The flag is flipped first and then decides whether to open or close. togglePopup
                // and dismissPopup set it again through setDropdownState when the popup really
                // changes, while togglePopup returns without touching it when there is no history.
                historyShown = !historyShown;
                if (historyShown) {
                    togglePopup();
                } else {
                    hidePopupWindow();
                }
            }
        });

        accountEditText.setClearOnClickListener(new AccountEditText.OnClearClickListener() {
            @Override
            public void onClear() {
                // 清空密码并保存
                passwordEditText.setText("");
                // Clears the session pair and goes back to the registration label, since the
                // fields no longer hold a known account.
                accountCache.saveRegisterAccount("", "");
                // 将游客注册转变为注册
                setLoginButtonText(R.string.q1_registered);

            }
        });

        // 点击忘记密码
        findViewById(R.id.tv_forget_pass).setVisibility(View.GONE);
        findViewById(R.id.tv_forget_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报忘记密码按钮的点击
                ReportHelper.report(ReportConstants.ACCOUNT_CLICK_FORGER_PW);

                // The same agreement gate as in attemptLogin: when the protocol is shown it must
                // be accepted before the retrieve-password dialog opens with the typed account.
                if (loginConfig.isShowProtocol() && !agreeCheckBox.isChecked()) {
                    showToast(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }

                username = accountEditText.getText();
                loginPresenter.showRetrievePasswordDialog(username);
            }
        });
        // 点击登录按钮
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报账号登录的点击事件
                String username = accountEditText.getText();
                // The report carries the raw typed account before any validation; attemptLogin
                // reads the fields again itself.
                ReportHelper.report(ReportConstants.ACCOUNT_CLICK_LOGIN
                        , ParamBuilder.of(ReportConstants.ACCOUNT, username));
                attemptLogin();
            }
        });

        accountEditText.getAccountEt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Q1LogUtils.d("mEditUserName.getText():" + accountEditText.getText() + ",SpUtils" + isEditing);
                // isEditing ends up true only when the typed account is non-empty, a saved account
                // exists and the two differ. For example, saved abc12 and typed abc123 gives true,
                // while an empty field or no saved account gives false.
                if (accountEditText.getText().equals(SpUtils.getString("q1_reg_account"))) {
                    setEditing(false);
                } else {
                    setEditing(true);
                }
                if (TextUtils.isEmpty(accountEditText.getText()) || TextUtils.isEmpty(SpUtils.getString("q1_reg_account"))) {
                    setEditing(false);
                }
                // 账号为空时不保存密码
                if (TextUtils.isEmpty(accountEditText.getText())) {
                    // With an empty account the password is not kept, so the session gets an empty
                    // pair.
                    accountCache.saveRegisterAccount(accountEditText.getText().trim(), "");
                } else {
                    accountCache.saveRegisterAccount(accountEditText.getText().trim(), passwordEditText.getText().trim());
                }
                // 账号变化需置为注册
                setLoginButtonText(R.string.q1_registered);
                Q1LogUtils.d(" afterTextChanged:" + accountEditText.getText() + ",isEdit:" + isEditing);
            }
        });

        passwordEditText.getPasswordEt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Q1LogUtils.d(" mEditPassword.getText():***,SpUtils" + isEditing);
                // Same rule as the account watcher, but compared against the saved password. Both
                // watchers write the one isEditing flag, so whichever field changed last decides
                // it.
                if (passwordEditText.getText().equals(SpUtils.getString("q1_reg_pass"))) {
                    setEditing(false);
                } else {
                    setEditing(true);
                }
                if (TextUtils.isEmpty(passwordEditText.getText()) || TextUtils.isEmpty(SpUtils.getString("q1_reg_pass"))) {
                    setEditing(false);
                }

                if (TextUtils.isEmpty(passwordEditText.getText())) {
                    // An empty password is saved together with an empty account. A non-empty
                    // password is saved with the current account instead.
                    accountCache.saveRegisterAccount("", passwordEditText.getText().trim());
                } else {
                    accountCache.saveRegisterAccount(accountEditText.getText().trim(), passwordEditText.getText().trim());
                }

                Q1LogUtils.d("mEditPassword afterTextChanged:***isEdit:" + isEditing);
            }
        });
    }

    private void setEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_login_dialog;
    }

    /**
     * 初始化Dialog view
     */
    private void initDialog() {

        // 填充推荐账号，并设置登录按钮的文案
        fillRecommendedAccount();
        // Always ends on the registration label, whether or not an account was prefilled.
        setLoginButtonText(R.string.q1_registered);
    }

    private void setLoginButtonText(int resId) {
        loginButton.setText(resId);
    }

    /**
     * 刷新历史记录列表
     */
    private void refreshHistoryAccounts() {
        // Accounts without a password are left out, so only accounts that can be refilled in full
        // appear in the popup.
        List<AccountInfo.Account> accounts = accountStore.getAccounts();
        historyAccounts.clear();

        for (AccountInfo.Account account : accounts) {
            if (!TextUtils.isEmpty(account.getPassword())) {
                historyAccounts.add(account);
            }
        }
        if (historyAdapter != null) {
            historyAdapter.setAccounts(historyAccounts);
        }

        // Runs after the list is rebuilt so the arrow and popup match the new count.
        updateHistoryArrow();
    }

    private void updateHistoryArrow() {
        // The arrow shows only when there is at least one account. When the last one is deleted,
        // the arrow is hidden and any open popup is closed.
        if (historyAccounts.size() > 0) {
            accountEditText.getCheckBox().setVisibility(View.VISIBLE);
        } else {
            accountEditText.getCheckBox().setVisibility(View.GONE);
            dismissPopup();
        }
    }

    private void hidePopupWindow() {
        dismissPopup();
    }

    private boolean hasHistoryAccounts() {
        return !historyAccounts.isEmpty();
    }

    /**
     * 隐藏历史记录
     */
    private void dismissPopup() {
        // Does nothing when the popup was never created or is already closed. In that case
        // setDropdownState is not called and the flag is left as it is.
        if (historyPopup == null) {
            return;
        }

        if (!historyPopup.isShowing()) {
            return;
        }

        historyPopup.dismiss();
        setDropdownState(false);
    }

    private void setDropdownState(boolean isOpen) {
        historyShown = isOpen;
        // Keeps the flag and the arrow icon in step: up when open, down when closed.
        accountEditText.getCheckBox().setButtonDrawable(isOpen ? R.mipmap.icon_up : R.mipmap.icon_dwon);
    }

    /**
     * 切换历史记录列表展开和收起
     */
    private void togglePopup() {
        // With no history there is nothing to show, so the popup is not even created.
        if (!hasHistoryAccounts()) {
            return;
        }

        // 创建历史记录 pop view
        if (historyPopup == null) {
            historyPopup = createPopupWindow();
        }
        // A request while the popup is already open closes it instead.
        if (historyPopup.isShowing()) {
            hidePopupWindow();
            return;
        }

        setDropdownState(true);

        // Anchored under the account input and shifted up by 2 pixels.
        historyPopup.showAsDropDown(accountEditText.getAccountEt(), 0, -2);
    }

    /**
     * 初始化历史记录
     */
    private PopupWindow createPopupWindow() {
        // Inflated from SdkFacade's current activity rather than the dialog context.
        View view = LayoutInflater.from(SdkFacade.getInstance().getCurrentActivity()).inflate(R.layout.q1_layout_account_history, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        // Replaces the adapter made in initView and refills it, so the adapter bound to this
        // ListView holds the current list and carries the click listener below.
        historyAdapter = new AccountAdapter(getContext());
        refreshHistoryAccounts();

        listView.setAdapter(historyAdapter);
        historyAdapter.setListener(new AccountAdapter.OnAccountClickListener() {
            @Override
            public void onItemClick(int position, View view, AccountInfo.Account account) {
                // Setting the account text fires its watcher, which resets the button to the
                // registration label and recomputes isEditing. The login label and isEditing true
                // are therefore set after the fields are filled.
                historyShown = false;
                username = account.getUsername();
                setTextAndSelectEnd(username, accountEditText.getAccountEt());
                passwordEditText.setText(account.getPassword());
                loginButton.setText(R.string.q1_login);
                dismissPopup();
                isEditing = true;
            }

            @Override
            public void onDeleteClick(View view, AccountInfo.Account account) {
                // Removes the account from the store and rebuilds the list, which hides the arrow
                // and closes the popup if it was the last one. The fields are then cleared only if
                // they still show this account.
                accountStore.removeAccount(account);
                refreshHistoryAccounts();
                clearMatchingCredentials(account, accountEditText, passwordEditText);
                showToast(ResUtils.getString(R.string.q1_account_deleted_successfully));
                loginButton.setText(R.string.q1_registered);
                isEditing = true;
            }
        });

        PopupWindow historyPop = new PopupWindow(view, accountEditText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        // The popup is neither focusable nor closed by outside touches. Within this class it
        // closes only through dismissPopup: the arrow, a pick, or deleting the last account.
        historyPop.setOutsideTouchable(false);
        historyPop.setFocusable(false);

        return historyPop;
    }

    /**
     * 删除选中的账号和密码
     */
    private void clearMatchingCredentials(AccountInfo.Account acc, AccountEditText usernameView, PasswordEditText passwordView) {
        if (acc == null) {
            return;
        }

        // Both the account and the password must equal the field text. For example, deleting abc
        // while the fields show abc with another password leaves the fields unchanged.
        if (acc.getUsername().equals(usernameView.getText()) && acc.getPassword().equals(passwordView.getText())) {
            usernameView.setText("");
            passwordView.setText("");
        }
    }

    private void setTextAndSelectEnd(String text, EditText editText) {
        if (editText == null) {
            return;
        }

        editText.setText(text);
        // Moves the caret to the end of the new text.
        editText.setSelection(editText.getText().length());
    }
    /**
     * 获取服务审推荐账号和密码
     */
    private void fillRecommendedAccount() {
        // Only runs when the config asks for it; otherwise the fields start empty and storeAccount
        // stays false.
        if (needFillRandomPassword) { // 服务器推荐游客注册
            // Shows the password as plain text so the prefilled password is visible.
            passwordEditText.showPassword();

            // 判断是否拥有读写文件的权限(主要是SD卡的权限)
            if (SdkManager.getPermissionHelper().checkPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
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
            Q1LogUtils.d("needFillRandomPassword:" + needFillRandomPassword + ",setNeedFillRandomPassword isEdit::" + isEditing);

            // With no saved account, the server is asked for a recommended pair; otherwise the
            // saved pair is filled back in.
            if (TextUtils.isEmpty(SpUtils.getString("q1_reg_account"))) {
                SignedRequests.getRecommendedAccounts(new InnerCallback<RegAccountsEntity>() {
                    @Override
                    public void onSuccess(RegAccountsEntity regAccountRsp, String ext) {
                        ReportHelper.report(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_SUC);
                        if (regAccountRsp == null) {
                            return;
                        }
                        // Reset before the fields are set. The text watchers also run on these
                        // setText calls and recompute the flag.
                        isEditing = false;
                        Q1LogUtils.d("getAccountsRecommend :" + isEditing);
                        accountEditText.getAccountEt().setText(regAccountRsp.getAccount());
                        passwordEditText.getPasswordEt().setText(regAccountRsp.getPassword());
                        // Saved after both fields are set, so the session holds the complete
                        // recommended pair.
                        accountCache.saveRegisterAccount(regAccountRsp.getAccount(), regAccountRsp.getPassword());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ReportHelper.report(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_FAILED);
                    }
                });
            } else {
                // The refilled fields equal the saved values, so the watchers keep isEditing false
                // and a login without edits still takes the prefill login type.
                isEditing = false;
                Q1LogUtils.d("last account :" + isEditing);

                accountEditText.getAccountEt().setText(SpUtils.getString("q1_reg_account"));
                passwordEditText.getPasswordEt().setText(SpUtils.getString("q1_reg_pass"));
            }
        }
    }

    /**
     * 登录框 校验逻辑（校验账号密码）
     */
    private void attemptLogin() {
        // Checks run in order, and the first failure shows its toast and stops: empty account,
        // account format via StringUtil.checkPwd, empty password, password format, then agreement
        // and network.
        username = accountEditText.getText();
        String password = passwordEditText.getText();

        // 校验账号和密码
        if (TextUtils.isEmpty(username)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
        } else if (!StringUtil.checkPwd(username)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
        } else if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
        } else if (!MatcherUtils.matchPass(password)) {
            showToast(ResUtils.getString(R.string.q1_pass_format_err));
        } else {
            if (loginConfig.isShowProtocol() && !agreeCheckBox.isChecked()) {
                showToast(ResUtils.getString(R.string.q1_user_agreement));
                return;
            }

            // 网络连接检测
            if (!NetworkChecker.isNetworkAvailable()) {
                // When offline, this method returns without showing a toast of its own.
                return;
            }

            int loginType;
            // Type 6 is used only when prefill is on and the fields still hold the prefilled or
            // saved pair; any edit or history pick gives 5. For example, needFillRandomPassword
            // true plus a history pick, which sets isEditing true, gives 5.
            if (needFillRandomPassword && !isEditing) {
                loginType = 6;
            } else {
                loginType = 5;
            }
            Q1LogUtils.d("needFillRandomPassword:" + needFillRandomPassword + ",edit:" + isEditing + ",loginType:" + loginType);
            // The callback keeps the plain password, and takes storeAccount as isStorage, using
            // its value at this moment.
            DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                    .userName(username)
                    .passWord(password)
                    .loginType(loginType)
                    .reportType(1)
                    .isStorage(storeAccount)
                    .build();

            // Only the password is encrypted with CryptoHelper before sending; the account is sent
            // as typed.
            SignedRequests.regLogin(username, CryptoHelper.encrypt(password), callback);
        }
    }
}
