/*
 * Tracks an analytics event from a tag call. The "event_name" entry names the event, and every
 * other non-null entry becomes an event attribute. Keys ending in a type marker are converted
 * through AttributeConverter and stored without the marker; other keys keep their raw value.
 * Working on a copy lets the name entry be removed without changing the caller's map.
 */
package com.webengage.sdk.android.integrations.gtm;

import android.support.annotation.Keep;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.webengage.sdk.android.Logger;
import com.webengage.sdk.android.WebEngage;

import java.util.HashMap;
import java.util.Map;

@Keep
public class EventTag implements CustomTagProvider {

    private static final String TAG = "EventTag";

    private static final String EVENT_NAME = "event_name";

    @Override
    public void execute(Map<String, Object> rawValues) {
        if(rawValues!=null && !rawValues.isEmpty()) {
            Logger.d(TAG, rawValues.toString());
            for(Map.Entry<String, Object> entry : rawValues.entrySet()) {
                Logger.d(TAG, "Key: " + entry.getKey() + ", value: " + entry.getValue() + ", type:" + (entry.getValue() != null ? entry.getValue().getClass().getSimpleName() : null));
            }
            Map<String, Object> values = new HashMap<String, Object>(rawValues);
            String eventName = null;
            // Any non-null value is accepted and turned into a string, so a number 5 names the
            // event "5".
            if(values.get(EVENT_NAME)!=null) {
                eventName = values.get(EVENT_NAME).toString();
            }

            // With no name, or an empty one, nothing is tracked and no attributes are built.
            if(eventName!=null && !eventName.isEmpty()) {
                values.remove(EVENT_NAME);
                Map<String, Object> attributes = new HashMap<String, Object>();
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    Object value = entry.getValue();
                    String key = entry.getKey();
                    if (value != null) {
                        String suffix = AttributeConverter.getTypeSuffix(key);
                        if (suffix != null) {
                            try {
                                value = AttributeConverter.convert(suffix, value);
                                // A null result from convert is still stored under the stripped
                                // key. For example, "price_$number" with "abc" stores price as
                                // null.
                                attributes.put(AttributeConverter.stripSuffix(key, suffix), value);
                            } catch (Exception e) {
                                // On a ParseException only this key is left out, and the event is
                                // still tracked with the rest.
                                Logger.e(TAG, "Cannot convert: " + value + " of type: " + value.getClass().getSimpleName() + " to: " + suffix);
                            }
                        }
                        else {
                            attributes.put(key, value);
                        }
                    }
                }
                WebEngage.get().analytics().track(eventName, attributes);
            }
        }
    }
}
