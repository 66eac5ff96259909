/*
 * Drives one app launch end to end in a single Robolectric test: the class-level hooks start
 * PlatformServer before it and stop it after. start() opens the launcher activity, taps agree,
 * then makes the page's bridge calls and answers permission prompts. After each step, settle()
 * drains the main looper and reports new javascript: URLs loaded into the game WebView, and
 * printScreen() prints the texts of the window on top. The game and seenUrl fields are state that
 * start() and settle() share.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.q1.stub.server.PlatformServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (run by name: `mvn test` alone doesn't pick this class). Starts the app under
 * Robolectric as Android would (the manifest's Application and launcher activity) with the server stand-in up and
 * the proxy setting on, taps "agree", plays the page's first calls through "kairong5" and prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Null until the agree tap has put the WebView in place, so settle() skips URL checks before
     * that.
     */
    private WebView game;
    /**
     * Compared by reference, so a URL is printed once and not again on later tasks that load
     * nothing new.
     */
    private String seenUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        print("application " + app.getClass().getName() + ", proxy " + System.getProperty("http.proxyHost") + ":"
                + System.getProperty("http.proxyPort"));
        // The activity class comes from the package's launch intent, so the test follows whatever
        // launcher the manifest declares; setup() takes it through create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        settle();
        printScreen(activity);

        print("tap: agree");
        ShadowDialog.getLatestDialog().findViewById(com.q1.sdk.R.id.btn_agree).performClick();
        // The game view is taken to be the first child of the content frame, so this cast fails if
        // any other view sits there first.
        game = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        print("game view loads " + shadowOf(game).getLastLoadedUrl());
        JSBridge page = (JSBridge) shadowOf(game).getJavascriptInterface("kairong5");
        print("page calls kairong5.sendReady(1)");
        page.sendReady(1);
        settle();
        printScreen(activity);
        String[] calls = {"{\"tag\":\"NativeCommonSystem\",\"eventID\":5}", "{\"tag\":\"q1sdk.user\",\"eventID\":0}"};
        for (String call : calls) {
            print("page calls kairong5.js2Nactive(" + call + ")");
            page.js2Nactive(call);
            settle();
        }
        ShadowActivity.PermissionsRequest asked, answered = null;
        // Stops when no request exists or the latest one is the one just answered, since the
        // shadow keeps returning the last request.
        while ((asked = shadowOf(activity).getLastRequestedPermission()) != null && asked != answered) {
            print("permission asked: " + asked.requestedPermissions[0] + " -> the player denies");
            // The result goes straight to the activity, and settle() then lets any follow-up
            // request appear for the next pass.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
            answered = asked;
            settle();
        }
        printScreen(activity);
    }

    /** Runs the main looper for about a second (SDK threads post back to it), printing messages sent to the page. */
    private void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Twenty passes with 50 ms sleeps give background threads about a second to post work back
        // to the looper.
        for (int i = 0; i < 20; i++) {
            while (!looper.isIdle()) {
                looper.runOneTask();
                // Checked after every task, so a load that a later task replaces is still printed.
                String url = game == null ? null : shadowOf(game).getLastLoadedUrl();
                if (url != seenUrl && url != null && url.startsWith("javascript:")) {
                    print("sent to the page: " + url);
                }
                seenUrl = url;
            }
            Thread.sleep(50);
        }
    }

    private static void printScreen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog counts as on top; otherwise the activity's own window is read.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(top, texts);
        print("on top: " + (top == activity.getWindow().getDecorView() ? activity : dialog).getClass().getName() + " " + texts);
    }

    private static void collect(View view, StringBuilder sb) {
        // Skipping a hidden view also skips all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            // Long texts are cut, so a 50-character label prints as its first 40 characters plus
            // "...".
            sb.append('[').append(text.length() > 40 ? text.substring(0, 40) + "..." : text).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static void print(String line) {
        System.out.println("[app] " + line);
    }
}
