/*
 * Deletes the user attributes named by the keys of a tag call. Every key whose value is non-null
 * is collected and passed in one deleteAttributes call; the values themselves are only logged.
 */
package com.webengage.sdk.android.integrations.gtm;

import android.support.annotation.Keep;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.webengage.sdk.android.Logger;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class DeleteUserAttributeTag implements CustomTagProvider {

    private static final String TAG = "DeleteAttrTag";

    @Override
    public void execute(Map<String, Object> rawValues) {
        // A null or empty map does nothing. Otherwise each entry is logged at debug level with the
        // simple class name of its value.
        if(rawValues!=null && !rawValues.isEmpty()) {
            Logger.d(TAG, rawValues.toString());
            for(Map.Entry<String, Object> entry : rawValues.entrySet()) {
                Logger.d(TAG, "Key: " + entry.getKey() + ", value: " + entry.getValue() + ", type:" + (entry.getValue() != null ? entry.getValue().getClass().getSimpleName() : null));
            }
            Map<String, Object> values = new HashMap<String, Object>(rawValues);
            List<String> attributes = new ArrayList<String>();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    attributes.add(entry.getKey());
                }
            }
            // Skips the SDK call when every value was null, so an empty list is never sent.
            if (attributes.size() > 0) {
                WebEngage.get().user().deleteAttributes(attributes);
            }
        }
    }
}
