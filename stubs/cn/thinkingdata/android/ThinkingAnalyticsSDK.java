/*
 * Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android.ThinkingAnalyticsSDK),
 * which no registry serves. Only the members the app calls. Nothing is sent anywhere: each
 * instance keeps what it is given (events, user and super properties, ids) so a test can read it.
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
    private static boolean trackLog;
    private static long calibratedTime;

    private final TDConfig config;
    private final List<Event> events = new ArrayList<>();
    private final Set<String> firstEventNames = new HashSet<>();
    private final JSONObject userProperties = new JSONObject();
    private JSONObject superProperties = new JSONObject();
    private List<AutoTrackEventType> autoTrackEvents = new ArrayList<>();
    private String distinctId;
    private String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    /** Server time (ms) the event times are taken from. */
    public static void calibrateTime(long timestamp) {
        calibratedTime = timestamp;
    }

    /** The instance of the config's app id, made on first use. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config.getAppId());
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            instances.put(config.getAppId(), sdk);
        }
        return sdk;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void logout() {
        accountId = null;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        autoTrackEvents = new ArrayList<>(eventTypes);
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

    /** Adds the amount to a numeric user property. */
    public synchronized void user_add(String property, Number value) {
        double sum = userProperties.optDouble(property, 0) + value.doubleValue();
        try {
            if (sum == Math.rint(sum)) {
                userProperties.put(property, (long) sum);
            } else {
                userProperties.put(property, sum);
            }
        } catch (JSONException ignored) {
        }
    }

    public synchronized void user_set(JSONObject properties) {
        putAll(userProperties, properties);
    }

    /** Sets only the properties that have no value yet. */
    public synchronized void user_setOnce(JSONObject properties) {
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!userProperties.has(key)) {
                try {
                    userProperties.put(key, properties.get(key));
                } catch (JSONException ignored) {
                }
            }
        }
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

    public static boolean isTrackLogEnabled() {
        return trackLog;
    }

    public static long getCalibratedTime() {
        return calibratedTime;
    }

    public TDConfig getConfig() {
        return config;
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public JSONObject getUserProperties() {
        return userProperties;
    }

    public JSONObject getSuperProperties() {
        return superProperties;
    }

    public List<AutoTrackEventType> getAutoTrackEvents() {
        return autoTrackEvents;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getAccountId() {
        return accountId;
    }
}
