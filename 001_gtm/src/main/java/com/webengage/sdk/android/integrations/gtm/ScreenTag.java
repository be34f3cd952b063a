/*
 * Reports a screen view, or updates the current screen's data, from a tag call. An optional
 * "screen_name" entry is removed and used as the name. The remaining non-null entries become
 * attributes, converted through AttributeConverter when their key carries a type marker. With a
 * name, screenNavigated is called with or without attributes; without a name, the attributes go to
 * setScreenData instead.
 */
package com.webengage.sdk.android.integrations.gtm;

import android.support.annotation.Keep;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.webengage.sdk.android.Logger;
import com.webengage.sdk.android.WebEngage;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ScreenTag implements CustomTagProvider {

    private static final String SCREEN_NAME = "screen_name";
    private static final String TAG = "ScreenTag";

    @Override
    public void execute(Map<String, Object> rawValues) {
        if(rawValues!=null && !rawValues.isEmpty()) {
            Logger.d(TAG, rawValues.toString());
            for(Map.Entry<String, Object> entry : rawValues.entrySet()) {
                Logger.d(TAG, "Key: " + entry.getKey() + ", value: " + entry.getValue() + ", type:" + (entry.getValue() != null ? entry.getValue().getClass().getSimpleName() : null));
            }
            Map<String, Object> values = new HashMap<String, Object>(rawValues);
            String screenName = null;
            if(values.get(SCREEN_NAME)!=null) {
                screenName = values.get(SCREEN_NAME).toString();
            }

            // The entry is removed only when its value is non-null. A null screen_name entry stays
            // in the map and is later skipped as a null value.
            if(screenName!=null) {
                values.remove(SCREEN_NAME);
            }

            Map<String, Object> attributes = null;
            // attributes is created whenever any key remains, even if every value is null, so an
            // empty map can reach screenNavigated or setScreenData. Only a map that held just the
            // name leaves it null.
            if (values.size() > 0) {
                attributes = new HashMap<String, Object>();
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    String suffix = AttributeConverter.getTypeSuffix(key);
                    if (value != null) {
                        if (suffix != null) {
                            try {
                                value = AttributeConverter.convert(suffix, value);
                                // As in the event tag, a null conversion result is stored, and a
                                // parse failure drops only that key.
                                attributes.put(AttributeConverter.stripSuffix(key, suffix), value);
                            } catch (Exception e) {
                                Logger.e(TAG, "Cannot convert: " + value + " of type: " + value.getClass().getSimpleName() + " to: " + suffix);
                            }
                        } else {
                            attributes.put(key, value);
                        }
                    }
                }
            }

            if(screenName!=null) {
                if (attributes != null) {
                    WebEngage.get().analytics().screenNavigated(screenName, attributes);
                } else {
                    WebEngage.get().analytics().screenNavigated(screenName);
                }
            } else {
                // With no name and no remaining keys, no SDK call is made.
                if(attributes!=null) {
                    WebEngage.get().analytics().setScreenData(attributes);
                }
            }
        }
    }
}
