/*
 * Supplies a Tag Manager custom variable by evaluating the rule expression passed under we_rule
 * with the WebEngage rule executor and returning the result as a string. All other parameters are
 * only logged.
 */
package com.webengage.sdk.android.integrations.gtm;

import com.google.android.gms.tagmanager.CustomVariableProvider;
import com.webengage.sdk.android.Logger;
import com.webengage.sdk.android.WebEngage;

import java.util.Map;

public class DataTag implements CustomVariableProvider {

    private static final String TAG = "DataTag";

    private static final String RULE = "we_rule";

    @Override
    public String getValue(Map<String, Object> params) {
        if(params == null || params.isEmpty()) {
            return null;
        }

        Logger.d(TAG, params.toString());
        for(Map.Entry<String, Object> entry : params.entrySet()) {
            Logger.d(TAG, "Key: " + entry.getKey() + ", value: " + entry.getValue() + ", type:" + (entry.getValue() != null ? entry.getValue().getClass().getSimpleName() : null));
        }

        // Null is returned when we_rule is absent or null, or when the evaluation itself yields
        // null.
        if(params.get(RULE) != null) {
            String rule = params.get(RULE).toString();
            Object attribute;
            if((attribute = WebEngage.get().ruleExecutor().evaluateInfixRule(rule)) != null) {
                return attribute.toString();
            }
        }

        return null;
    }
}
