package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.q1.common.util.SpUtils;
import com.q1.mender.patch.helper.SpHelper;
import com.q1.sdk.SdkTestSupport;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.dialog.FreeCenterDialog;
import com.q1.sdk.dialog.PhoneLoginDialog;
import com.q1.sdk.dialog.PrivacyPolicyDialog2;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.ReportSpUtils;
import com.sdk.q1.Q1SdkCallBack;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.crashreport.CrashReport;

import demo.bridge.MiniGameBridge;
import demo.utils.MD5Utils;
import demo.utils.SaveDataUtils;
import demo.xkl.BaseWebView;
import demo.xkl.MyApplication;
import demo.xkl.TestMyApplication;
import demo.xkl.VideoActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Issue 10: the app as the manifest starts it (TestMyApplication for MyApplication, the launcher activity), with the
 * server stand-in up; the page's side is played through the "kairong5" object the game view registers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest extends SdkTestSupport.WithServer {
    /**
     * Compared with the last URL loaded into the game view, both after the agreement and on a
     * later start.
     */
    private static final String GAME_URL = "http://bszz-game.example/h5/index.html";   // assets/game_config.json

    private static HttpServer local;     // a plain server on 127.0.0.1: HTTP GET and the game's files
    private ActivityController<? extends Activity> controller;
    private MainActivity activity;
    private WebView gameView;
    /**
     * The last loaded URL that idle() has already looked at, so one java2Js URL is not recorded
     * again on the next step.
     */
    private String seenUrl;
    private final List<JSONObject> sent = new ArrayList<>();   // java2Js messages, oldest first

    /** After the server stand-in (the base class's @BeforeClass). */
    @BeforeClass
    public static void startLocal() throws Exception {
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path is answered with {"path": request path}, so a test can tell from the body
        // which path was fetched.
        local.createContext("/", ex -> {
            byte[] body = ("{\"path\":\"" + ex.getRequestURI().getPath() + "\"}").getBytes("UTF-8");
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        local.start();
    }

    @AfterClass
    public static void stopLocal() {
        local.stop(0);
    }

    /** The launcher activity from the manifest, as Android starts it; the privacy notice shows first. */
    @Before
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh install: SpUtils keeps the store of the first Application it saw (a static)
        ReflectionHelpers.setStaticField(SpUtils.class, "sPreferences", null);
        SpUtils.init(app);
        // The launch intent from the package manager picks the activity class named in the
        // manifest, and setup() creates, starts and resumes it as Android would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        activity = (MainActivity) controller.get();
    }

    private void agree() {
        idle();
        // Before agreeing, the latest dialog has to be the privacy notice and it has to be
        // showing, or the test fails here.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyPolicyDialog2 && privacy.isShowing());
        privacy.findViewById(com.q1.sdk.R.id.btn_agree).performClick();
        // Clicking agree is what adds the game WebView as the first child of the content view, so
        // it can only be looked up after the click.
        gameView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        idle();
    }

    // 1. Start
    @Test
    public void startsTheSdkAndLoadsTheGameAfterThePrivacyAgreement() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TestMyApplication);
        assertSame(MyApplication.platSdk, MainActivity.platSdk);
        assertSame(activity, MainActivity.THIS);
        // The crash reporter's "pid" user data and the platform id sent to the page are both 1001.
        assertEquals("1001", CrashReport.getUserData(app, "pid"));
        assertTrue(SdkFacade.getInstance().getCallback() instanceof Q1SdkCallBack);
        // The next patch fetch time moves into the future only once the patch check has run, so
        // this waits for that check.
        waitUntil("the mender asked for a patch", () -> SpHelper.getNextFetchTime() > System.currentTimeMillis());
        // Nothing is in the content view before the agreement, so the game view is not made until
        // then.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

        agree();
        assertEquals(GAME_URL, shadowOf(gameView).getLastLoadedUrl());
        // The game view stays invisible after loading until the page reports ready through
        // sendReady.
        assertEquals(View.INVISIBLE, gameView.getVisibility());
        kairong5().sendReady(1);
        idle();
        assertEquals(View.VISIBLE, gameView.getVisibility());
    }

    /** Agreed before: the next start goes straight to the game. */
    @Test
    public void nextStartGoesStraightToTheGame() {
        agree();
        // A second MainActivity reads the agreement stored by agree(), so it loads the game at
        // once without showing the notice.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView view = (WebView) ((ViewGroup) next.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(GAME_URL, shadowOf(view).getLastLoadedUrl());
    }

    // 2. Page -> native -> page
    @Test
    public void configRequestIsAnsweredWithThePlatformIdOnceAfterARotation() {
        agree();
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange keeps the same activity instance here, so the game page goes on
        // running across the rotation.
        controller.configurationChange(turned);
        assertSame(activity, controller.get());     // the game page goes on, no second set of handlers
        page("{\"tag\":\"NativeCommonSystem\",\"eventID\":5}");
        JSONObject data = JSONObject.parseObject(await("NativeCommonSystem", 5).getString("data"));
        // Exactly one reply was sent, so a single set of handlers answered the request.
        assertEquals(1, sent.size());
        assertEquals("1001", data.getString("__PLATFORM_ID__"));
        assertEquals("http://bszz-game.example/server/", data.getString("__SER_URL__"));
    }

    @Test
    public void realNameLoginAndLogoutReachTheSdkAndLoginIsAnswered() {
        agree();
        // eventID 5 asks for real-name checking, and with no player signed in the SDK only shows a
        // toast.
        page("{\"tag\":\"q1sdk.user\",\"eventID\":5,\"closable\":true}");
        assertEquals(RuntimeEnvironment.getApplication().getString(com.q1.sdk.R.string.q1_user_info_null),
                SdkTestSupport.toastText());    // real-name needs a signed-in player

        // eventID 0 opens the login; the SDK asks for permissions first, so these must be answered
        // before the phone login dialog can appear.
        page("{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        answerPermissions();
        Dialog login = awaitDialog(PhoneLoginDialog.class);
        type(login, com.q1.sdk.R.id.edit_phone, "13800138000");
        login.findViewById(com.q1.sdk.R.id.btn_request_code).performClick();
        waitUntil("captcha sent", () -> server.lastCaptcha("13800138000") != null);
        type(login, com.q1.sdk.R.id.edit_code, server.lastCaptcha("13800138000"));
        ((CheckBox) login.findViewById(com.q1.sdk.R.id.checkbox_agree)).setChecked(true);
        login.findViewById(com.q1.sdk.R.id.btn_login).performClick();
        // The login result comes back to the page as eventID 0, with the SDK session's user id and
        // session.
        JSONObject reply = await("q1sdk.user", 0);
        assertEquals(0, reply.getIntValue("code"));
        assertEquals(SdkManager.getUserSession().getUserInfo().getUserId(), reply.getString("userId"));
        assertEquals(SdkManager.getUserSession().getUserInfo().getSession(), reply.getString("session"));

        // eventID 1 logs out, which clears the SDK session's user info straight away.
        page("{\"tag\":\"q1sdk.user\",\"eventID\":1}");
        assertNull(SdkManager.getUserSession().getUserInfo());
    }

    /** The payment page closed without a result is reported as code 1001 (the game server decides arrival). */
    @Test
    public void payTellsThePageItBeganThenTheResult() {
        agree();
        // The package is made to appear installed before the payment dialog is built.
        installApp("com.tencent.mm");
        // The order is sent with spaces in item and userdata, and eventID 6 starts a payment.
        page("{\"tag\":\"q1sdk.user\",\"eventID\":6,\"serverId\":1,\"roleId\":\"r1\",\"userId\":\"u1\",\"money\":\"6\","
                + "\"item\":\"60 gems\",\"orderNo\":\"app-o1\",\"currencyType\":\"CNY\",\"orderSign\":\"s\",\"userdata\":\"x y\"}");
        // The page first hears eventID 2 for the begun payment, with "60 gems" form-encoded as
        // "60+gems".
        JSONObject begun = await("q1sdk.user", 2);
        assertEquals("60+gems", begun.getString("orderItem"));
        assertEquals("app-o1", begun.getString("orderNo"));
        awaitDialog(FreeCenterDialog.class).findViewById(com.q1.sdk.R.id.ll_wechat).performClick();
        Intent page = awaitStarted();
        assertEquals(FreeActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(server.orderNumbers().contains("app-o1"));
        ActivityController<FreeActivity> controller = Robolectric.buildActivity(FreeActivity.class, page).setup();
        // The payment activity is closed and destroyed without a result, and the outcome reaches
        // the page as eventID 1.
        controller.get().findViewById(com.q1.sdk.R.id.iv_close).performClick();
        controller.pause().stop().destroy();
        JSONObject result = await("q1sdk.user", 1);
        assertEquals(1001, result.getIntValue("code"));
        assertEquals("支付失败", result.getString("mesg"));
    }

    @Test
    public void httpGetAnswersWithTheBody() {
        agree();
        String url = "http://127.0.0.1:" + local.getAddress().getPort() + "/notice";
        // eventID 7 asks for an HTTP GET of the given url, with a key that is echoed back in the
        // reply.
        page("{\"tag\":\"q1sdk.user\",\"eventID\":7,\"url\":\"" + url + "\",\"key\":\"k1\"}");
        JSONObject reply = await("q1sdk.user", 3);
        assertEquals("k1", reply.getString("key"));
        // The reply is eventID 3, and its result is the parsed JSON body from the local server.
        assertEquals("/notice", reply.getJSONObject("result").getString("path"));
    }

    /** Start upload, a track call by funcname, a progress report: each reaches the log server; role name is kept. */
    @Test
    public void reportsReachTheLogServer() {
        agree();
        // The count of openSdk events is taken first, because the launch may already have logged
        // some, and only a new one proves this start report.
        final int starts = logged("openSdk").size();
        page("{\"tag\":\"q1sdk.user\",\"eventID\":12}");
        waitUntil("start reported", () -> logged("openSdk").size() > starts);
        // eventID 9 calls the tracker named by funcname, and its event reaches the log server with
        // action "payCancel".
        page("{\"tag\":\"q1sdk.user\",\"eventID\":9,\"funcname\":\"trackPayCancel\",\"orderNo\":\"app-cancel-1\"}");
        // NativeCommonSystem eventID 6 forwards a progress report, with the given action and msg.
        page("{\"tag\":\"NativeCommonSystem\",\"eventID\":6,\"action\":\"loading\",\"msg\":\"app-progress-50\"}");
        page("{\"tag\":\"q1sdk.user\",\"eventID\":13,\"roleName\":\"hero2\"}");
        // eventID 13 stores the role name at once, so it can be read without waiting for the log
        // server.
        assertEquals("hero2", ReportSpUtils.name());
        waitUntil("pay cancel reported", () -> logged("app-cancel-1").size() == 1);
        assertEquals("payCancel", logged("app-cancel-1").get(0).get("action").getAsString());
        waitUntil("progress reported", () -> logged("app-progress-50").size() == 1);
        assertEquals("loading", logged("app-progress-50").get(0).get("action").getAsString());
    }

    @Test
    public void malformedMessageOrUnknownTagChangesNothing() {
        agree();
        // Each of these must be ignored: JSON that does not parse, an empty string, a tag with no
        // handler, and a known tag with an unknown eventID.
        page("{not json");
        page("");
        page("{\"tag\":\"nobody\",\"eventID\":5}");
        page("{\"tag\":\"q1sdk.user\",\"eventID\":99}");
        idle();
        assertTrue(sent.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The privacy dialog is still the latest one, so none of these inputs opened a dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog2);
    }

    // 3. The game view's cache
    @Test
    public void cachedRequestIsServedFromAssetsThenFromTheDiskFile() throws Exception {
        agree();
        // A resource packed in the app's assets is served from them directly, as
        // application/octet-stream.
        WebResourceResponse asset = intercept("http://bszz-game.example/h5/res/README.txt");
        assertNotNull(asset);
        assertEquals("application/octet-stream", asset.getMimeType());

        System.setProperty("http.proxyPort", String.valueOf(local.getAddress().getPort()));
        try {
            String url = "http://bszz-game.example/h5/res/a.json?v=1";
            // The first request is not served from the cache: it returns null and writes the file
            // to disk.
            assertNull(intercept(url));
            // The cache key is the MD5 of host and path without the query string, and the file
            // sits in a subdirectory named by the key's first two characters.
            String hash = MD5Utils.stringToMD5("bszz-game.example/h5/res/a.json");
            File dir = new File(SaveDataUtils.getCacheFilePath("/bszz-game_example_h5_"));
            assertTrue(new File(dir, hash.substring(0, 2) + "/" + hash).exists());
            // The second request for the same URL is served from the disk file, as UTF-8 JSON with
            // the body that was fetched.
            WebResourceResponse hit = intercept(url);
            assertEquals("application/json", hit.getMimeType());
            assertEquals("utf-8", hit.getEncoding());
            assertEquals("{\"path\":\"/h5/res/a.json\"}", new String(readAll(hit.getData()), "UTF-8"));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
    }

    /** A release build (no debuggable flag) keeps page debugging off; a game URL with no path still loads. */
    @Test
    @Config(shadows = DebuggingSwitch.class)
    public void gameViewOfAReleaseIsNotDebuggableAndLoadsABareHost() {
        // No agreement is needed here: a BaseWebView is started directly on a new WebView, with a
        // game URL that has no path.
        WebView view = new WebView(activity);
        new BaseWebView(view).start("http://bszz-game.example", "bszz-game.example/h5/");
        // The flag recorded by the shadow is false, so the test build is treated as a release
        // build.
        assertEquals(Boolean.FALSE, DebuggingSwitch.enabled);
        assertEquals("http://bszz-game.example", shadowOf(view).getLastLoadedUrl());
    }

    /**
     * The shadow keeps the last value passed to setWebContentsDebuggingEnabled, and leaves it null
     * if the method is never called.
     */
    @Implements(WebView.class)
    public static class DebuggingSwitch extends ShadowWebView {
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    // 4. Video screen
    @Test
    public void videoScreenClosesByItselfAndTellsThePage() throws Exception {
        agree();
        // NativeCommonSystem eventID 0 with a name asks the activity to start VideoActivity for
        // that clip.
        page("{\"tag\":\"NativeCommonSystem\",\"eventID\":0,\"name\":\"intro\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        DataSource intro = DataSource.toDataSource(activity, Uri.parse("android.resource://com.kr.bszz/raw/intro"));
        // the host's part: it knows the clip, and it makes the surface that the screen asked for
        ShadowMediaPlayer.addMediaInfo(intro, new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener captures the player the screen makes, so its state can be checked
        // afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ViewGroup content = video.findViewById(android.R.id.content);
        SurfaceView surface = (SurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Robolectric makes no real surface, so each registered callback is told the surface was
        // created, which starts playback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(intro, player.getDataSource());
        // The 12000 ms sleep matches the timer and is longer than the clip's 2000 ms, so it is the
        // timer that closes the screen, not the end of playback.
        Thread.sleep(12000);           // its own java.util.Timer closes it after 12 s
        assertEquals("intro", await("NativeCommonSystem", 0).getString("name"));
        assertTrue(video.isFinishing());
        // When the screen closes, the page is told the clip's name, the activity finishes and the
        // player is released.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    // 5. Mini game
    @Test
    public void miniGameOpensInItsDialogAndItsBridgeReachesTheSdk() {
        agree();
        // The mini game's id is part of the URL its dialog's WebView loads.
        kairong5().openMiniGame("7");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView mini = dialog.findViewById(com.kr.bszz.R.id.gameWebView);
        assertEquals("https://update.minigame-host.example/resource/mini_game/7/index.html", shadowOf(mini).getLastLoadedUrl());
        // startGame is sent to the mini game as a javascript: URL carrying the given argument.
        kairong5().startGame("7", 2);
        idle();
        assertEquals("javascript:startGame(2)", shadowOf(mini).getLastLoadedUrl());
        ((MiniGameBridge) shadowOf(mini).getJavascriptInterface("mgWeb")).js2Nactive("{\"tag\":\"NativeCommonSystem\",\"eventID\":5}");
        // The mini game's bridge hands its messages to the SDK, and the reply is sent to the main
        // game page, which is where idle() records it.
        assertNotNull(await("NativeCommonSystem", 5));    // the reply goes to the game page
    }

    // --- helpers

    private void page(String json) {
        // The bridge is called directly, as the page's script would call it, and idle() then runs
        // what it posted and records any replies.
        kairong5().js2Nactive(json);
        idle();
    }

    private JSBridge kairong5() {
        // The interface is registered on the game view, so this works only after agree().
        return (JSBridge) shadowOf(gameView).getJavascriptInterface("kairong5");
    }

    /** Runs the main looper's due tasks one by one, keeping each message the game page is sent. */
    private void idle() {
        // Tasks are run one at a time because each java2Js reply replaces the view's last loaded
        // URL; running all of them at once would keep only the last message.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        do {
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
            String url = gameView == null ? null : shadowOf(gameView).getLastLoadedUrl();
            if (url != seenUrl && url != null && url.startsWith("javascript:java2Js('")) {
                // Characters 0 to 19 are the "javascript:java2Js('" prefix and the final two are
                // "')"; what is left has its escaped quotes and backslashes undone before it is
                // parsed.
                sent.add(JSONObject.parseObject(url.substring(20, url.length() - 2).replace("\\'", "'").replace("\\\\", "\\")));
            }
            seenUrl = url;
        } while (!looper.isIdle());
    }

    private void waitUntil(String what, Callable<Boolean> condition) {
        try {
            // The condition is checked before each idle, so a condition that already holds returns
            // at once.
            for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
                // A timeout is an AssertionError, which the catch below does not take, so it fails
                // the test with this message.
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                idle();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first message sent to the game page with this tag and eventID. */
    private JSONObject await(final String tag, final int eventID) {
        // A one-element array lets the lambda hand the matching message back out.
        final JSONObject[] found = new JSONObject[1];
        waitUntil(tag + "/" + eventID + " sent to the page", () -> {
            for (JSONObject msg : sent) {
                // The oldest matching message is returned, so a later reply with the same tag and
                // eventID is not seen.
                if (tag.equals(msg.getString("tag")) && msg.getIntValue("eventID") == eventID) {
                    found[0] = msg;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private <T extends Dialog> T awaitDialog(final Class<T> type) {
        // Only the latest dialog is checked, so a match hidden under a newer dialog is not found.
        waitUntil(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private Intent awaitStarted() {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is stored during the wait
        // instead of being asked for again.
        waitUntil("an activity started", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The SDK asks for storage, then phone state: the player denies each, MainActivity hands the answer on. */
    private void answerPermissions() {
        ShadowActivity.PermissionsRequest last = null;
        for (int i = 0; i < 2; i++) {
            final ShadowActivity.PermissionsRequest before = last;
            // Each wait is for a request object other than the one already answered, so the second
            // request is not taken for the first.
            waitUntil("a permission request", () -> shadowOf(activity).getLastRequestedPermission() != before);
            last = shadowOf(activity).getLastRequestedPermission();
            // The answer goes through the activity's onRequestPermissionsResult, with one result
            // for each requested permission, which the activity passes on to the SDK.
            activity.onRequestPermissionsResult(last.requestCode, last.requestedPermissions,
                    new int[last.requestedPermissions.length]);
        }
    }

    /** The log events received that name this value. */
    private static List<JsonObject> logged(String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : server.logEvents()) {
            // Matches the value as a quoted JSON string anywhere in the event, whatever field it
            // is in.
            if (event.toString().contains("\"" + value + "\"")) {
                found.add(event);
            }
        }
        return found;
    }

    private static void type(Dialog dialog, int id, String text) {
        View view = dialog.findViewById(id);
        // Steps down through first children until it reaches an EditText, for fields that wrap
        // their input in layouts.
        while (!(view instanceof EditText)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ((EditText) view).setText(text);
    }

    private static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow package manager, so installation checks for it
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private WebResourceResponse intercept(final String url) {
        // A bare GET request with no headers is enough for the game view's client to decide
        // whether to serve the resource itself.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Calls the client directly; a null result means the WebView has to load the resource
        // itself.
        return shadowOf(gameView).getWebViewClient().shouldInterceptRequest(gameView, request);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads until read() returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
