/*
 * Checks that a key's type suffix is found and stripped, and that convert turns a value into the
 * type the suffix names or gives null for a value it can't convert.
 */
package com.webengage.sdk.android.integrations.gtm;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AttributeConverterTest {

    @Test
    public void convertsBySuffix() throws Exception {
        String suffix = AttributeConverter.getTypeSuffix("price_$number");
        assertEquals("_$number", suffix);
        assertEquals("price", AttributeConverter.stripSuffix("price_$number", suffix));
        // assertEquals(Object, Object) also compares classes, so "42" must come back as an
        // Integer, "1.5" as a Double and, further down, "3000000000", which is past
        // Integer.MAX_VALUE (2147483647), as a Long.
        assertEquals(42, AttributeConverter.convert(suffix, "42"));
        assertEquals(1.5, AttributeConverter.convert(suffix, "1.5"));
        assertEquals("1970-01-01T00:00:00.000Z", AttributeConverter.convert("_$string", new Date(0)));
        assertEquals(new Date(0), AttributeConverter.convert("_$date", "1970-01-01T00:00:00.000Z"));
        assertEquals(true, AttributeConverter.convert("_$boolean", "TRUE"));
        assertNull(AttributeConverter.getTypeSuffix("price"));
    }

    @Test
    public void edgePairs() throws Exception {
        assertNull(AttributeConverter.convert("_$date", 5));
        assertEquals(false, AttributeConverter.convert("_$boolean", "yes"));
        assertEquals(3000000000L, AttributeConverter.convert("_$number", "3000000000"));
        assertNull(AttributeConverter.convert("_$number", "abc"));
    }
}
