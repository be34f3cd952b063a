/*
 * Checks how the set-user tag splits its parameters: we_user_id logs the user in, known we_ keys
 * with String values go to the profile, and the rest become attributes converted by type suffix.
 * @Before clears the shared user's attributes and profile but not its user id.
 */
package com.webengage.sdk.android.integrations.gtm;

import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.utils.Gender;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SetUserAttributeTagTest {

    private final User user = WebEngage.get().user();

    @Before
    public void clearUser() {
        user.getAttributes().clear();
        user.getProfile().clear();
    }

    @Test
    public void logsInAndSetsProfileAndAttributes() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("we_user_id", "u1");
        params.put("we_first_name", "Ann");
        params.put("we_birth_date", "1990-07-15");
        params.put("we_gender", "Female");
        params.put("age_$number", "30");
        params.put("plan", "gold");
        new SetUserAttributeTag().execute(params);

        assertEquals("u1", user.getUserId());
        Map<String, Object> profile = new HashMap<String, Object>();
        profile.put("firstName", "Ann");
        profile.put("birthDate", "1990-07-15");
        // The text "Female" is expected as the enum Gender.FEMALE, not as a String.
        profile.put("gender", Gender.FEMALE);
        assertEquals(profile, user.getProfile());
        // Profile keys and we_user_id are not repeated as attributes; "age_$number" with "30"
        // becomes the Integer 30 under "age".
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("age", 30);
        attributes.put("plan", "gold");
        assertEquals(attributes, user.getAttributes());
    }

    @Test
    public void nonStringProfileValueBecomesAttributeWhileNullAndUnconvertibleValuesAreLeftOut() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("we_first_name", 5);
        params.put("we_email", null);
        params.put("when_$date", "not a date");
        new SetUserAttributeTag().execute(params);

        // A non-String value for a profile key stays an attribute under its full key,
        // "we_first_name", while the null e-mail and the unparseable date are dropped.
        assertEquals(Collections.<String, Object>singletonMap("we_first_name", 5), user.getAttributes());
        assertTrue(user.getProfile().isEmpty());
    }

    @Test
    public void birthDateOfAnotherLengthOrThatDoesNotParseIsNotSet() {
        new SetUserAttributeTag().execute(Collections.<String, Object>singletonMap("we_birth_date", "1990-7-15"));
        // "1990-7-15" has 9 characters, not the 10 of yyyy-MM-dd, while "15/07/1990" has 10 but
        // does not parse, so the two calls cover a length check and a parse check.
        new SetUserAttributeTag().execute(Collections.<String, Object>singletonMap("we_birth_date", "15/07/1990"));
        assertTrue(user.getProfile().isEmpty());
        assertTrue(user.getAttributes().isEmpty());
    }
}
