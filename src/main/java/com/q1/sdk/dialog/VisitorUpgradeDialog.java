/*
 * Lets a visitor account upgrade in one of two ways: binding a phone number with an SMS code, or
 * registering a named account with a password. The two ways appear as tabs that showLoginType
 * switches between. The SDK config's upgrade type picks the first tab, and the register tab is
 * offered only when account upgrade is enabled. The register tab is wired once, may prefill a
 * recommended or stored account, and records in accountEdited whether the user changed it, which
 * sets the login type sent with the registration. The bind tab validates the phone and code,
 * requests captchas, binds the mobile and then refreshes tokens, while the constructor's pay flag
 * and source code decide what the "next time" link does.
 */
package com.q1.sdk.dialog;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.UserSession;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;

public class VisitorUpgradeDialog extends BaseDialog {

    private TextView nextTimeText;

    private Button confirmButton;

    private RelativeLayout personalityContainer;
    private RelativeLayout bindPhoneContainer;
    private TextView personalityUpgradeText;
    private TextView bindPhoneText;
    private LinearLayout bindPhoneLayout;
    private View bindPhoneView;
    private LinearLayout personalityUpgradeLayout;
    private View personalityUpgradeView;

    private ConfigService sdkConfig;
    private AccountPresenter presenter;
    private String accountName;

    private PasswordEditText passwordInput;
    private LineEditText accountInput;
    private LineEditText phoneInput;
    private LineEditText codeInput;

    /**
     * Refreshed from the phone field by checkPhoneInput and checkPhoneFormat; the captcha request,
     * bindMobile and saveLoginInfo all read it, so one of those checks must run first.
     */
    private String phoneNumber;
    private Button requestCodeButton;
    /**
     * Read once from config in initView; it gates the account prefill, the two text watchers and
     * login type 6 in registerAccount.
     */
    private boolean visitorUpgradeEnabled;
    /**
     * Set synchronously when the storage permission is already held, otherwise later by the
     * permission callbacks; whatever it holds when registration is sent is passed as isStorage.
     */
    private Boolean permissionGranted = false;
    /**
     * Shared by both text watchers, so the field changed last decides the value. For example,
     * editing the account away from the stored one sets true, and then typing the stored password
     * back sets false again.
     */
    boolean accountEdited = false;
    /**
     * Guards the one-time wiring in showRegisterUi; the tab visibility changes above the guard
     * still run on every switch.
     */
    private boolean registerUiReady;

    /**
     * True when the dialog was opened from a payment flow; it changes the "next time" label and
     * routes that link to handleVisitorPay.
     */
    private boolean isVisitorPay;
    /**
     * Compared with 117 (hides the "next time" link, as passed by AddictionDialog) and 115 (the
     * link clears the user session instead of closing).
     */
    private int sourceCodeValue;

    public VisitorUpgradeDialog(boolean isVisitorPay, int sourceCodeValue) {
        this.isVisitorPay = isVisitorPay;
        this.sourceCodeValue = sourceCodeValue;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_visitor_upgrade;
    }

    @Override
    protected void initView() {
        bindPhoneLayout = findViewById(R.id.ll_bind_phone);
        personalityUpgradeLayout = findViewById(R.id.ll_personality_upgrade);
        bindPhoneText = findViewById(R.id.tv_bind_phone);
        bindPhoneView = findViewById(R.id.view_bind_phone);
        bindPhoneContainer = findViewById(R.id.rl_bind_phone);
        personalityUpgradeText = findViewById(R.id.tv_personality_upgrade);
        personalityUpgradeView = findViewById(R.id.view_personality_upgrade);
        personalityContainer = findViewById(R.id.rl_personality);
        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        nextTimeText = findViewById(R.id.tv_next_time);
        requestCodeButton = findViewById(R.id.btn_request_code);
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        presenter = SdkManager.getAccountPresenter();
        sdkConfig = SdkManager.getSdkConfig();
        accountInput = findViewById(R.id.edit_username);
        passwordInput = findViewById(R.id.edit_password);
        passwordInput.setHint(ResUtils.getString(R.string.q1_password_hint));
        passwordInput.enableToggle();
        visitorUpgradeEnabled = sdkConfig.isVisitorUpgradeEnabled();
        //类型3时按配置选择升级方式
        int type = sdkConfig.getUpgradeType();
        // Type 3 is resolved from the preference flags. Bind phone is checked last and wins, so
        // with both flags true the type becomes 1. With neither flag set it stays 3, which
        // showLoginType treats as the bind phone tab.
        if (type==3){
            if (sdkConfig.isRegisterPreferred()){
                type=2;
            }
            if (sdkConfig.isBindPhonePreferred()){
                type=1;
            }
        }
        showLoginType(type);

        bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginType(1);
            }
        });

        personalityUpgradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginType(2);
            }
        });

        // Pay mode 3 and 2 change the label only when paying; any other mode keeps the layout's
        // text. The 117 check applies only when not paying.
        if (isVisitorPay) {
            if (sdkConfig.getPayMode() == 3) {
                nextTimeText.setText(R.string.q1_cancel_pay);
            }
            if (sdkConfig.getPayMode() == 2) {
                nextTimeText.setText(R.string.q1_direct_payment);
            }
        } else if (sourceCodeValue == 117) {
            nextTimeText.setVisibility(View.GONE);
        }

        nextTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.UPGRADE_BIND_PHONE_CLICK_NEXT_TIME);
                Q1LogUtils.d("isVisitorPay" + isVisitorPay);
                if (isVisitorPay) {
                    handleVisitorPay();
                } else {
                    // Clears the session without closing the dialog here, unlike the other non-pay
                    // sources.
                    if (sourceCodeValue == 115) {
                        SdkManager.getUserSession().clearSession();
                    } else {
                        closeDialog();
                    }
                }
                // The bind-phone flag is reset whichever branch ran, including when
                // handleVisitorPay returns early.
                clearBindPhoneFlag();
            }
        });

        setClickListenerById(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
                clearBindPhoneFlag();
            }
        });

    }

    //显示登录方式ui
    private void showLoginType(int type) {
        // Any type other than 2, or type 2 while account upgrade is disabled, falls back to the
        // bind phone tab.
        if (type == 2 && isRegisterSupported()) {
            ReportHelper.report(ReportConstants.SHOW_UPGRADE_REGISTER_ACCOUNT_UI);
            showRegisterUi();
        } else {
            ReportHelper.report(ReportConstants.SHOW_UPGRADE_BIND_PHONE_UI);
            showBindPhoneUi();
        }

    }
    //显示游戏账号升级ui
    private void showRegisterUi() {

        bindPhoneContainer.setVisibility(View.GONE);
        personalityContainer.setVisibility(View.VISIBLE);
        bindPhoneView.setVisibility(View.INVISIBLE);
        personalityUpgradeView.setVisibility(View.VISIBLE);
        focusEditText(accountInput.getEditText());

        bindPhoneText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        personalityUpgradeText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        // 注册区只初始化一次：再次切到此页时保留已输入的账号密码，不重复请求和添加监听
        if (registerUiReady) return;
        registerUiReady = true;
        accountInput.setClearOnClickListener(new LineEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the account also blanks the password, empties the saved register
                // account and sets q1_edit_save.
                passwordInput.setText("");
                SdkManager.getUserSession().saveRegisterAccount("", "");
                SpUtils.putBoolean("q1_edit_save",true);
            }
        });
        accountInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    //检查账号是否存在
                    checkAccountExists();
                }
            }
        });

        // The confirm button is only looked up and wired here, so it has no listener until the
        // register tab is shown once.
        confirmButton = findViewById(R.id.btn_confirm);

        if (visitorUpgradeEnabled) {
            UserSession session = SdkManager.getUserSession();
            // If the permission is missing, the request is asynchronous, and permissionGranted
            // stays false until a callback arrives.
            if (SdkManager.getPermissionHelper().checkPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
                permissionGranted = true;
            } else {
                SdkFacade.getInstance().requestStoragePermission(new PermissionCallback() {

                    @Override
                    public void onPermissionGranted(String permission) {
                        permissionGranted = true;
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        permissionGranted = false;
                    }

                    @Override
                    public void onPermissionDeniedPermanently(String message) {
                        permissionGranted = false;
                    }
                });
            }
            // A recommended account is fetched only when no q1_reg_account value is stored;
            // otherwise the stored account and password are put back into the fields.
            if (TextUtils.isEmpty(SpUtils.getString("q1_reg_account"))) {
                SignedRequests.getRecommendedAccounts(new InnerCallback<RegAccountsEntity>() {

                    @Override
                    public void onSuccess(RegAccountsEntity result, String msg) {
                        handleRecommendAccount(result, msg);
                    }

                    public void handleRecommendAccount(RegAccountsEntity result, String msg) {
                        ReportHelper.report(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_SUC);
                        // A null result leaves the fields and the saved register account
                        // untouched.
                        if (result == null) {
                            return;
                        }
                        accountInput.setText(result.getAccount());
                        passwordInput.setText(result.getPassword());
                        session.saveRegisterAccount(result.getAccount(), result.getPassword());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ReportHelper.report(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_FAILED);
                    }
                });
            } else {
                accountInput.setText(SpUtils.getString("q1_reg_account"));
                passwordInput.setText(SpUtils.getString("q1_reg_pass"));
            }


            accountInput.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Q1LogUtils.d("mEditUserName.getText():" + accountInput.getText() + ",SpUtils" + SpUtils.getString("q1_reg_account"));
                    // Sets accountEdited when the text differs from the stored account, then
                    // forces it false if either value is empty. For example, stored "abc" and
                    // typed "abcd" gives true, while an empty field gives false.
                    if (accountInput.getText().equals(SpUtils.getString("q1_reg_account"))) {
                        setAccountEdited(false);
                    } else {
                        setAccountEdited(true);
                    }
                    if (TextUtils.isEmpty(accountInput.getText())||TextUtils.isEmpty(SpUtils.getString("q1_reg_account"))) {
                        setAccountEdited(false);
                    }
                    // An emptied account is saved with an empty password; otherwise both trimmed
                    // fields are saved.
                    if (TextUtils.isEmpty(accountInput.getText())) {
                        session.saveRegisterAccount(accountInput.getText().trim(),"");
                    }else {
                        session.saveRegisterAccount(accountInput.getText().trim(), passwordInput.getText().trim());
                    }
                    Q1LogUtils.d(" afterTextChanged:" + accountInput.getText()+SpUtils.getBoolean("q1_edit_save"));
                }
            });

            passwordInput.getPasswordEt().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Q1LogUtils.d(" mEditPassword.getText() changed");
                    // Same rule as the account watcher but compared with the stored password
                    // q1_reg_pass.
                    if (passwordInput.getText().equals(SpUtils.getString("q1_reg_pass"))) {
                        setAccountEdited(false);
                    } else {
                        setAccountEdited(true);
                    }
                    if (TextUtils.isEmpty(passwordInput.getText())||TextUtils.isEmpty(SpUtils.getString("q1_reg_pass"))) {
                        setAccountEdited(false);
                    }
                    // When the password is emptied, the account is saved as empty too, since both
                    // arguments are blank.
                    if (TextUtils.isEmpty(passwordInput.getText())) {
                        session.saveRegisterAccount("",passwordInput.getText().trim());
                    }else {
                        session.saveRegisterAccount(accountInput.getText().trim(), passwordInput.getText().trim());
                    }
                    Q1LogUtils.d("mEditPassword afterTextChanged:" + SpUtils.getBoolean("q1_edit_save"));
                }
            });
        }



        // The label and click listener are applied whether or not visitor upgrade is enabled.
        confirmButton.setText(ResUtils.getString(R.string.q1_register_bind));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountInput.getText();
                String accountId;

                // An 11-digit account is masked only for the report; registerAccount reads the raw
                // field text again.
                if (MatcherUtils.isNumber11(account)) {
                    accountId = StringUtil.getStarMobile(account);
                } else {
                    accountId = account;
                }

                ReportHelper.report(ReportConstants.UPGRADE_REGISTER_CLICK_REG_BIND,
                        ParamBuilder.of(ReportConstants.ACCOUNT, accountId));
                registerAccount();
            }
        });
    }

    private void setAccountEdited(boolean accountEdited) {
        this.accountEdited = accountEdited;
    }

    private void focusEditText(EditText editText) {
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    //绑定手机号码ui
    private void showBindPhoneUi() {
        bindPhoneContainer.setVisibility(View.VISIBLE);
        personalityContainer.setVisibility(View.GONE);
        bindPhoneView.setVisibility(View.VISIBLE);
        personalityUpgradeView.setVisibility(View.INVISIBLE);
        focusEditText(phoneInput.getEditText());


        bindPhoneText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        personalityUpgradeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));


        // Without account upgrade, the register tab is hidden and the bind tab's underline and
        // colour are turned off, leaving no tab highlight.
        if (!isRegisterSupported()) {
            personalityUpgradeLayout.setVisibility(View.GONE);
            bindPhoneView.setVisibility(View.INVISIBLE);
            bindPhoneText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        }

        // These listeners are reassigned each time the bind tab is shown; setOnClickListener
        // replaces the previous one, so clicks are not doubled.
        findViewById(R.id.btn_request_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.UPGRADE_BIND_PHONE_CLICK_CAPTCHA,
                        ParamBuilder.of(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneInput.getText())));
                if (!checkPhoneInput()) {
                    return;
                }
                if (!NetworkChecker.isNetworkAvailable()) {
                    return;
                }
                // Marks a bind in progress before the captcha request; the back button, the "next
                // time" link and the bind button reset it.
                SpUtils.putBoolean("q1_visitor_bind_phone", true);
                // The phone is sent encrypted; the same value 5 goes to DefaultCodeCallback along
                // with the button it drives.
                SignedRequests.requestCaptcha(CryptoHelper.encrypt(phoneNumber), 5,
                        new DefaultCodeCallback(5, requestCodeButton, null));
            }
        });

        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ReportHelper.report(ReportConstants.UPGRADE_BIND_PHONE_CLICK_BIND, ParamBuilder.create()
                        .put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneInput.getText()))
                        .put(ReportConstants.CAPTCHA, codeInput.getText())
                        .build());
                // The flag is cleared before bindPhone validates, so it is reset even when the
                // input is rejected.
                clearBindPhoneFlag();
                bindPhone();
            }
        });
        //手机号码
        phoneInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // An empty field passes checkPhoneFormat silently; only non-empty text that is not
                // 11 digits shows a toast.
                if (!hasFocus) {
                    checkPhoneFormat();
                }
            }
        });
        //验证码
        codeInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // checkCodeInput checks the phone first, so leaving the code field while the phone
                // is empty shows the phone prompt, not a code prompt.
                if (!hasFocus) {
                    checkCodeInput();
                }
            }
        });

    }

    private void handleVisitorPay() {
        // Pay mode 3 reports code 1001 as a cancellation and closes; other modes try to resume the
        // stored free payment.
        if (sdkConfig.getPayMode() == 3) {
            CallbackManager.getInstance().dispatchFreeResult(1001, "支付取消");
            closeDialog();
            return;
        }
        PayParams params = (PayParams) SdkFacade.getInstance().getExtra("freeParams", null);
        // With no stored "freeParams", the dialog stays open and nothing is dispatched.
        if (params == null) {
            return;
        }
        // The payment is shown before the extra is removed, so the params are still present while
        // showPay runs.
        presenter.showPay(params);
        SdkFacade.getInstance().removeExtra("freeParams");
    }


    private void clearBindPhoneFlag() {
        SpUtils.putBoolean("q1_visitor_bind_phone", false);
    }


    private boolean checkPhoneInput() {
        phoneNumber = phoneInput.getText();
        // Assigns phoneNumber before validating, so later callers read the text as it was at this
        // check.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        if (!checkPhoneFormat()) {
            return false;
        }
        return true;
    }

    private boolean checkPhoneFormat() {
        phoneNumber = phoneInput.getText();
        // Empty input returns true here; emptiness is left to checkPhoneInput.
        if (!TextUtils.isEmpty(phoneNumber) && (!MatcherUtils.isNumber11(phoneNumber))) {
            showToast(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }


    private boolean checkCodeInput() {
        String code = codeInput.getText();
        if (!checkPhoneInput()) {
            return false;
        }

        if (TextUtils.isEmpty(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return false;
        }

        // The code must pass isNumber4 after the phone is valid and the code is non-empty; each
        // failure shows its own toast and stops at the first.
        if (!MatcherUtils.isNumber4(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    /**
     * Read from config on each call rather than cached like visitorUpgradeEnabled.
     */
    private boolean isRegisterSupported() {
        return SdkManager.getSdkConfig().isAccountUpgradeEnabled();
    }

    //绑定手机号
    private void bindPhone() {
        // Read before validation; checkCodeInput validates the same field text.
        String code = codeInput.getText();
        if (!checkCodeInput()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }

        // Relies on checkCodeInput having just refreshed phoneNumber; account upgrade state is
        // passed as the third argument.
        SignedRequests.bindMobile(CryptoHelper.encrypt(phoneNumber), code,
                SdkManager.getSdkConfig().isAccountUpgradeEnabled(), new InnerCallback<String>() {
                            @Override
                            public void onSuccess(String result, String msg) {
                                handleBindPhoneSuccess(result, msg);
                            }

                            public void handleBindPhoneSuccess(String result, String msg) {
                                ReportHelper.report(ReportConstants.REQUEST_UPGRADE_BIND_PHONE_SUC, ReportHelper.resultParams(msg, 0));
                                //直接登录
                                saveLoginInfo();
                                // Stores login type 1 with the phone first, then refreshes tokens
                                // so the default login callback completes the sign-in.
                                SignedRequests.refreshTokens(new DefaultLoginCallback(), true);
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                ReportHelper.report(ReportConstants.REQUEST_UPGRADE_BIND_PHONE_FAILED, ReportHelper.resultParams(msg, errorCode));
                                // Error 1006 is handled like a partial success: login info is
                                // saved and the presenter re-checks the user. Any other error just
                                // shows the server message.
                                if (errorCode == 1006) {
                                    saveLoginInfo();
                                    presenter.checkUserInfo();
                                } else {
                                    showToast(msg);
                                }
                            }
                        }
        );
    }

    private void saveLoginInfo() {
        // Login type 1 here marks a phone login, as opposed to 5 or 6 used for account
        // registration.
        Q1SpUtils.saveLoginType(1);
        Q1SpUtils.savePhone(phoneNumber);
    }

    //注册游戏账号
    private void registerAccount() {
        accountName = accountInput.getText();
        String password = passwordInput.getText();
        // Checks run in this order: empty account, account format, empty password, password
        // format, network. The first failure shows its toast and returns.
        if (TextUtils.isEmpty(accountName)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        if (!checkAccountFormat()) {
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
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        // Type 6 is used only when upgrade is enabled and the fields still hold the stored
        // account; any edit, or a disabled upgrade, gives 5.
        int loginType = 5;
        if (visitorUpgradeEnabled && !accountEdited) {
            loginType = 6;
        }
        Q1LogUtils.d("edit loginType:" + accountEdited+loginType);
        DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                .userName(accountName).passWord(password)
                .loginType(loginType).reportType(2)
                .isStorage(permissionGranted).build();

        // Only the password is encrypted; the account name is sent as typed.
        SignedRequests.accountRegister(accountName, CryptoHelper.encrypt(password),
                true, callback);

    }

    private boolean checkAccountFormat() {
        accountName = accountInput.getText();
        // Returns false without a toast when empty, so callers show their own prompt or nothing.
        if (TextUtils.isEmpty(accountName)) {
            return false;
        }
        if (!MatcherUtils.matchUserName(accountName)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
            return false;
        }
        return true;
    }

    //检查游戏账号是否存在
    private void checkAccountExists() {
        accountName = accountInput.getText();
        if (MatcherUtils.isNumber11(accountName)) {
            // The masked form is used only for the report; checkAccountFormat re-reads the raw
            // text into accountName before the request.
            accountName = StringUtil.getStarMobile(accountName);
        }
        ReportHelper.report(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST,
                ParamBuilder.of(ReportConstants.ACCOUNT, accountName));
        if (!checkAccountFormat()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        SignedRequests.checkAccountExist(accountName, new InnerCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result, String msg) {
                handleAccountExistResult(result, msg);
            }

            public void handleAccountExistResult(Boolean result, String msg) {
                reportEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_SUC, msg, 0);
                // The server message is shown only when the account already exists; a free name
                // gives no feedback.
                if (result) {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                reportEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_FAILED, msg, code);
                showToast(msg);
            }
        });
    }

    /**
     * Wraps ReportHelper.resultParams so each result event carries the message and code, with 0 on
     * success.
     */
    private void reportEvent(String event, String result, int resultCode) {
        ReportHelper.report(event, ReportHelper.resultParams(result, resultCode));
    }


}
