package com.q1.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.dialog.AccountLoginDialog;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.manager.SdkManager;
import com.q1.stub.server.PlatformServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared helpers for the SDK tests: the server stand-in, an activity, Q1PlatformSDK.init as a game calls it
 * with a recording Q1Callback, waiting for main-looper callbacks, and reading the dialogs and toasts shown.
 * Other test helpers may add methods at the end of this file.
 */
public final class SdkTestSupport {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private SdkTestSupport() {
    }

    /** Starts the server stand-in (call in a static @BeforeClass, before the Application is made). */
    public static PlatformServer startServer() {
        try {
            return PlatformServer.start();
        } catch (Exception e) {
            // Wraps the checked exception so the call fits a static @BeforeClass with no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    public static void stopServer() {
        PlatformServer.stop();
    }

    /**
     * Base of the test classes against the server stand-in: started in a static @BeforeClass (before Robolectric
     * makes the Application, which fetches at once), stopped after the class. A test that restarts it sets
     * {@link #server} again.
     */
    public abstract static class WithServer {
        protected static PlatformServer server;

        @BeforeClass
        public static void serverUp() {
            server = startServer();
        }

        @AfterClass
        public static void serverDown() {
            stopServer();
        }

        /** The operator changes settings (field, value, ...); the SDK fetches them again until they apply. */
        protected static void setting(Callable<Boolean> applied, Object... fieldsAndValues) {
            // The arguments are name/value pairs, each name a String: ("a", 1, "b", true) sets two
            // settings. An odd count fails with ArrayIndexOutOfBoundsException.
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                server.setAppSetting((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
            }
            fetchSettings(applied);
        }

        /** Waits until the server has sent a captcha to this phone or account and returns it. */
        protected static String awaitCaptcha(String target) {
            // lastCaptcha is null until a captcha has been sent to this target.
            waitUntil("captcha sent", () -> server.lastCaptcha(target) != null);
            return server.lastCaptcha(target);
        }
    }

    /**
     * A fresh install: Robolectric resets Android per test, but the SDK's singletons and its one preferences
     * store (SpUtils keeps the first context's) live on in the sandbox; the last user is logged out and the
     * stored values are dropped. Call it first in @Before.
     */
    public static void freshInstall() {
        // A context only exists once init has run in this sandbox, so logout is skipped before the
        // first init.
        if (SdkFacade.getInstance().getContext() != null) {
            Q1PlatformSDK.logout();
        }
        // Cleared after the logout, so anything the logout itself stores is dropped too.
        SpUtils.clear();
    }

    /** A plain activity, created, started and resumed. */
    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A fresh install and an activity, storage and phone state granted (no permission requests on the way). */
    public static Activity grantedActivity() {
        freshInstall();
        Activity activity = activity();
        // Granted before the test calls init, so the SDK's permission checks pass.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        return activity;
    }

    /** Q1PlatformSDK.init as a game calls it; the callback records what the SDK tells the game. */
    public static Recorder init(Activity activity, boolean needPrivacyPolicy) {
        return init(activity, needPrivacyPolicy, new Recorder());
    }

    /** The same with a recorder that also records more of what the game hears. */
    public static <G extends Recorder> G init(Activity activity, boolean needPrivacyPolicy, G recorder) {
        SdkConfig config = new SdkConfig.Builder()
                .callback(recorder)
                .isNeedPrivacyPolicy(needPrivacyPolicy)
                .build();
        Q1PlatformSDK.init(activity, config);
        // Runs what init posts to the main looper, so its first callbacks have reached the
        // recorder on return.
        idle();
        return recorder;
    }

    /** What the SDK told the game through Q1Callback. */
    public static class Recorder implements Q1Callback {
        /**
         * Each list holds answers in the order the game heard them, oldest first.
         */
        public final List<LoginResult> logins = new ArrayList<>();
        public final List<Boolean> agreements = new ArrayList<>();
        public final List<String> tokens = new ArrayList<>();
        public int switches;

        public LoginResult lastLogin() {
            // Null when no login has been reported yet.
            return logins.isEmpty() ? null : logins.get(logins.size() - 1);
        }

        /** Waits until the game has heard of this many logins and returns the last. */
        public LoginResult awaitLogin(int count) {
            // The count covers every login since init, so the second login of a test waits for 2,
            // not 1.
            waitUntil("login callback #" + count, () -> logins.size() >= count);
            return lastLogin();
        }

        @Override
        public void onSwitchAccountCallback() {
            switches++;
        }

        @Override
        public void onPaymentCallback(PaymentResult paymentResult) {
        }

        @Override
        public void onBindingCallback(BindingResult bindingResult) {
        }

        @Override
        public void onLoginCallback(LoginResult loginResult) {
            logins.add(loginResult);
        }

        @Override
        public void onUpdateTokenCallback(String token, int errorCode) {
            // Only the token is kept; the error code is not recorded.
            tokens.add(token);
        }

        @Override
        public void onAuthCallback(AuthResult authResult) {
        }

        @Override
        public void onUpLoadImageResult(int errorCode, String errorMsg, UploadEntity.ResultEntity resultEntity) {
        }

        @Override
        public void onAgreePriCallback(boolean agree) {
            agreements.add(agree);
        }
    }

    /**
     * The SDK fetches the operator's settings (server.setAppSetting) once per process, in its first init, and the
     * sandbox keeps that process across tests: fetch them again the same way and wait until they apply.
     */
    public static void fetchSettings(Callable<Boolean> applied) {
        // The same request the first init makes.
        SdkManager.getSdkConfig().requestAppSetting();
        waitUntil("settings applied", applied);
    }

    /** Runs what is posted to the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (10 s at most), else fails naming it. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        // fail() throws an AssertionError, which the catch below does not wrap. Exceptions from
        // the condition or the sleep come out as IllegalStateException.
        try {
            while (true) {
                // Idled before each check, so callbacks posted so far have run when the condition
                // is read.
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                // The pause lets work on other threads, such as server answers, move on between
                // checks.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The args fill the string's format placeholders.
     */
    public static String str(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /** The dialogs showing now, latest last. */
    public static List<Dialog> showing() {
        List<Dialog> list = new ArrayList<>();
        // getShownDialogs also keeps dialogs already dismissed, so only those still showing are
        // kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                list.add(d);
            }
        }
        return list;
    }

    /** The latest showing dialog of this class, or null. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> list = showing();
        // Scanned from the end so the latest matching dialog wins over older ones.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (type.isInstance(list.get(i))) {
                return type.cast(list.get(i));
            }
        }
        return null;
    }

    /** Waits until a dialog of this class shows and returns it. */
    public static <T extends Dialog> T awaitDialog(final Class<T> type) {
        waitUntil(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog(type) != null;
            }
        });
        return dialog(type);
    }

    /** Text of the latest toast (the SDK's hint layout or a plain toast), or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own layout has no plain text, so the text is read from its views: the
        // first visible TextView in layout order.
        if (toast.getView() != null) {
            List<String> texts = new ArrayList<>();
            collectTexts(toast.getView(), texts);
            return texts.isEmpty() ? null : texts.get(0);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** True when the latest toast or a showing dialog has a view with exactly this text. */
    public static boolean shown(String text) {
        // Exact match, not a substring; text must not be null.
        if (text.equals(toastText())) {
            return true;
        }
        for (Dialog d : showing()) {
            List<String> texts = new ArrayList<>();
            collectTexts(d.getWindow().getDecorView(), texts);
            if (texts.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static void awaitShown(final String text) {
        waitUntil("\"" + text + "\" shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(text);
            }
        });
    }

    private static void collectTexts(View view, List<String> out) {
        // Button, CheckBox and EditText extend TextView, so their texts are collected too. The
        // walk is depth-first in child order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Types into the dialog's EditText with this id (or the first EditText inside that view). */
    public static void type(Dialog dialog, int id, String text) {
        // Throws NullPointerException when the id is missing or holds no EditText.
        editText(dialog.findViewById(id)).setText(text);
    }

    private static EditText editText(View view) {
        // Depth-first: the first EditText found in child order is used.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText edit = editText(group.getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    /** Clicks the dialog's view with this id and runs what it posts. */
    public static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        // Click handlers often post their work, so the looper is run before returning.
        idle();
    }

    /** The account login screen as the game opens it: name, password, the agreement ticked, login. */
    public static void accountLogin(String name, String password) {
        // This opens the account login dialog that is awaited next.
        Q1PlatformSDK.register();
        AccountLoginDialog login = awaitDialog(AccountLoginDialog.class);
        type(login, R.id.edit_username, name);
        type(login, R.id.edit_password, password);
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        click(login, R.id.btn_login);
    }

    /**
     * What a server request (InnerCallback) or an open API call (IQ1Callback) answered: [code or null, data or
     * message]. For an InnerCallback make it as an anonymous subclass: JsonParser reads its type argument.
     */
    public static class Reply<T> implements InnerCallback<T>, IQ1Callback<T> {
        /**
         * Volatile because answers can arrive on another thread while await polls on the test
         * thread. Index 0 is the code as an Integer, or null on success; a later answer replaces
         * an earlier one.
         */
        volatile Object[] got;

        @Override
        public void onSuccess(T data, String message) {
            got = new Object[]{null, data};
        }

        @Override
        public void onSuccess(T data) {
            got = new Object[]{null, data};
        }

        @Override
        public void onFailure(int code, String message) {
            got = new Object[]{code, message};
        }

        @Override
        public void onError(int code, String message) {
            got = new Object[]{code, message};
        }

        public Object[] await() {
            // Returns the first answer seen; one that comes later replaces got afterwards.
            waitUntil("reply", () -> got != null);
            return got;
        }
    }
}
