/*
 * Drives Q1PlatformSDK.pay the way a game calls it, under Robolectric and against the test server
 * inherited from SdkTestSupport.WithServer, and checks what the game's PayRecorder is told. A test
 * calls pay, then either taps a channel in the FreeCenterDialog or picks up the intent started on
 * the host activity's shadow, and waits with waitUntil because both the started page and the
 * payment callback arrive asynchronously. Whether the payment app's package is installed in the
 * shadow package manager decides which page opens and when the server creates the order. Payments
 * collect in the recorder in arrival order, so tests read them by index from 0.
 */
package com.q1.sdk;

import static com.q1.sdk.SdkTestSupport.awaitDialog;
import static com.q1.sdk.SdkTestSupport.awaitShown;
import static com.q1.sdk.SdkTestSupport.click;
import static com.q1.sdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.q1.sdk.callback.DefaultPaymentCallback;
import com.q1.sdk.dialog.FreeCenterDialog;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.free.CouponPayActivity;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.manager.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Issue 9.1: Q1PlatformSDK.pay as a game calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends SdkTestSupport.WithServer {

    private Activity activity;
    /**
     * Built in setUp from a new PayRecorder, so each test's payments list holds only that test's
     * callbacks and size checks are exact.
     */
    private PayRecorder game;

    /** Also records what the game hears about payments. */
    static class PayRecorder extends SdkTestSupport.Recorder {
        final List<PaymentResult> payments = new ArrayList<>();

        @Override
        public void onPaymentCallback(PaymentResult result) {
            // Appends in arrival order: index 0 is the first payment callback, and the list's size
            // is what the wait helpers poll.
            payments.add(result);
        }
    }

    @Before
    public void setUp() {
        activity = SdkTestSupport.activity();
        game = SdkTestSupport.init(activity, false, new PayRecorder());
    }

    /**
     * Only orderNo varies between tests; money "6.00" is what the free centre must show as ¥6.00,
     * and serverId 7 reappears as serverId=7 in the web payment address.
     */
    private static PayParams params(String orderNo) {
        PayParams p = new PayParams();
        p.serverId = 7;
        p.roleId = "r1";
        p.userId = "100001";
        p.money = "6.00";
        p.orderItem = "60 gems";
        p.orderNo = orderNo;
        p.orderSign = "sign";
        p.developerPayload = "payload";
        return p;
    }

    private static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with Robolectric's shadow package manager so the SDK's
        // installed-app check sees it; Robolectric resets the environment per test, so the install
        // does not carry over.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps WeChat in the free centre and returns the payment page it opens. */
    private void payByWechat(String orderNo) {
        Q1PlatformSDK.pay(params(orderNo));
        FreeCenterDialog center = awaitDialog(FreeCenterDialog.class);
        assertEquals("¥6.00", ((android.widget.TextView) center.findViewById(R.id.tv_pay_money)).getText().toString());
        // Tapping this channel is what makes the SDK start the payment page, which callers then
        // fetch with awaitStarted.
        click(center, R.id.ll_wechat);
    }

    private Intent awaitStarted() {
        final Intent[] started = new Intent[1];
        // The lambda can only capture effectively final locals, so a one-element array carries the
        // polled intent out; getNextStartedActivity consumes each intent, so a second call returns
        // the next one or null.
        waitUntil("payment page", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private void awaitPayment() {
        waitUntil("payment callback", () -> !game.payments.isEmpty());
    }

    @Test
    public void payCreatesTheOrderAndClosingTheUnpaidPageIsNoSuccess() {
        installApp("com.tencent.mm");
        payByWechat("pay-1");
        Intent page = awaitStarted();
        assertEquals(FreeActivity.class.getName(), page.getComponent().getClassName());
        // With the app installed the server already holds the order once the page is started,
        // unlike the web path below, where it appears only when the page is read.
        assertTrue(server.orderNumbers().contains("pay-1"));
        String url = page.getStringExtra("url");
        assertTrue(url, url.endsWith("/?orderNo=pay-1"));

        // setup runs create through resume, so the page has loaded the URL from the intent extra
        // into its WebView by the next assertion.
        ActivityController<FreeActivity> controller = Robolectric.buildActivity(FreeActivity.class, page).setup();
        WebView web = controller.get().findViewById(R.id.web_free);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        controller.get().findViewById(R.id.iv_close).performClick();
        // The page is run to destroy as the system would after closing, and only then is the
        // callback awaited.
        controller.pause().stop().destroy();
        awaitPayment();
        assertFalse(server.isPaid("pay-1"));
        assertEquals(1, game.payments.size());
        // 1001 is also what closingTheFreeCentreCancels expects, so both a closed unpaid page and
        // a cancelled centre reach the game as the same non-success code.
        assertEquals("an unpaid order is not a success", 1001, game.payments.get(0).getResult());
    }

    @Test
    public void refusedOrderReachesTheGameWithItsMessage() {
        installApp("com.tencent.mm");
        payByWechat("pay-2");
        awaitStarted();
        // Same order number again: the first pay only opened a page and sent no callback, so the
        // refusal of this second one is index 0.
        payByWechat("pay-2");
        awaitPayment();
        assertEquals(2, game.payments.get(0).getResult());
        assertEquals("订单号重复", game.payments.get(0).getMessage());
        awaitShown("订单号重复");
        payByWechat(""); // no order number: refused, so the game hears no success
        // The first refusal is index 0, so a size of 2 means the empty-order refusal has arrived.
        waitUntil("second payment callback", () -> game.payments.size() == 2);
        assertEquals("订单参数错误", game.payments.get(1).getMessage());
        assertNotEquals(0, game.payments.get(1).getResult());
        // Neither refusal starts a page; the one intent started earlier was already consumed by
        // awaitStarted.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutThePayAppThePageIsTheWebPayment() throws Exception {
        payByWechat("pay-3");
        Intent page = awaitStarted();
        assertEquals(FreeActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url.startsWith("http://m.pay.staging.vendor.example:800?serverId=7&"));
        // Without the app the URL is the web payment address carrying the params, and no order
        // exists yet on the server.
        assertFalse(server.orderNumbers().contains("pay-3"));
        // the page loads: the order is kept, unpaid
        String html = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("pay-3") && html.contains("未支付"));
        // Reading the page is what creates the order on the server, and it stays unpaid because
        // nothing pays it.
        assertTrue(server.orderNumbers().contains("pay-3"));
        assertFalse(server.isPaid("pay-3"));
    }

    @Test
    public void withCouponsOnPayOpensTheCouponPage() {
        // Switches couponFlag on; the finally block switches it back to 0 so later tests see the
        // free centre again.
        setting(() -> SdkManager.getSdkConfig().getConfigEntity().getCouponFlag() == 1, "couponFlag", 1);
        try {
            Q1PlatformSDK.pay(params("pay-5"));
            assertEquals(CouponPayActivity.class.getName(), awaitStarted().getComponent().getClassName());
            // With coupons on, pay goes straight to CouponPayActivity and no free centre dialog is
            // shown.
            assertNull(SdkTestSupport.dialog(FreeCenterDialog.class));
        } finally {
            setting(() -> SdkManager.getSdkConfig().getConfigEntity().getCouponFlag() == 0, "couponFlag", 0);
        }
    }

    @Test
    public void aFailureWithNoMessageStillReachesTheGame() {
        // Calls the SDK's default payment callback directly with code -1 and an IOException that
        // has no message; the game is still told, with result 1002.
        new DefaultPaymentCallback().onFailure(-1, new java.io.IOException());
        awaitPayment();
        assertEquals(1002, game.payments.get(0).getResult());
    }

    @Test
    public void closingTheFreeCentreCancels() {
        Q1PlatformSDK.pay(params("pay-4"));
        FreeCenterDialog center = awaitDialog(FreeCenterDialog.class);
        // The centre's back arrow, not a channel: the dialog closes and the game hears 1001.
        center.findViewById(R.id.iv_back).performClick();
        awaitPayment();
        assertEquals(1001, game.payments.get(0).getResult());
        assertFalse(center.isShowing());
    }
}
