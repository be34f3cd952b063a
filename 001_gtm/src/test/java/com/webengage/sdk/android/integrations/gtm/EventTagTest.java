/*
 * Checks that the event tag tracks an event named by its event_name parameter, with the other
 * parameters, converted by type suffix, as its data. The event list is the live one of the shared
 * Analytics and grows across tests, so one test reads its last entry and the other compares sizes.
 */
package com.webengage.sdk.android.integrations.gtm;

import com.webengage.sdk.android.WebEngage;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class EventTagTest {

    private final List<Map.Entry<String, Map<String, Object>>> events = WebEngage.get().analytics().getEvents();

    @Test
    public void tracksNamedEventWithTypedData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_name", "Purchase");
        params.put("price_$number", "9.99");
        params.put("paid_$boolean", "true");
        params.put("plain", "x");
        params.put("skipped", null);
        params.put("when_$date", "not a date");
        new EventTag().execute(params);

        // event_name is not part of the data, the null and unparseable values are left out, and
        // the unsuffixed "plain" is kept unchanged.
        Map<String, Object> expected = new HashMap<String, Object>();
        expected.put("price", 9.99);
        expected.put("paid", true);
        expected.put("plain", "x");
        Map.Entry<String, Map<String, Object>> event = events.get(events.size() - 1);
        assertEquals("Purchase", event.getKey());
        assertEquals(expected, event.getValue());
        // The tag must leave event_name in the caller's map.
        assertEquals("Purchase", params.get("event_name"));
    }

    @Test
    public void missingOrEmptyEventNameTracksNothing() {
        int tracked = events.size();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("price", "1");
        new EventTag().execute(params);
        params.put("event_name", "");
        new EventTag().execute(params);
        params.put("event_name", null);
        new EventTag().execute(params);
        new EventTag().execute(new HashMap<String, Object>());
        assertEquals(tracked, events.size());
    }
}
