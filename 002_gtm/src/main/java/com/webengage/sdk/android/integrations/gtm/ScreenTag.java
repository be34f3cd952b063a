/*
 * Handles a Tag Manager custom tag by reporting a screen to WebEngage analytics. A non-null
 * screen_name records a screen navigation, with data when other parameters remain; without a name,
 * the remaining parameters only set the current screen data. Other parameters are converted by key
 * suffix through GTMUtils, as for events.
 */
package com.webengage.sdk.android.integrations.gtm;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.webengage.sdk.android.Logger;
import com.webengage.sdk.android.WebEngage;

import java.util.HashMap;
import java.util.Map;

public class ScreenTag implements CustomTagProvider {

    private static final String TAG = "ScreenTag";

    private static final String SCREEN_NAME = "screen_name";

    @Override
    public void execute(Map<String, Object> params) {
        if(params == null || params.isEmpty()) {
            return;
        }

        Logger.d(TAG, params.toString());
        for(Map.Entry<String, Object> entry : params.entrySet()) {
            Logger.d(TAG, "Key: " + entry.getKey() + ", value: " + entry.getValue() + ", type:" + (entry.getValue() != null ? entry.getValue().getClass().getSimpleName() : null));
        }

        Map<String, Object> attributes = new HashMap<String, Object>(params);

        String screenName = null;
        if(attributes.get(SCREEN_NAME) != null) {
            screenName = attributes.get(SCREEN_NAME).toString();
        }

        // A screen_name mapped to null stays in the map, and the loop below skips it as a null
        // value.
        if(screenName != null) {
            attributes.remove(SCREEN_NAME);
        }

        Map<String, Object> screenData = null;

        // screenData is created whenever parameters remain, even if all of them are null, so
        // screen_name "Home" plus x mapped to null navigates with an empty map.
        if(attributes.size() > 0) {
            screenData = new HashMap<String, Object>();
            for(Map.Entry<String, Object> entry : attributes.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                String suffix = GTMUtils.detectSuffix(key);

                if(value != null) {
                    if (suffix != null) {
                        try {
                            value = GTMUtils.convert(suffix, value);
                            key = GTMUtils.removeSuffix(key, suffix);
                            screenData.put(key, value);
                        } catch (Exception ex) {
                            // A failed conversion drops only that key, and the logged value is
                            // still the original one.
                            Logger.e(TAG, "Cannot convert: " + value + " of type: " + value.getClass().getSimpleName() + " to: " + suffix);
                        }
                    } else {
                        screenData.put(key, value);
                    }
                }
            }
        }

        if(screenName != null) {
            if (screenData != null) {
                WebEngage.get().analytics().screenNavigated(screenName, screenData);
            } else {
                WebEngage.get().analytics().screenNavigated(screenName);
            }
        } else {
            // With neither a name nor remaining parameters, nothing is sent.
            if (screenData != null) {
                WebEngage.get().analytics().setScreenData(screenData);
            }
        }
    }
}
