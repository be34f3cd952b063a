/*
 * Checks GTMUtils' suffix handling: detectSuffix finds a key's type suffix, removeSuffix drops it,
 * and convert turns a value into the named type or gives null.
 */
package com.webengage.sdk.android.integrations.gtm;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GTMUtilsTest {

    @Test
    public void convertsBySuffix() {
        String suffix = GTMUtils.detectSuffix("price_$number");
        assertEquals("_$number", suffix);
        assertEquals("price", GTMUtils.removeSuffix("price_$number", suffix));
        // assertEquals(Object, Object) also compares classes, so "42" must be an Integer, "1.5" a
        // Double and "3000000000", past Integer.MAX_VALUE, a Long.
        assertEquals(42, GTMUtils.convert(suffix, "42"));
        assertEquals(1.5, GTMUtils.convert(suffix, "1.5"));
        assertEquals("1970-01-01T00:00:00.000Z", GTMUtils.convert("_$string", new Date(0)));
        assertEquals(new Date(0), GTMUtils.convert("_$date", "1970-01-01T00:00:00.000Z"));
        assertEquals(true, GTMUtils.convert("_$boolean", "TRUE"));
        assertNull(GTMUtils.detectSuffix("price"));
    }

    @Test
    public void edgePairs() {
        assertNull(GTMUtils.convert("_$date", 5));
        assertEquals(false, GTMUtils.convert("_$boolean", "yes"));
        assertEquals(3000000000L, GTMUtils.convert("_$number", "3000000000"));
        assertNull(GTMUtils.convert("_$number", "abc"));
        // A plain Object gives null for _$string rather than its toString text.
        assertNull(GTMUtils.convert("_$string", new Object()));
    }
}
