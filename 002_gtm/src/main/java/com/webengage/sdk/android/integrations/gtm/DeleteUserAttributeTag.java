/*
 * Handles a Tag Manager custom tag by deleting the WebEngage user attributes named by the
 * parameter keys. Values only decide whether a key counts: any non-null value marks its key for
 * deletion, whatever that value is.
 */
package com.webengage.sdk.android.integrations.gtm;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.webengage.sdk.android.Logger;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteUserAttributeTag implements CustomTagProvider {

    private static final String TAG = "DeleteAttrTag";

    @Override
    public void execute(Map<String, Object> params) {
        if(params == null || params.isEmpty()) {
            return;
        }

        Logger.d(TAG, params.toString());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Logger.d(TAG, "Key: " + entry.getKey() + ", value: " + entry.getValue() + ", type:" + (entry.getValue() != null ? entry.getValue().getClass().getSimpleName() : null));
        }

        Map<String, Object> attributes = new HashMap<String, Object>(params);
        List<String> attrNames = new ArrayList<String>();

        // Keys are passed as they arrive, so a suffixed key such as age_$number is not stripped,
        // and a key mapped to null is not deleted.
        for(Map.Entry<String, Object> entry : attributes.entrySet()) {
            Object value = entry.getValue();
            if(value != null) {
                attrNames.add(entry.getKey());
            }
        }

        // When no key qualifies, the user API is not called at all.
        if(attrNames.size() > 0) {
            WebEngage.get().user().deleteAttributes(attrNames);
        }
    }
}
