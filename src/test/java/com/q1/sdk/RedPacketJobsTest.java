/*
 * Drives the red packet part of the user centre end to end against the local platform server,
 * clicking through the panel by view id. setUp starts the SDK on a new activity before each test
 * and makes sure the config shows the red packet tab. signIn has to run before the centre is
 * shown, so that the role login has a user id to report. The main test follows one path through
 * one-key receive, wallet details, WeChat binding, a withdrawal, the records list and the rule
 * page. The other tests check that the panel stays hidden when the activity is closed or the tab
 * is off, and that a recreated panel view still counts down.
 */
package com.q1.sdk;

import static com.q1.sdk.SdkTestSupport.awaitDialog;
import static com.q1.sdk.SdkTestSupport.idle;
import static com.q1.sdk.SdkTestSupport.str;
import static com.q1.sdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.dialog.WalletDetailsDialog;
import com.q1.sdk.dialog.WalletWithdrawDialog;
import com.q1.sdk.dialog.WithdrawToAccountDialog;
import com.q1.sdk.dialog.WithdrawalRecordDialog;
import com.q1.sdk.dialog.fragment.RedPacketFragment;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.webview.WebActivity;
import com.kr.bszz.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

/** Issue 9.2: the red packet panel, rewards, wallet and withdrawal against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobsTest extends SdkTestSupport.WithServer {

    /**
     * Static, so it keeps growing across test methods in the same JVM; together with the nanoTime
     * digits it keeps each generated account name apart.
     */
    private static int accounts;
    private Activity activity;
    /**
     * Collects the callbacks the SDK gives the game; awaitLogin is called with 1 after the first
     * login and with 2 after the second.
     */
    private SdkTestSupport.Recorder game;

    @Before
    public void setUp() {
        activity = SdkTestSupport.activity();
        game = SdkTestSupport.init(activity, false);
        // The setting is changed only when the config does not already show the tab.
        if (!SdkManager.getSdkConfig().isShowRedPacketTab()) {
            setting(() -> SdkManager.getSdkConfig().isShowRedPacketTab(), "userCenterEntrance", 64); // the red packet tab
        }
    }

    /** Signs a new account in as the account screen does, then enters a role as a game reports it. */
    private void signIn() {
        // Example: the third sign-in at a nanoTime ending in 12345678 gives "redpkt3" + "5678",
        // that is "redpkt35678"; leading zeros of the remainder are dropped.
        String name = "redpkt" + (++accounts) + System.nanoTime() % 10000;
        // The password goes to the request encrypted and to the callback builder in plain text;
        // the built callback reports the login to the recorder, and the next line waits on it.
        SignedRequests.regLogin(name, CryptoHelper.encrypt("secret123"), new DefaultLoginCallback.Builder()
                .userName(name).passWord("secret123").loginType(5).reportType(1).isStorage(false).build());
        assertEquals(0, game.awaitLogin(1).getResult());
        // Takes the user id from the login just received, so this call can only come after the
        // await above.
        Q1PlatformSDK.trackRoleLogin(new EventParams.Builder().userId(game.lastLogin().getUserInfo().getUserId())
                .roleId("11").roleName("hero").serverId(3).roleLevel(1).build());
    }

    /**
     * The one-key receive button stands for the panel: it is null while the panel is not in the
     * view tree, and tapping it is the receive action.
     */
    private View panel() {
        return activity.findViewById(R.id.tv_onekey_receive);
    }

    /**
     * Null until the panel has inflated its list, which is why the wait below checks for null
     * before it reads the adapter.
     */
    private RecyclerView tasks() {
        return activity.findViewById(R.id.recycler);
    }

    @Test
    public void panelRewardWalletWithdrawAndRule() throws Exception {
        server.setRedPacketOpen(true);
        signIn();
        // The float ball counts as shown once the last child of the content frame is an ImageView;
        // the centre is opened only after that.
        waitUntil("float ball", () -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            return content.getChildAt(content.getChildCount() - 1) instanceof ImageView;
        });
        Q1PlatformSDK.showUserCenter();
        idle();
        // The bottom bar is visible here, while the tests with the activity closed or the tab off
        // expect it to be GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_bottom).getVisibility());
        activity.findViewById(R.id.ly_user_red).performClick();
        idle();
        assertNotNull("red packet panel", panel());
        // The task list fills asynchronously from the server, so its count is polled rather than
        // read once.
        waitUntil("three tasks", () -> tasks() != null && tasks().getAdapter().getItemCount() == 3);
        TextView myMoney = activity.findViewById(R.id.tv_my_money);
        // A fresh account starts at 0.00; the check is on the prefix only, so any text after the
        // amount is ignored.
        assertTrue(myMoney.getText().toString(), myMoney.getText().toString().startsWith("0.00"));

        // one-key receive: all three rewards, 1.80 in the wallet
        panel().performClick();
        waitUntil("wallet 1.80",
                () -> ((TextView) activity.findViewById(R.id.tv_my_money)).getText().toString().startsWith("1.80"));
        // Once the rewards are received the button can no longer be clicked, so a second tap
        // cannot claim them again.
        assertFalse(panel().isClickable());

        // wallet details: the three reward records
        myMoney.performClick();
        // awaitDialog returns the dialog once it is showing, but its list loads later, hence the
        // separate wait for three records.
        final WalletDetailsDialog details = awaitDialog(WalletDetailsDialog.class);
        waitUntil("three records", () -> count(details, R.id.wallet_recycler) == 3);
        details.findViewById(R.id.iv_back).performClick();
        idle();

        // withdraw: bind WeChat (its answer comes through WXEntryActivity), then 5.00 (above the wallet)
        // cannot be submitted and 1.00 is paid out to the bound account
        installWechat();
        activity.findViewById(R.id.tv_withdrawal).performClick();
        final WalletWithdrawDialog wallet = awaitDialog(WalletWithdrawDialog.class);
        // While no account is bound, the WeChat button shows the go-bind text, and tapping it
        // starts the bind.
        awaitText(wallet, R.id.tv_wx_withdrawal, str(R.string.q1_go_bind));
        wallet.findViewById(R.id.tv_wx_withdrawal).performClick();
        // The WeChat reply is built by hand and passed to WXEntryActivity.onResp, the way the
        // WeChat app would hand it back; the code is what the server receives.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "wxcode42";
        Robolectric.buildActivity(WXEntryActivity.class).get().onResp(answer);
        // awaitText compares by prefix, so only the start of the shown account name is fixed.
        awaitText(wallet, R.id.tv_wx_account, "auth_wxcode");
        // With an account bound, the same button now opens the withdraw-to-account page.
        wallet.findViewById(R.id.tv_wx_withdrawal).performClick();
        final WithdrawToAccountDialog toAccount = awaitDialog(WithdrawToAccountDialog.class);
        assertEquals("auth_wxcode", ((TextView) toAccount.findViewById(R.id.tv_id)).getText().toString());
        RecyclerView amounts = toAccount.findViewById(R.id.recycler);
        waitUntil("templates", () -> amounts.getAdapter().getItemCount() == 3);
        // The RecyclerView has no child views until it is measured and laid out; a 1000 x 2000
        // frame makes room for all three templates, so getChildAt(1) and getChildAt(2) exist.
        layout(amounts);
        View submit = toAccount.findViewById(R.id.tv_tx);
        // The children follow the template order: index 2 is above the balance and leaves submit
        // unclickable, while index 1 is within the balance.
        amounts.getChildAt(2).performClick();
        assertFalse("5.00 is above the 1.80 wallet", submit.isClickable());
        amounts.getChildAt(1).performClick();
        assertTrue(submit.isClickable());
        submit.performClick();
        // A successful withdrawal closes the page and shows the server's message as a toast.
        waitUntil("withdraw closes the page", () -> !toAccount.isShowing());
        assertEquals("success", SdkTestSupport.toastText());

        // withdrawal records
        wallet.findViewById(R.id.iv_close).performClick();
        final WithdrawalRecordDialog records = awaitDialog(WithdrawalRecordDialog.class);
        waitUntil("one withdrawal", () -> count(records, R.id.record_recycler) == 1);
        records.findViewById(R.id.iv_back).performClick();
        // Backing out of both dialogs returns to the panel, where the rule link is.
        wallet.findViewById(R.id.iv_back).performClick();
        idle();

        // the rule page
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.tv_rule).performClick();
        Intent rule = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rule.getComponent().getClassName());
        // Downloads the page named in the url extra and checks that it holds the daily-login rule
        // text.
        String rules = new String(new URL(rule.getStringExtra("url")).openStream().readAllBytes(), "UTF-8");
        assertTrue(rules, rules.contains("每日登录"));

        // the panel's taps left the player signed in
        Q1PlatformSDK.login();
        assertEquals(0, game.awaitLogin(2).getResult());
    }

    @Test
    public void closedActivityShowsNoPanelData() {
        server.setRedPacketOpen(false);
        signIn();
        Q1PlatformSDK.showUserCenter();
        idle();
        // With the activity closed on the server, the centre still opens on its user layout, but
        // the panel and the bottom bar are absent.
        assertNotNull(activity.findViewById(R.id.ly_user_center));
        assertNull("no red packet panel", panel());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_bottom).getVisibility());
    }

    @Test
    public void withTheTabOffTheCentreOpensOnTheUserPage() {
        // Sets the entrance to 1023 - 64 = 959; the condition waits until the config reports the
        // red packet tab hidden.
        setting(() -> !SdkManager.getSdkConfig().isShowRedPacketTab(), "userCenterEntrance", 1023 - 64);
        server.setRedPacketOpen(true);
        signIn();
        // Waits until the SDK has stored that a red packet activity exists, so that the tab-off
        // case is tested while the activity is open.
        waitUntil("red packet", () -> SpUtils.getBoolean("q1_redpacket_isexist", false));
        SpUtils.putInt("q1_tab_index", 1); // the red packet page was the last one open
        Q1PlatformSDK.showUserCenter();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ly_bottom).getVisibility());
        assertNull("no red packet panel", panel());
        // The user page's name field is present, which shows the centre opened on the user page
        // despite the stored tab index.
        assertNotNull(activity.findViewById(R.id.tv_name));
    }

    @Test
    public void aRecreatedPanelCountsDownOnItsNewView() {
        server.setRedPacketOpen(true);
        signIn();
        Q1PlatformSDK.showUserCenter();
        idle();
        activity.findViewById(R.id.ly_user_red).performClick();
        // The countdown text is non-empty once the first view has started counting.
        waitUntil("count down", () -> ((TextView) activity.findViewById(R.id.tv_count_down)).length() > 0);
        // The centre's pages are children of the fragment tagged UserCenterFragment, so they are
        // found through its child fragment manager.
        FragmentManager pages = activity.getFragmentManager().findFragmentByTag("UserCenterFragment").getChildFragmentManager();
        Fragment red = null;
        // Keeps the last RedPacketFragment among the pages.
        for (Fragment page : pages.getFragments()) {
            red = page instanceof RedPacketFragment ? page : red;
        }
        // Detaching and then attaching destroys and recreates the fragment's view while keeping
        // the fragment; commitNow applies each step at once.
        pages.beginTransaction().detach(red).commitNow();
        pages.beginTransaction().attach(red).commitNow();
        // findViewById now reaches the new view's countdown, so a countdown still bound to the old
        // view would leave this text empty.
        waitUntil("count down on the new view", () -> ((TextView) activity.findViewById(R.id.tv_count_down)).length() > 0);
    }

    private static void installWechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature("3082")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Exact measure specs, then a layout at the same size, so the RecyclerView binds and lays out
     * its items.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /** The items in the dialog's list with this id (0 before it has an adapter). */
    private static int count(android.app.Dialog dialog, int id) {
        RecyclerView list = dialog.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Polls until the text view's text starts with prefix; prefix also names the wait in its
     * failure message.
     */
    private static void awaitText(final android.app.Dialog dialog, final int id, final String prefix) {
        waitUntil(prefix, () -> ((TextView) dialog.findViewById(id)).getText().toString().startsWith(prefix));
    }
}
