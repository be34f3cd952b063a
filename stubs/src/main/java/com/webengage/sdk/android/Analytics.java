// Stand-in for the analytics SDK's analytics object, which can't be had here: keeps the events,
// in order, and the current screen with its data, and logs each call.
package com.webengage.sdk.android;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records events and screen state in memory, logging each call, where the real SDK sends them on
 * to its servers.
 */
public class Analytics {

    private static final String TAG = "WebEngage.analytics";

    private final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<Map.Entry<String, Map<String, Object>>>();
    private String screenName;
    private Map<String, Object> screenData;

    public void track(String eventName, Map<String, Object> attributes) {
        Logger.d(TAG, "track: " + eventName + " " + attributes);
        events.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, Object>>(eventName, new HashMap<String, Object>(attributes)));
    }

    public void screenNavigated(String screenName) {
        Logger.d(TAG, "screenNavigated: " + screenName);
        this.screenName = screenName;
        this.screenData = null;
    }

    public void screenNavigated(String screenName, Map<String, Object> screenData) {
        Logger.d(TAG, "screenNavigated: " + screenName + " " + screenData);
        this.screenName = screenName;
        this.screenData = new HashMap<String, Object>(screenData);
    }

    public void setScreenData(Map<String, Object> screenData) {
        Logger.d(TAG, "setScreenData: " + screenData);
        if (this.screenData == null) {
            this.screenData = new HashMap<String, Object>();
        }
        this.screenData.putAll(screenData);
    }

    public List<Map.Entry<String, Map<String, Object>>> getEvents() {
        return events;
    }

    public String getScreenName() {
        return screenName;
    }

    public Map<String, Object> getScreenData() {
        return screenData;
    }
}
