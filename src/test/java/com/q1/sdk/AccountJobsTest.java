/*
 * Robolectric tests that drive the SDK's account flows through Q1PlatformSDK calls and the SDK's
 * own dialogs, with a local server from SdkTestSupport.WithServer answering the requests. Covered
 * in order: the privacy agreement, account, phone, one-key and visitor login, the random account
 * and setting an account, a session the server no longer knows, switching account and logging out.
 * SdkTestSupport helpers find dialogs, type into fields, click, and wait for dialogs or shown
 * text, while a Recorder collects what the game hears (agreements, logins, switches). Operator
 * settings changed through setting live in SDK singletons beyond one test, so tearDown puts them
 * back.
 */
package com.q1.sdk;

import static com.q1.sdk.SdkTestSupport.accountLogin;
import static com.q1.sdk.SdkTestSupport.activity;
import static com.q1.sdk.SdkTestSupport.awaitDialog;
import static com.q1.sdk.SdkTestSupport.awaitShown;
import static com.q1.sdk.SdkTestSupport.click;
import static com.q1.sdk.SdkTestSupport.dialog;
import static com.q1.sdk.SdkTestSupport.init;
import static com.q1.sdk.SdkTestSupport.str;
import static com.q1.sdk.SdkTestSupport.type;
import static com.q1.sdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.q1.sdk.dialog.AccountLoginDialog;
import com.q1.sdk.dialog.AuthDialog;
import com.q1.sdk.dialog.SetPasswordTipDialog;
import com.q1.sdk.dialog.OtherLoginDialog;
import com.q1.sdk.dialog.PhoneLoginDialog;
import com.q1.sdk.dialog.PrivacyConfirmDialog;
import com.q1.sdk.dialog.PrivacyPolicyDialog2;
import com.q1.sdk.dialog.SetAccountDialog;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.widget.AccountEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The SDK's account jobs as a game runs them (issue 8, jobs 1-5): Q1PlatformSDK calls and the SDK's own screens,
 * against the platform server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends SdkTestSupport.WithServer {

    /**
     * Activity from grantedActivity; the restart test replaces it with a new one from activity().
     */
    private Activity activity;
    /**
     * Each init returns a new Recorder, so this is reassigned whenever a test starts the SDK
     * again.
     */
    private SdkTestSupport.Recorder game;

    @Before
    public void setUp() {
        activity = SdkTestSupport.grantedActivity();
    }

    /** Operator settings back to the defaults: the SDK's singletons (and their settings) outlive the test. */
    @After
    public void tearDown() {
        // Resets only when some setting is off its default; the pairs map loginLogic [] to one-key
        // login off, fillRandomPassword 0 to no random password and loginSecondPage 1 to tip level
        // 1, and the lambda states that same default state.
        if (SdkManager.getSdkConfig().isOneKeyLoginEnabled() || SdkManager.getSdkConfig().isNeedFillRandomPassword()
                || SdkManager.getSdkConfig().getPasswordTipLevel() != 1) {
            setting(() -> !SdkManager.getSdkConfig().isOneKeyLoginEnabled()
                    && !SdkManager.getSdkConfig().isNeedFillRandomPassword() && SdkManager.getSdkConfig().getPasswordTipLevel() == 1,
                    "loginLogic", new ArrayList<Integer>(), "fillRandomPassword", 0, "loginSecondPage", 1);
        }
    }

    /** The game starts the SDK with the privacy policy, and the player agrees. */
    private void startAgreed() {
        // Tests needing login start here, so the privacy dialog is agreed and the Recorder is
        // fresh.
        game = init(activity, true);
        click(awaitDialog(PrivacyPolicyDialog2.class), R.id.btn_agree);
    }

    /** Types the text into the field (0: none), presses the button and waits for the hint this shows. */
    private static void hint(Dialog dialog, int field, String text, int button, int hint) {
        // A field of 0 only presses the button, which tests the hint for empty input.
        if (field != 0) {
            type(dialog, field, text);
        }
        click(dialog, button);
        awaitShown(str(hint));
    }

    // ------------------------------------------------------------------ 1. init and the privacy agreement

    @Test
    public void privacyAgreedTheSdkGoesOnAndIsNotAskedAgain() {
        startAgreed();
        // The game hears one agreement, true, and the policy is no longer due.
        assertEquals("[true]", game.agreements.toString());
        assertFalse(Q1PlatformSDK.shouldShowPrivacyPolicy());
        Q1PlatformSDK.login();
        assertNotNull(awaitDialog(PhoneLoginDialog.class));

        // next start: the stored agreement lets the game go on at once
        SdkTestSupport.Recorder again = init(activity(), true);
        // The stored agreement is reported at once on a new activity, without the dialog being
        // clicked.
        assertEquals("[true]", again.agreements.toString());
    }

    @Test
    public void privacyRefusedAsksOnceMoreThenTellsTheGame() {
        game = init(activity, true);
        Dialog privacy = awaitDialog(PrivacyPolicyDialog2.class);
        // The first refusal opens a confirmation; cancelling closes it and tells the game nothing.
        click(privacy, R.id.btn_refuse);
        click(awaitDialog(PrivacyConfirmDialog.class), R.id.btn_cancel);
        assertNull(dialog(PrivacyConfirmDialog.class));
        assertTrue(game.agreements.isEmpty());

        // The privacy dialog is still open, so refusing again and confirming sends false to the
        // game while the policy stays due.
        click(privacy, R.id.btn_refuse);
        click(awaitDialog(PrivacyConfirmDialog.class), R.id.btn_ok);
        waitUntil("refusal told", () -> !game.agreements.isEmpty());
        assertEquals("[false]", game.agreements.toString());
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());
    }

    // ------------------------------------------------------------------ 2. account login

    @Test
    public void accountLoginReachesTheGameWithUserIdTokenAndWelcome() {
        startAgreed();
        accountLogin("player01", "pass1234");
        // The argument counts the logins the game has received so far, so a later login in the
        // same test waits for the next number.
        LoginResult result = game.awaitLogin(1);
        // Result 0 is success, and the session handed to the game equals the SDK's current access
        // token.
        assertEquals(0, result.getResult());
        UserInfo user = result.getUserInfo();
        assertEquals("player01", user.getUserName());
        assertFalse(user.getUserId().isEmpty());
        assertEquals(SdkManager.getUserSession().getAccessToken(), user.getSession());
        // The welcome text is formatted with the user name.
        awaitShown(str(R.string.q1_welcome, "player01"));
    }

    @Test
    public void accountLoginChecksEmptyFieldsAndShowsTheServersMessage() {
        startAgreed();
        Q1PlatformSDK.register();
        AccountLoginDialog login = awaitDialog(AccountLoginDialog.class);
        // Each step keeps the text typed before, so the hint comes from the first field still
        // wrong: empty name, a name of Chinese characters, missing password, 2-character password,
        // and finally the unticked agreement box.
        hint(login, 0, null, R.id.btn_login, R.string.q1_enter_account);
        hint(login, R.id.edit_username, "玩家", R.id.btn_login, R.string.q1_account_format_err);
        hint(login, R.id.edit_username, "player02", R.id.btn_login, R.string.q1_enter_pass);
        hint(login, R.id.edit_password, "12", R.id.btn_login, R.string.q1_pass_format_err);
        hint(login, R.id.edit_password, "pass1234", R.id.btn_login, R.string.q1_user_agreement);

        accountLogin("player02", "pass1234");
        game.awaitLogin(1);
        Q1PlatformSDK.logout();
        // A wrong password gives the game result 1003, and the server's own message is shown.
        accountLogin("player02", "wrong999");
        LoginResult refused = game.awaitLogin(2);
        assertEquals(1003, refused.getResult());
        awaitShown(refused.getMessage());
    }

    // ------------------------------------------------------------------ 3. phone and one-key login (visitor: see report)

    @Test
    public void phoneLoginWithCaptchaRefusesAWrongOne() {
        startAgreed();
        Q1PlatformSDK.login();
        PhoneLoginDialog phone = awaitDialog(PhoneLoginDialog.class);
        // Phone checks in order: no number, a 7-digit number when requesting a code, a missing
        // code, then a 3-digit code.
        hint(phone, 0, null, R.id.btn_login, R.string.q1_enter_phone_number);
        hint(phone, R.id.edit_phone, "1390000", R.id.btn_request_code, R.string.q1_phone_number_format_error);
        hint(phone, R.id.edit_phone, "13900000001", R.id.btn_login, R.string.q1_enter_verification_code);
        hint(phone, R.id.edit_code, "123", R.id.btn_login, R.string.q1_enter_correct_verification_code);
        click(phone, R.id.btn_request_code);
        // awaitCaptcha returns the code for that number, as its later successful login shows.
        String captcha = awaitCaptcha("13900000001");
        ((CheckBox) phone.findViewById(R.id.checkbox_agree)).setChecked(true);
        // The wrong code is the real one plus one, kept to four digits: 0420 becomes 0421 and 9999
        // wraps to 0000.
        type(phone, R.id.edit_code, String.format("%04d", (Integer.parseInt(captcha) + 1) % 10000));
        click(phone, R.id.btn_login);
        LoginResult refused = game.awaitLogin(1);
        // The server's refusal reaches the game as result 1012, and its message is shown.
        assertEquals(1012, refused.getResult());
        awaitShown(refused.getMessage());

        // The dialog stays open after the refusal, so the right code is typed into the same one.
        type(phone, R.id.edit_code, captcha);
        click(phone, R.id.btn_login);
        LoginResult result = game.awaitLogin(2);
        assertEquals(0, result.getResult());
        assertEquals("13900000001", result.getUserInfo().getMobileNumber());
        assertEquals(SdkManager.getUserSession().getAccessToken(), result.getUserInfo().getSession());
    }

    @Test
    public void oneKeyLoginThroughShanyan() {
        startAgreed();
        // loginLogic [3, 1, 2] turns one-key login on, which the lambda checks.
        setting(() -> SdkManager.getSdkConfig().isOneKeyLoginEnabled(), "loginLogic", Arrays.asList(3, 1, 2));
        Q1PlatformSDK.login();
        // No dialog is touched; the login completes on its own and reports the number 13800138000.
        LoginResult result = game.awaitLogin(1);
        assertEquals(0, result.getResult());
        assertEquals("13800138000", result.getUserInfo().getMobileNumber());
        assertFalse(result.getUserInfo().getUserId().isEmpty());
    }

    @Test
    public void thePasswordPromptSetsANameAndPasswordToSignInWith() {
        startAgreed();
        // loginSecondPage 0 sets the password tip level to 0, which brings up the set-password
        // prompt after the phone login.
        setting(() -> SdkManager.getSdkConfig().getPasswordTipLevel() == 0, "loginSecondPage", 0);
        Q1PlatformSDK.login();
        PhoneLoginDialog phone = awaitDialog(PhoneLoginDialog.class);
        type(phone, R.id.edit_phone, "13900000002");
        click(phone, R.id.btn_request_code);
        type(phone, R.id.edit_code, awaitCaptcha("13900000002"));
        ((CheckBox) phone.findViewById(R.id.checkbox_agree)).setChecked(true);
        click(phone, R.id.btn_login);
        // 设置密码 opens the screen, whose back arrow returns to the prompt
        click(awaitDialog(SetPasswordTipDialog.class), R.id.btn_confirm);
        click(awaitDialog(SetAccountDialog.class), R.id.iv_back);
        click(awaitDialog(SetPasswordTipDialog.class), R.id.btn_confirm);
        SetAccountDialog set = awaitDialog(SetAccountDialog.class);
        type(set, R.id.edit_username, "phone2024");
        type(set, R.id.edit_password, "pass5678");
        click(set, R.id.btn_confirm);
        // The game hears one login in total, and it already carries the name just set.
        assertEquals("phone2024", game.awaitLogin(1).getUserInfo().getUserName());
        assertEquals(1, game.logins.size());
        // the server keeps the password
        Q1PlatformSDK.logout();
        accountLogin("phone2024", "pass5678");
        assertEquals(0, game.awaitLogin(2).getResult());
    }

    @Test
    public void visitorLoginFromTheOtherLoginScreen() {
        startAgreed();
        // the account and phone screens' back arrows lead to the page of login choices
        Q1PlatformSDK.register();
        // Back from the account screen leads to the page of login choices.
        click(awaitDialog(AccountLoginDialog.class), R.id.iv_login_back);
        assertNotNull(awaitDialog(OtherLoginDialog.class));
        Q1PlatformSDK.login();
        click(awaitDialog(PhoneLoginDialog.class), R.id.iv_login_back);
        OtherLoginDialog other = awaitDialog(OtherLoginDialog.class);
        ((CheckBox) other.findViewById(R.id.checkbox_agree)).setChecked(true);
        click(other, R.id.btn_visitor_login);
        waitUntil("visitor", () -> Q1PlatformSDK.isVisitor());
        // the visitor is asked for the real-name check before the game hears of the login
        awaitDialog(AuthDialog.class);
    }

    // ------------------------------------------------------------------ 4. random account, set account, restart

    @Test
    public void randomAccountThenSetAccountThenLoginAfterRestart() {
        startAgreed();
        // fillRandomPassword 1 makes the account screen fill in a suggested name, which the wait
        // below watches for.
        setting(() -> SdkManager.getSdkConfig().isNeedFillRandomPassword(), "fillRandomPassword", 1);
        Q1PlatformSDK.register();
        final AccountLoginDialog login = awaitDialog(AccountLoginDialog.class);
        waitUntil("recommended account filled",
                () -> !((AccountEditText) login.findViewById(R.id.edit_username)).getText().isEmpty());
        String name = ((AccountEditText) login.findViewById(R.id.edit_username)).getText();
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        // Logging in with the filled-in name registers that account.
        click(login, R.id.btn_login);
        // the new account's card is shown and kept as an image (storage granted), and the login goes on
        LoginResult random = game.awaitLogin(1);
        assertEquals(name, random.getUserInfo().getUserName());
        assertTrue(SdkTestSupport.shown(str(R.string.q1_save_image)));
        String userId = random.getUserInfo().getUserId();

        // set an account (the screen the user centre's "设置密码" opens: RealNameAndUserCentreTest taps it there)
        SdkManager.getAccountPresenter().showSetAccountDialog("");
        // Setting an account reports a second login with the new name but the same user id, and
        // makes it the stored default account.
        SetAccountDialog set = awaitDialog(SetAccountDialog.class);
        type(set, R.id.edit_username, "hero2024");
        type(set, R.id.edit_password, "pass5678");
        click(set, R.id.btn_confirm);
        LoginResult named = game.awaitLogin(2);
        assertEquals("hero2024", named.getUserInfo().getUserName());
        assertEquals(userId, named.getUserInfo().getUserId());
        assertEquals("hero2024", SdkManager.getAccountStore().getDefaultAccount().getUsername());

        // restart: a new activity and init; login reads the stored tokens back and refreshes them
        activity = activity();
        game = init(activity, true);
        // The agreement is remembered across the restart.
        assertEquals("[true]", game.agreements.toString());
        Q1PlatformSDK.login();
        LoginResult again = game.awaitLogin(1);
        // The stored tokens bring back the same user id with the name set earlier.
        assertEquals(userId, again.getUserInfo().getUserId());
        assertEquals("hero2024", again.getUserInfo().getUserName());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsAsksForLoginAgain() {
        startAgreed();
        accountLogin("player04", "pass1234");
        game.awaitLogin(1);
        // A restarted server no longer knows the earlier session, so the stored tokens stop
        // working.
        SdkTestSupport.stopServer();
        server = SdkTestSupport.startServer();

        game = init(activity(), true);
        Q1PlatformSDK.login();
        // Login shows the session hint and reopens phone login, and the game hears no login.
        awaitShown(str(R.string.login_error_hint_session_valid));
        assertNotNull(awaitDialog(PhoneLoginDialog.class));
        assertTrue(game.logins.isEmpty());
    }

    // ------------------------------------------------------------------ 5. switch account, logout

    @Test
    public void switchAccountAndLogout() {
        startAgreed();
        accountLogin("player05", "pass1234");
        String first = game.awaitLogin(1).getUserInfo().getUserId();

        Q1PlatformSDK.switchAccount();
        // Lets the switch finish on the main looper before checking its effects.
        SdkTestSupport.idle();
        assertEquals(1, game.switches);
        // Switching clears the access token to an empty string and reopens phone login.
        assertEquals("", SdkManager.getUserSession().getAccessToken());
        assertNotNull(awaitDialog(PhoneLoginDialog.class));
        accountLogin("player06", "pass1234");
        UserInfo second = game.awaitLogin(2).getUserInfo();
        assertEquals("player06", second.getUserName());
        // The second login is a different user from the first.
        assertFalse(first.equals(second.getUserId()));

        Q1PlatformSDK.logout();
        // Logout drops the user info and clears the token; a later login only shows the phone
        // screen, so the game still holds 2 logins.
        assertNull(SdkManager.getUserSession().getUserInfo());
        assertEquals("", SdkManager.getUserSession().getAccessToken());
        Q1PlatformSDK.login();
        assertNotNull(awaitDialog(PhoneLoginDialog.class));
        assertEquals(2, game.logins.size());
    }

    @Test
    public void theQuickLoginBackArrowClosesIt() {
        startAgreed();
        // Opens the quick login screen directly through the presenter.
        SdkManager.getAccountPresenter().showAccountLoginDialog2();
        click(awaitDialog(com.q1.sdk.dialog.AccountLoginDialog2.class), R.id.iv_login_back);
        awaitDialog(OtherLoginDialog.class);
        // going back from the login choices closes them; the quick login page is not left beneath
        SdkManager.getAccountPresenter().goBack();
        // Lets the dialogs close before checking that none is left.
        SdkTestSupport.idle();
        assertNull(dialog(com.q1.sdk.dialog.AccountLoginDialog2.class));
    }
}
