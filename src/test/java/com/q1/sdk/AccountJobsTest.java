package com.q1.sdk;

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
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.q1.sdk.dialog.AccountLoginDialog;
import com.q1.sdk.dialog.PhoneLoginDialog;
import com.q1.sdk.dialog.PrivacyConfirmDialog;
import com.q1.sdk.dialog.PrivacyPolicyDialog2;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.SdkManager;
import com.q1.stub.server.PlatformServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The SDK's account jobs as a game runs them (issue 8, jobs 1-5): Q1PlatformSDK calls and the SDK's own screens,
 * against the platform server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static PlatformServer server;

    private Activity activity;
    private SdkTestSupport.Recorder game;

    @BeforeClass
    public static void startServer() {
        server = SdkTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SdkTestSupport.stopServer();
    }

    @Before
    public void setUp() {
        SdkTestSupport.freshInstall();
        activity = activity();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** The game starts the SDK with the privacy policy, and the player agrees. */
    private void startAgreed() {
        game = init(activity, true);
        click(awaitDialog(PrivacyPolicyDialog2.class), R.id.btn_agree);
    }

    private LoginResult awaitLogin(final int count) {
        waitUntil("login callback #" + count, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.logins.size() >= count;
            }
        });
        return game.lastLogin();
    }

    /** The account login screen: name, password, the agreement ticked, login. */
    private void accountLogin(String name, String password) {
        Q1PlatformSDK.register();
        AccountLoginDialog login = awaitDialog(AccountLoginDialog.class);
        type(login, R.id.edit_username, name);
        type(login, R.id.edit_password, password);
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        click(login, R.id.btn_login);
    }

    // ------------------------------------------------------------------ 1. init and the privacy agreement

    @Test
    public void privacyAgreedTheSdkGoesOnAndIsNotAskedAgain() {
        startAgreed();
        assertEquals("[true]", game.agreements.toString());
        assertFalse(Q1PlatformSDK.shouldShowPrivacyPolicy());
        Q1PlatformSDK.login();
        assertNotNull(awaitDialog(PhoneLoginDialog.class));

        // next start: the stored agreement lets the game go on at once
        SdkTestSupport.Recorder again = init(activity(), true);
        assertEquals("[true]", again.agreements.toString());
    }

    @Test
    public void privacyRefusedAsksOnceMoreThenTellsTheGame() {
        game = init(activity, true);
        Dialog privacy = awaitDialog(PrivacyPolicyDialog2.class);
        click(privacy, R.id.btn_refuse);
        click(awaitDialog(PrivacyConfirmDialog.class), R.id.btn_cancel);
        assertNull(dialog(PrivacyConfirmDialog.class));
        assertTrue(game.agreements.isEmpty());

        click(privacy, R.id.btn_refuse);
        click(awaitDialog(PrivacyConfirmDialog.class), R.id.btn_ok);
        waitUntil("refusal told", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !game.agreements.isEmpty();
            }
        });
        assertEquals("[false]", game.agreements.toString());
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());
    }

    // ------------------------------------------------------------------ 2. account login

    @Test
    public void accountLoginReachesTheGameWithUserIdTokenAndWelcome() {
        startAgreed();
        accountLogin("player01", "pass1234");
        LoginResult result = awaitLogin(1);
        assertEquals(0, result.getResult());
        UserInfo user = result.getUserInfo();
        assertEquals("player01", user.getUserName());
        assertFalse(user.getUserId().isEmpty());
        assertEquals(SdkManager.getUserSession().getAccessToken(), user.getSession());
        awaitShown(str(R.string.q1_welcome, "player01"));
    }

    @Test
    public void accountLoginChecksEmptyFieldsAndShowsTheServersMessage() {
        startAgreed();
        Q1PlatformSDK.register();
        AccountLoginDialog login = awaitDialog(AccountLoginDialog.class);
        click(login, R.id.btn_login);
        awaitShown(str(R.string.q1_enter_account));
        type(login, R.id.edit_username, "player02");
        click(login, R.id.btn_login);
        awaitShown(str(R.string.q1_enter_pass));

        accountLogin("player02", "pass1234");
        awaitLogin(1);
        Q1PlatformSDK.logout();
        accountLogin("player02", "wrong999");
        LoginResult refused = awaitLogin(2);
        assertEquals(1003, refused.getResult());
        awaitShown(refused.getMessage());
    }
}
