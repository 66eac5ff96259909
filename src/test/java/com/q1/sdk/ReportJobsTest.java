/*
 * Checks that the SDK's track calls arrive as log events at the local platform server and as
 * events in the ThinkingAnalytics SDK. It also checks that a report made while the server is down
 * is kept in the event database and sent once, later. setUp starts the SDK and sets the reporter
 * info before each test. logged filters the server's received log events on one field, awaitLogged
 * polls it until it matches, and stored counts the database rows whose params contain a given
 * text.
 */
package com.q1.sdk;

import static com.q1.sdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.q1.sdk.db.DbHelper;
import com.q1.sdk.entity.DBEventEntity;
import com.q1.sdk.entity.EventParams;
import com.q1.stub.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/** Issue 9.3: the track* calls reach the log server stand-in and the analytics stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends SdkTestSupport.WithServer {

    @Before
    public void setUp() {
        SdkTestSupport.init(SdkTestSupport.activity(), false);
        Q1PlatformSDK.setReporterInfo();
    }

    /** The log events received with this field value. */
    private List<JsonObject> logged(String field, String value) {
        // Events without the field are skipped; values are compared as strings, so a numeric field
        // matches its decimal text.
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : server.logEvents()) {
            if (e.has(field) && value.equals(e.get(field).getAsString())) {
                found.add(e);
            }
        }
        return found;
    }

    private void awaitLogged(final String field, final String value) {
        waitUntil(field + "=" + value + " logged", () -> !logged(field, value).isEmpty());
    }

    @Test
    public void trackCallsReachTheLogPathsAndTheAnalytics() {
        // A role name that is unique to this run tells its events apart from those earlier tests
        // left on the same server.
        String role = "role" + System.nanoTime();
        Q1PlatformSDK.trackCreateRole(new EventParams.Builder().userId("100001").roleId("20").roleName("old" + role)
                .serverId(4).roleLevel(1).build());
        Q1PlatformSDK.trackRoleLogin(new EventParams.Builder().userId("100001").roleId("21").roleName(role)
                .serverId(5).serverName("s5").roleLevel(30).vipLevel(2).build());
        Q1PlatformSDK.trackUpdateBegin("hot-" + role);
        // Both events arrive asynchronously, so each is polled before any field is read.
        awaitLogged("roleName", role);
        awaitLogged("msg", "hot-" + role);

        JsonObject login = logged("roleName", role).get(0);
        assertEquals("AddAppLoginLog", login.get("path").getAsString());
        assertEquals("login", login.get("action").getAsString());
        assertEquals("100001", login.get("userId").getAsString());
        assertEquals("21", login.get("roleId").getAsString());
        assertEquals(5, login.get("serverId").getAsInt());
        assertEquals(30, login.get("roleLevel").getAsInt());
        assertEquals(2, login.get("vipLevel").getAsInt());
        assertEquals("1", login.get("appId").getAsString());
        JsonObject update = logged("msg", "hot-" + role).get(0);
        assertEquals("AddAppStartLog", update.get("path").getAsString());
        assertEquals("updateBegin", update.get("action").getAsString());
        // An openSdk action must also have been logged by the start of the SDK.
        assertTrue(logged("action", "openSdk").size() > 0);

        // Gets the analytics instance for this app id and server url and reads the events it
        // recorded.
        ThinkingAnalyticsSDK analytics = ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(
                RuntimeEnvironment.getApplication(), "YOUR_THINKING_APP_ID", "YOUR_THINKING_SERVER_URL"));
        ThinkingAnalyticsSDK.Event event = null;
        ThinkingAnalyticsSDK.Event created = null;
        // The login event is picked by role name, while create_role keeps the last such event
        // seen.
        for (ThinkingAnalyticsSDK.Event e : analytics.getEvents()) {
            if ("login".equals(e.name) && role.equals(e.properties.optString("role_name"))) {
                event = e;
            } else if ("create_role".equals(e.name)) {
                created = e;
            }
        }
        assertNotNull("analytics login event", event);
        // each event carries its own role, stored before it goes out
        assertEquals("21 5 30", event.properties.optInt("role_id") + " " + event.properties.optInt("server_id")
                + " " + event.properties.optInt("role_level"));
        assertEquals("20 4 1", created.properties.optInt("role_id") + " " + created.properties.optInt("server_id")
                + " " + created.properties.optInt("role_level"));
    }

    @Test
    public void aFailedReportIsStoredAndSentOnceWhenTheServerAnswers() throws Exception {
        // The port is kept so the server can be started again on it after it has been stopped.
        int port = server.getPort();
        SdkTestSupport.stopServer();
        // the log server does not answer: the proxy still points at the closed port
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        final String remark = "offline-" + System.nanoTime();
        Q1PlatformSDK.trackEvent("gameOffline", remark);
        // The failed send must leave exactly one stored row that holds the remark.
        waitUntil("stored", () -> stored(remark) == 1);

        server = PlatformServer.start(port);
        // Waits up to 150 seconds, just past one two-minute scan, polling every 200 ms.
        long end = System.currentTimeMillis() + 150000; // the database is scanned every two minutes
        while (logged("msg", remark).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        // Sending alone is not enough: the row must also have been removed from the database.
        waitUntil("sent and removed", () -> !logged("msg", remark).isEmpty() && stored(remark) == 0);
        // The extra half second gives a duplicate send time to arrive, so the count of 1 below
        // shows it was sent only once.
        Thread.sleep(500);
        assertEquals(1, logged("msg", remark).size());
        assertEquals("gameOffline", logged("msg", remark).get(0).get("action").getAsString());
        // whole numbers go out again as they were stored, not as 1.7E12 or 0.0
        assertTrue(logged("msg", remark).get(0).get("time").getAsString().matches("\\d+"));
    }

    /**
     * Matches by substring on the stored params text, so any row containing the text counts.
     */
    private static int stored(String text) {
        int n = 0;
        for (DBEventEntity e : DbHelper.getInstance().queryAllEvents()) {
            if (e.getParams().contains(text)) {
                n++;
            }
        }
        return n;
    }
}
