/*
 * Checks that the screen tag navigates to the screen named by screen_name, passing the other
 * parameters, converted by type suffix, as screen data, and only sets data when no name is given.
 */
package com.webengage.sdk.android.integrations.gtm;

import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ScreenTagTest {

    private final Analytics analytics = WebEngage.get().analytics();

    @Test
    public void navigatesToScreenWithTypedData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("screen_name", "Cart");
        params.put("items_$number", "3");
        params.put("skipped", null);
        params.put("when_$date", "not a date");
        new ScreenTag().execute(params);

        assertEquals("Cart", analytics.getScreenName());
        // "items_$number" with "3" becomes the Integer 3 under "items"; screen_name itself is not
        // in the data.
        assertEquals(Collections.<String, Object>singletonMap("items", 3), analytics.getScreenData());
    }

    @Test
    public void screenNameAloneNavigatesWithoutDataAndDataAloneKeepsTheScreen() {
        new ScreenTag().execute(Collections.<String, Object>singletonMap("screen_name", "Home"));
        assertEquals("Home", analytics.getScreenName());
        // Null shows the tag used the one-argument screenNavigated, since the two-argument form in
        // Analytics stores a map even when it is empty.
        assertNull(analytics.getScreenData());

        new ScreenTag().execute(Collections.<String, Object>singletonMap("step", "2"));
        assertEquals("Home", analytics.getScreenName());
        // Without a suffix, "2" stays a String.
        assertEquals(Collections.<String, Object>singletonMap("step", "2"), analytics.getScreenData());
    }
}
