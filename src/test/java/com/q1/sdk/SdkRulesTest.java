/*
 * Checks the smaller rules the SDK's flows rely on, with the SDK started afresh before each test.
 * The rules covered are the input matchers, the ID-card year check, serialising a red packet
 * entity, delivering failures, toast tips with no current activity, ParamBuilder, token parsing,
 * and the account and binding calls against the local platform server. Server calls go through
 * Reply, whose await gives an array with the failure code at [0] (null on success) and the result
 * at [1]. register wraps account registration and fails the test on any error.
 */
package com.q1.sdk;

import static com.q1.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.helper.CryptoHelper;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.network.ResponseHandler;
import com.q1.sdk.network.UrlConfig;
import com.q1.sdk.storage.impl.DefaultUserInfoRepository;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Issue 8, job 9: the rules the jobs rest on, where the jobs' tests do not reach them. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest extends WithServer {

    @Before
    public void setUp() {
        freshInstall();
        init(activity(), false);
    }

    @Test
    public void matcherRules() {
        // Eleven digits starting with 1 pass; a leading 2, or only ten digits, fails.
        assertTrue(MatcherUtils.isNumber11("13800138000"));
        assertFalse(MatcherUtils.isNumber11("23800138000"));
        assertFalse(MatcherUtils.isNumber11("1380013800"));
        // Exactly four digits pass, and a leading zero is kept; three digits or a letter fail.
        assertTrue(MatcherUtils.isNumber4("0123"));
        assertFalse(MatcherUtils.isNumber4("123"));
        assertFalse(MatcherUtils.isNumber4("12a4"));
        // Letters, digits and underscore pass; a five-character name and a hyphen fail.
        assertTrue(MatcherUtils.matchUserName("player_01"));
        assertFalse(MatcherUtils.matchUserName("abc12"));
        assertFalse(MatcherUtils.matchUserName("player-01"));
        // Symbols are allowed but a space is not; the lengths 5 and 17 both fail.
        assertTrue(MatcherUtils.matchPass("p@ss!word"));
        assertFalse(MatcherUtils.matchPass("pass word"));
        assertFalse(MatcherUtils.matchPass("12345"));
        assertFalse(MatcherUtils.matchPass("12345678901234567"));
        // The final check character may be X in either case.
        assertTrue(MatcherUtils.isIDNumber("11010519491231002X"));
        assertTrue(MatcherUtils.isIDNumber("11010519491231002x"));
        assertFalse(MatcherUtils.isIDNumber("110105194912310021"));   // check character
        assertFalse(MatcherUtils.isIDNumber("11010519491331002X"));   // month 13
        assertFalse(MatcherUtils.isIDNumber("11010519491231002"));
        // Two or more Chinese characters pass, with a middle dot allowed between parts but not at
        // the start; one character, Latin letters and null fail.
        assertTrue(MatcherUtils.isVaildationName("张三"));
        assertTrue(MatcherUtils.isVaildationName("买买提·艾力"));
        assertFalse(MatcherUtils.isVaildationName("张"));
        assertFalse(MatcherUtils.isVaildationName("·张三"));
        assertFalse(MatcherUtils.isVaildationName("Zhang San"));
        assertFalse(MatcherUtils.isVaildationName(null));
    }

    @Test
    public void idCardYearCheckAnswersFalseForAPartOrNonDigitYear() {
        // A full ID passes; a seven-character fragment or a letter l in the year gives false
        // rather than an exception.
        assertTrue(StringUtil.getAgeIsValidation("11010519491231002X"));
        assertFalse(StringUtil.getAgeIsValidation("1101051"));
        assertFalse(StringUtil.getAgeIsValidation("110105l9491231002X"));
    }

    @Test
    public void redPacketWithTasksSerializes() throws Exception {
        RedPacketEntity entity = new RedPacketEntity();
        entity.setRedPacketTaskList(Collections.singletonList(new RedPacketEntity.RedPacketTaskListBean()));
        // writeObject throws NotSerializableException if the entity or its task bean cannot be
        // serialised, which fails the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(entity);
    }

    @Test
    public void failuresWithNoMessageOrQueryReachTheCaller() {
        Reply<String> reply = new Reply<String>() { };
        // onFailure with -1 and an IOException that has no message must still reach the callback
        // with code -1.
        new ResponseHandler.RequestBuilder<String>().setUrl(UrlConfig.buildUrl(UrlConfig.ApiPath.BINDING_CHECK))
                .setMethod("get").setCallback(reply).build().onFailure(-1, new java.io.IOException());
        assertEquals(-1, reply.await()[0]);
    }

    @Test
    public void tipsNeedNoCurrentActivity() {
        // Clears the current activity and shows each tip; the test passes if none of them throws,
        // and finally restores the activity for the later tests.
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        Q1PlatformSDK.setActivity(null);
        try {
            Q1ToastUtils.showWelcomeTip("player01");
            Q1ToastUtils.showAddictionWelcomeTip("tip");
            Q1ToastUtils.showSaveImageTip("saved");
        } finally {
            Q1PlatformSDK.setActivity(activity);
        }
    }

    @Test
    public void paramBuilderMaps() {
        Map<String, Object> expected = new HashMap<>();
        expected.put("account", "a");
        // of builds a one-entry map, and create().put chains entries before build.
        assertEquals(expected, ParamBuilder.of("account", "a"));
        expected.put("type", 4);
        assertEquals(expected, ParamBuilder.create().put("account", "a").put("type", 4).build());
    }

    private static LoginEntity register(String account, String password) {
        Reply<LoginEntity> reply = new Reply<LoginEntity>() { };
        SignedRequests.accountRegister(account, CryptoHelper.encrypt(password), false, reply);
        // A null error code means the registration succeeded.
        assertNull(reply.await()[0]);
        return (LoginEntity) reply.await()[1];
    }

    @Test
    public void theTokenReadBackGivesTheUserTheServerIssued() {
        String token = register("reader01", "secret01").getAccessToken();
        // parseToken reads the user's fields back from the token the server issued and keeps the
        // whole token as the session.
        UserInfo user = new DefaultUserInfoRepository().parseToken(token);
        assertEquals("reader01", user.getUserName());
        assertTrue(user.isPassWord());
        assertFalse(user.isVisitor());
        assertFalse(user.isBindMobile());
        assertEquals(0, user.getReadNameStatus());
        // exp is in seconds, so it is compared with the current time in milliseconds divided by
        // 1000.
        assertTrue(user.getExp() > System.currentTimeMillis() / 1000);
        assertEquals(token, user.getSession());
        // Empty, null, two-part and malformed-middle tokens all give null instead of throwing.
        assertNull(new DefaultUserInfoRepository().parseToken(""));
        assertNull(new DefaultUserInfoRepository().parseToken(null));
        assertNull(new DefaultUserInfoRepository().parseToken("a.b"));
        assertNull(new DefaultUserInfoRepository().parseToken("a.!!!.c"));
    }

    @Test
    public void accountPathsTheRegisterScreensUse() {
        Reply<RegAccountsEntity> recommended = new Reply<RegAccountsEntity>() { };
        SignedRequests.getRecommendedAccounts(recommended);
        RegAccountsEntity account = (RegAccountsEntity) recommended.await()[1];
        // The server's suggested account and password must pass the same matchers the register
        // screens apply.
        assertTrue(account.getAccount(), MatcherUtils.matchUserName(account.getAccount()));
        assertTrue(MatcherUtils.matchPass(account.getPassword()));

        Reply<Boolean> before = new Reply<Boolean>() { };
        SignedRequests.checkAccountExist(account.getAccount(), before);
        // The account does not exist before registration and does exist after it.
        assertEquals(Boolean.FALSE, before.await()[1]);
        register(account.getAccount(), account.getPassword());
        Reply<Boolean> after = new Reply<Boolean>() { };
        SignedRequests.checkAccountExist(account.getAccount(), after);
        assertEquals(Boolean.TRUE, after.await()[1]);

        Reply<Long> time = new Reply<Long>() { };
        SignedRequests.getServerTime(time);
        // Server time must lie within 60 seconds of local time.
        assertEquals(System.currentTimeMillis(), (Long) time.await()[1], 60000);
    }

    @Test
    public void bindingPathsProveTheOtherAccount() {
        register("owner001", "secret01");
        // Registers a second account and sets its token, so the binding calls below act as that
        // account.
        SignedRequests.setAuthToken(register("taker001", "secret02").getAccessToken());
        Reply<BindingEntity> check = new Reply<BindingEntity>() { };
        SignedRequests.checkBinding("owner001", check);
        assertFalse(((BindingEntity) check.await()[1]).isBindMobile());
        Reply<String> captcha = new Reply<String>() { };
        SignedRequests.sendCaptcha("owner001", 3, captcha);
        assertEquals(1007, captcha.await()[0]);   // no phone to prove it by
        Reply<String> wrong = new Reply<String>() { };
        SignedRequests.bindPassword("owner001", CryptoHelper.encrypt("secret02"), wrong);
        // The wrong password for the other account is refused with code 1003, and the right one
        // below succeeds.
        assertEquals(1003, wrong.await()[0]);
        Reply<String> right = new Reply<String>() { };
        SignedRequests.bindPassword("owner001", CryptoHelper.encrypt("secret01"), right);
        assertNull(right.await()[0]);
    }
}
