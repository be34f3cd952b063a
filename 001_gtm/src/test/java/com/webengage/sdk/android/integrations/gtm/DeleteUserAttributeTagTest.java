/*
 * Checks that the delete tag removes the user attributes named by its parameter keys. The map is
 * the live one of the shared WebEngage user and keeps its state between tests, so @Before refills
 * it with three entries before each one.
 */
package com.webengage.sdk.android.integrations.gtm;

import com.webengage.sdk.android.WebEngage;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class DeleteUserAttributeTagTest {

    private final Map<String, Object> attributes = WebEngage.get().user().getAttributes();

    @Before
    public void setAttributes() {
        attributes.clear();
        attributes.put("plan", "gold");
        attributes.put("tier", 1);
        attributes.put("keep", "y");
    }

    @Test
    public void deletesNamedAttributes() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("plan", "x");
        // An empty value still deletes "tier"; only a null value is expected to spare its key.
        params.put("tier", "");
        new DeleteUserAttributeTag().execute(params);
        assertEquals(Collections.<String, Object>singletonMap("keep", "y"), attributes);
    }

    @Test
    public void nullValuesDeleteNothing() {
        new DeleteUserAttributeTag().execute(Collections.<String, Object>singletonMap("plan", null));
        assertEquals(3, attributes.size());
    }
}
