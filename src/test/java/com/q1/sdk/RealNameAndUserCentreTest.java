/*
 * Tests real-name authentication and the user centre through Q1PlatformSDK, Q1SdkOpenApi and the
 * SDK's dialogs, against the test server from WithServer. Most tests first log in with an account,
 * then open a dialog, type into its fields, click, and wait on the game's Recorder or on SDK state
 * such as the real-name status. chinaTime fixes the server's clock where the hour decides the
 * outcome, and setting switches operator flags such as realName and preventionAddiction, which
 * tearDown switches back because they persist across tests. idCard gives id numbers a valid check
 * character, so the only invalid number is the one a test wants rejected.
 */
package com.q1.sdk;

import static com.q1.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.q1.sdk.dialog.AccountLoginDialog;
import com.q1.sdk.dialog.AddictionDialog;
import com.q1.sdk.dialog.AuthenticationDialog;
import com.q1.sdk.dialog.OtherLoginDialog;
import com.q1.sdk.dialog.ResetPasswordDialog;
import com.q1.sdk.dialog.RetrievePasswordDialog;
import com.q1.sdk.dialog.SetAccountDialog;
import com.q1.sdk.dialog.VisitorUpgradeDialog;
import com.q1.sdk.entity.QueryPhoneModel;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.webview.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/** Issue 8, jobs 6 (real-name authentication) and 7 (user centre, phone binding, password, visitor upgrade). */
@RunWith(RobolectricTestRunner.class)
public class RealNameAndUserCentreTest extends WithServer {
    private static final String PHONE = "13912345678";
    private Activity activity;
    private Recorder game;

    @Before
    public void setUp() {
        activity = grantedActivity();
        game = init(activity, false);
    }

    /** The SDK's settings outlive the test: back to the defaults. */
    @After
    public void tearDown() {
        // Only a test that turned either flag on makes the reset call; the condition passed with
        // it holds once both are off.
        if (SdkManager.getSdkConfig().needRealNameAuth() || SdkManager.getSdkConfig().needShowAddiction()) {
            setting(() -> !SdkManager.getSdkConfig().needRealNameAuth() && !SdkManager.getSdkConfig().needShowAddiction(),
                    "realName", 2, "preventionAddiction", 0);
        }
    }

    /** Account login (registers on first use) from the login screen, up to the game's callback. */
    private void login(String name, String password) {
        // Counting first makes the wait target this login's callback even after earlier logins in
        // the same test.
        int count = game.logins.size();
        accountLogin(name, password);
        assertEquals(0, game.awaitLogin(count + 1).getResult());
    }

    /** An 18-character id number with its check character. */
    private static String idCard(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        // Weighted digit sum mod 11 picks the check character: for "11010519800101001" the sum is
        // 116, 116 % 11 = 6, and index 6 of the table is '6', giving "110105198001010016".
        return first17 + "10X98765432".charAt(sum % 11);
    }

    /** Fills the form with a name and a valid id number (its first 17 characters given) and confirms. */
    private static void submitForm(AuthenticationDialog auth, String name, String first17) {
        type(auth, R.id.et_real_name, name);
        type(auth, R.id.et_id_card, idCard(first17));
        click(auth, R.id.tv_authentication_confirm);
    }

    /** The stand-in's clock at this day of December 2026 and hour, China time (the 12th is a Saturday). */
    private static void chinaTime(int day, int hour, int minute) {
        ZoneId china = ZoneId.of("Asia/Shanghai");
        // Clock.fixed stops the server's time at that instant, so play-hour checks give the same
        // answer however long the test runs.
        server.setClock(Clock.fixed(ZonedDateTime.of(2026, 12, day, hour, minute, 0, 0, china).toInstant(), china));
    }

    /** The game asks for the form: it opens whether or not the operator asks for real-name at login. */
    private AuthenticationDialog openAuthentication() {
        // Turns preventionAddiction on before the game's request; tearDown switches it back.
        setting(() -> SdkManager.getSdkConfig().needShowAddiction(), "preventionAddiction", 1);
        Q1PlatformSDK.authentication();
        return awaitDialog(AuthenticationDialog.class);
    }

    // ------------------------------------------------------------------ 6. real-name authentication

    @Test
    public void realNameAuthenticationOfAnAdultChangesTheStatus() {
        login("adult01", "secret01");
        assertEquals(0, Q1PlatformSDK.getRealNameStatus());
        assertEquals(0, Q1PlatformSDK.getIdAuth());
        AuthenticationDialog auth = openAuthentication();
        // This id number yields 1 for both the real-name status and getIdAuth, moving each from 0.
        submitForm(auth, "张三", "11010519800101001");
        waitUntil("real-name status", () -> Q1PlatformSDK.getRealNameStatus() == 1);
        assertEquals(1, Q1PlatformSDK.getIdAuth());
        assertTrue(Q1PlatformSDK.isIdAuth());
        // the game's own request ends in a token refresh, not a second login
        waitUntil("token refresh", () -> game.tokens.size() == 1);
        // Still one login: authentication at the game's request refreshes the token instead of
        // signing in again.
        assertEquals(1, game.logins.size());
    }

    @Test
    public void theRealNameFormAtLoginEndsTheLogin() {
        setting(() -> SdkManager.getSdkConfig().needRealNameAuth(), "realName", 1);
        accountLogin("atlogin1", "secret01");
        AuthenticationDialog auth = awaitDialog(AuthenticationDialog.class);
        submitForm(auth, "张三", "11010519800101001");
        // Submitting the form opened during login completes that login with result 0.
        assertEquals(0, game.awaitLogin(1).getResult());
    }

    @Test
    public void aMinorInsideThePlayHoursAtLoginIsSignedIn() {
        // The 12th at 20:30, a Saturday evening, so the minor below is inside the play hours.
        chinaTime(12, 20, 30);
        setting(() -> SdkManager.getSdkConfig().needRealNameAuth() && SdkManager.getSdkConfig().needShowAddiction(),
                "realName", 1, "preventionAddiction", 1);
        accountLogin("minor002", "secret01");
        AuthenticationDialog auth = awaitDialog(AuthenticationDialog.class);
        submitForm(auth, "李小红", "11010520140101002");
        assertEquals(0, game.awaitLogin(1).getResult());
        awaitShown(str(R.string.q1_welcome, "minor002"));
        // Inside the play hours the welcome toast shows and no anti-addiction popup opens.
        assertNull(dialog(AddictionDialog.class));
        assertEquals(1, game.logins.size());
    }

    @Test
    public void realNameAuthenticationChecksNameAndIdNumber() {
        login("checks01", "secret01");
        AuthenticationDialog auth = openAuthentication();
        // Validation runs in order: empty name, then empty id number, then its format, each
        // stopping at its own toast.
        click(auth, R.id.tv_authentication_confirm);
        assertEquals(str(R.string.q1_enter_real_name), toastText());
        type(auth, R.id.et_real_name, "张三");
        click(auth, R.id.tv_authentication_confirm);
        assertEquals(str(R.string.q1_enter_id_card), toastText());
        // Wrong check character: idCard gives '6' for these 17 digits, so ending in X fails the
        // format check.
        type(auth, R.id.et_id_card, "11010519800101001X");
        click(auth, R.id.tv_authentication_confirm);
        assertEquals(str(R.string.q1_wrong_format_id_card), toastText());
        assertEquals(0, Q1PlatformSDK.getRealNameStatus());
    }

    @Test
    public void aMinorGetsTheAntiAddictionPopup() {
        // The 15th at 15:00, three days after the Saturday above, so a minor gets the popup.
        chinaTime(15, 15, 0);
        login("minor001", "secret01");
        AuthenticationDialog auth = openAuthentication();
        submitForm(auth, "李小明", "11010520150101001");
        AddictionDialog popup = awaitDialog(AddictionDialog.class);
        assertTrue(((TextView) popup.findViewById(R.id.tv_content)).getText().toString().contains("未成年人"));
        assertEquals(1, Q1PlatformSDK.getRealNameStatus());
        // For this minor the real-name status is 1 but getIdAuth stays 0, unlike the adult's 1.
        assertEquals(0, Q1PlatformSDK.getIdAuth());
    }

    // ------------------------------------------------------------------ 7. user centre

    @Test
    public void userCentreOpensWithThePlayer() {
        login("centre01", "secret01");
        // Kept to detect the background token refresh that the test waits for at its end.
        String token = Q1SpUtils.getAccessToken();
        Q1PlatformSDK.showUserCenter();
        waitUntil("user centre", () -> activity.findViewById(R.id.tv_name) != null);
        // The greeting is q1_hi directly followed by the user name.
        assertEquals(str(R.string.q1_hi) + "centre01", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(str(R.string.q1_go_bind), ((TextView) activity.findViewById(R.id.tv_go_bind)).getText().toString());
        // the page refreshes the token in the background; landing after this test, it would sign the next one in
        waitUntil("token refreshed", () -> !token.equals(Q1SpUtils.getAccessToken()));
    }

    @Test
    public void userCentreOpensWithATokenButNoUserInfo() {
        Q1SpUtils.saveAccessToken("a.b.c"); // kept without its user info, as the applet login keeps it
        Q1PlatformSDK.showUserCenter();
        waitUntil("user centre", () -> activity.findViewById(R.id.tv_name) != null);
    }

    private static QueryPhoneModel queryPhone() {
        Reply<QueryPhoneModel> query = new Reply<>();
        Q1SdkOpenApi.queryBindingPhone(query);
        // await returns an array: slot 0 is null on success or a code such as -2 or 1012, slot 1
        // the returned data.
        return (QueryPhoneModel) query.await()[1];
    }

    /** Q1SdkOpenApi: captcha for the phone, then confirm it (the captcha and the phone the captcha was asked for). */
    private static Object[] bindPhone(String phone, String captcha) {
        Reply<String> confirm = new Reply<>();
        // A null captcha means use the one the server last sent to that phone.
        Q1SdkOpenApi.confirmBindingCaptcha(captcha == null ? server.lastCaptcha(phone) : captcha, phone, confirm);
        return confirm.await();
    }

    private static void requestCaptcha(String phone) {
        Reply<String> captcha = new Reply<>();
        Q1SdkOpenApi.requestCaptchaForBinding(phone, captcha);
        // Slot 0 null means the captcha was sent.
        assertNull(captcha.await()[0]);
    }

    @Test
    public void bindAPhoneThroughTheOpenApi() {
        login("binder01", "secret01");
        assertEquals(0, queryPhone().getIsbindphone());
        requestCaptcha(PHONE);
        assertNull(bindPhone(PHONE, null)[0]);
        // An unbound account reports 0 and a bound one -1.
        waitUntil("phone bound", () -> queryPhone().getIsbindphone() == -1);
        // The mask keeps the first three and last four digits.
        assertEquals("139****5678", queryPhone().getMaskphone());
    }

    @Test
    public void theOpenApiRefusesWithoutLoginAndAWrongCaptcha() {
        Reply<QueryPhoneModel> query = new Reply<>();
        Q1SdkOpenApi.queryBindingPhone(query);
        // Without a login the query fails with -2.
        assertEquals(-2, query.await()[0]);
        login("binder02", "secret01");
        requestCaptcha("13912340002");
        // Chosen so it always differs from the captcha the server sent.
        String wrong = "0000".equals(server.lastCaptcha("13912340002")) ? "1111" : "0000";
        // A wrong captcha fails with 1012 and the phone stays unbound.
        assertEquals(1012, bindPhone("13912340002", wrong)[0]);
        assertEquals(0, queryPhone().getIsbindphone());
    }

    @Test
    public void retrieveAndResetAForgottenPassword() {
        login("forgot01", "secret01");
        requestCaptcha("13912340003");
        assertNull(bindPhone("13912340003", null)[0]);
        // Binding leads to a second login callback, which must land before logout.
        waitUntil("login again after binding", () -> game.logins.size() == 2);
        Q1PlatformSDK.logout();
        idle();

        Q1PlatformSDK.register();
        AccountLoginDialog login = awaitDialog(AccountLoginDialog.class);
        type(login, R.id.edit_username, "forgot01");
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        click(login, R.id.tv_forget_pass);
        RetrievePasswordDialog retrieve = awaitDialog(RetrievePasswordDialog.class);
        click(retrieve, R.id.btn_phone_login);
        // Confirming before fetching a code is refused with a toast.
        assertEquals(str(R.string.q1_enter_verification_code), toastText());
        click(retrieve, R.id.btn_find_get_code);
        // The code is awaited by account name, since the reset goes to the phone bound above.
        type(retrieve, R.id.edit_code, awaitCaptcha("forgot01"));
        click(retrieve, R.id.btn_phone_login);
        ResetPasswordDialog reset = awaitDialog(ResetPasswordDialog.class);
        click(reset, R.id.btn_commit);
        // An empty new password is refused before any request.
        assertEquals(str(R.string.q1_enter_pass), toastText());
        int count = game.logins.size();
        type(reset, R.id.edit_pass, "newpass99");
        click(reset, R.id.btn_commit);
        // Committing the new password signs the account in again, as forgot01.
        assertEquals(0, game.awaitLogin(count + 1).getResult());
        assertEquals("forgot01", game.lastLogin().getUserInfo().getUserName());
    }

    @Test
    public void aVisitorUpgradesByBindingAPhone() {
        // Visitor login starts from the other-login dialog, with its agreement box ticked first.
        SdkManager.getAccountPresenter().showOtherLoginDialog();
        OtherLoginDialog other = awaitDialog(OtherLoginDialog.class);
        ((CheckBox) other.findViewById(R.id.checkbox_agree)).setChecked(true);
        click(other, R.id.btn_visitor_login);
        waitUntil("visitor", () -> Q1PlatformSDK.isVisitor());
        tapUserCentreRow(R.id.ly_guest_upgrade);
        VisitorUpgradeDialog upgrade = awaitDialog(VisitorUpgradeDialog.class);
        // Seven digits fail the phone format check; the 11-digit number typed next passes.
        type(upgrade, R.id.edit_phone, "1391234");
        click(upgrade, R.id.btn_request_code);
        assertEquals(str(R.string.q1_phone_number_format_error), toastText());
        type(upgrade, R.id.edit_phone, "13812340000");
        click(upgrade, R.id.btn_request_code);
        type(upgrade, R.id.edit_code, awaitCaptcha("13812340000"));
        click(upgrade, R.id.btn_bind);
        waitUntil("visitor upgraded", () -> !Q1PlatformSDK.isVisitor());
        // Upgraded: the account now reports a bound phone, -1.
        assertEquals(-1, queryPhone().getIsbindphone());
        // no password yet: "设置密码" sets an account and password
        tapUserCentreRow(R.id.ly_pass);
        assertNotNull(awaitDialog(SetAccountDialog.class));
    }

    private void tapUserCentreRow(int row) {
        Q1PlatformSDK.showUserCenter();
        // The user centre's views appear asynchronously, so the row is awaited before it is
        // tapped.
        waitUntil("user centre", () -> activity.findViewById(row) != null);
        activity.findViewById(row).performClick();
    }

    @Test
    public void closeAgeUiClosesTheAgePage() {
        // Turns on ageAppropriate with its page address.
        setting(() -> SdkManager.getSdkConfig().getConfigEntity().ageAppropriate == 1,
                "ageAppropriate", 1, "ageAppropriateUrl", "http://age.example/");
        Q1PlatformSDK.showAgeUi();
        // Read right after the call with no wait, so showAgeUi starts the page synchronously.
        Intent page = shadowOf(activity).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        Q1PlatformSDK.closeAgeUi();
        // closeAgeUi finishes the open age page.
        assertTrue(web.isFinishing());
    }
}
