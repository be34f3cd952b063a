// Stand-in for the analytics SDK's rule executor, which can't be had here: evaluates an infix rule
// with JEXL, the user's attributes being its variables.
package com.webengage.sdk.android;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.MapContext;

import java.util.HashMap;

public class RuleExecutor {

    private static final String TAG = "WebEngage.rules";

    // Strict, so that an unknown name fails instead of reading as null.
    private static final JexlEngine JEXL = new JexlBuilder().strict(true).silent(false).create();

    private final User user;

    RuleExecutor(User user) {
        this.user = user;
    }

    public Object evaluateInfixRule(String rule) {
        try {
            Object value = JEXL.createExpression(rule).evaluate(new MapContext(new HashMap<String, Object>(user.getAttributes())));
            Logger.d(TAG, "evaluateInfixRule: " + rule + " = " + value);
            return value;
        } catch (JexlException e) {
            Logger.e(TAG, "Cannot evaluate rule: " + rule + ": " + e.getMessage());
            return null;
        }
    }
}
