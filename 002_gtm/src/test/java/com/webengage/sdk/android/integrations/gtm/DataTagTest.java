/*
 * Checks that the data variable evaluates the rule in its we_rule parameter against the shared
 * user's attributes and returns the result as text.
 */
package com.webengage.sdk.android.integrations.gtm;

import com.webengage.sdk.android.WebEngage;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DataTagTest {

    @Test
    public void givesTheRuleValueAsText() {
        WebEngage.get().user().getAttributes().put("age", 30);
        assertEquals("true", new DataTag().getValue(Collections.<String, Object>singletonMap("we_rule", "age >= 18")));
    }

    @Test
    public void givesNullWithoutRuleOrWhenTheRuleGivesNull() {
        assertNull(new DataTag().getValue(Collections.<String, Object>singletonMap("rule", "1 < 2")));
        // no_such_name is not an attribute, so RuleExecutor's strict JEXL engine fails on it and
        // gives null.
        assertNull(new DataTag().getValue(Collections.<String, Object>singletonMap("we_rule", "no_such_name > 1")));
    }
}
