/*
 * Handles a Tag Manager custom tag by tracking a WebEngage event. The name is read from event_name
 * and removed, and every remaining non-null parameter becomes event data, with typed key suffixes
 * converted and stripped through GTMUtils.
 */
package com.webengage.sdk.android.integrations.gtm;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.webengage.sdk.android.Logger;
import com.webengage.sdk.android.WebEngage;

import java.util.HashMap;
import java.util.Map;

public class EventTag implements CustomTagProvider {

    private static final String TAG = "EventTag";

    private static final String EVENT_NAME = "event_name";

    @Override
    public void execute(Map<String, Object> params) {
        if(params == null || params.isEmpty()) {
            return;
        }

        Logger.d(TAG, params.toString());
        for(Map.Entry<String, Object> entry : params.entrySet()) {
            Logger.d(TAG, "Key: " + entry.getKey() + ", value: " + entry.getValue() + ", type:" + (entry.getValue() != null ? entry.getValue().getClass().getSimpleName() : null));
        }

        // The copy lets event_name be removed without changing the caller's map.
        Map<String, Object> attributes = new HashMap<String, Object>(params);

        String eventName = null;
        if(attributes.get(EVENT_NAME) != null) {
            eventName = attributes.get(EVENT_NAME).toString();
        }

        // If the name is absent, null or empty, the tag stops and nothing is tracked.
        if(eventName == null || eventName.isEmpty()) {
            return;
        }

        attributes.remove(EVENT_NAME);
        Map<String, Object> eventData = new HashMap<String, Object>();

        for(Map.Entry<String, Object> entry : attributes.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Example: quantity_$number mapped to "3" becomes quantity mapped to Integer 3, while
            // a key without a known suffix keeps its value unchanged.
            String suffix = value != null ? GTMUtils.detectSuffix(key) : null;

            if(value != null) {
                if (suffix != null) {
                    try {
                        value = GTMUtils.convert(suffix, value);
                        key = GTMUtils.removeSuffix(key, suffix);
                        eventData.put(key, value);
                    } catch (Exception ex) {
                        Logger.e(TAG, "Cannot convert: " + value + " of type: " + value.getClass().getSimpleName() + " to: " + suffix);
                    }
                } else {
                    eventData.put(key, value);
                }
            }
        }

        WebEngage.get().analytics().track(eventName, eventData);
    }
}
