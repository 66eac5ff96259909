/*
 * Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android.ThinkingAnalyticsSDK),
 * which no registry serves. Only the members the app calls. Nothing is sent anywhere: each
 * instance keeps the events it is given (super properties merged in) so a test can read them.
 */
package cn.thinkingdata.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThinkingAnalyticsSDK {

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    /** One tracked event: its name and its properties (super properties merged in). */
    public static class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final List<Event> events = new ArrayList<>();
    private final Set<String> firstEventNames = new HashSet<>();
    private JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK() {
    }

    public static void enableTrackLog(boolean enable) {
    }

    public static void calibrateTime(long timestamp) {
    }

    /** The instance of the config's app id, made on first use. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config.getAppId());
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK();
            instances.put(config.getAppId(), sdk);
        }
        return sdk;
    }

    /**
     * Ignored here, whereas ThinkingData attaches the distinct and account IDs to later events.
     */
    public void identify(String distinctId) {
    }

    public void login(String accountId) {
    }

    public void logout() {
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        putAll(all, superProperties);
        putAll(all, properties);
        events.add(new Event(eventName, all));
    }

    public synchronized void track(TDFirstEvent event) {
        if (firstEventNames.add(event.eventName)) {
            track(event.eventName, event.properties);
        }
    }

    /**
     * These do nothing here, whereas ThinkingData sends them as user-profile updates.
     */
    public void user_add(String property, Number value) {
    }

    public void user_set(JSONObject properties) {
    }

    public void user_setOnce(JSONObject properties) {
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        putAll(superProperties, properties);
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    private static void putAll(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.get(key));
            } catch (JSONException ignored) {
            }
        }
    }

    // What the stand-in was given, for tests.

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
