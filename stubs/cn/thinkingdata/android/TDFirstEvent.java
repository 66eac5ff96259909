/*
 * Stand-in for the ThinkingData analytics SDK's TDFirstEvent (cn.thinkingdata.android), which no
 * registry serves: an event recorded only the first time its name is tracked.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDFirstEvent {
    final String eventName;
    final JSONObject properties;

    public TDFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }
}
