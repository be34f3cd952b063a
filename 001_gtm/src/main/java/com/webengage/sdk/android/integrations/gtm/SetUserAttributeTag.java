/*
 * Applies a tag call to the current user. A "we_user_id" entry logs the user in, a fixed set of
 * "we_" keys with String values fill a UserProfile, and every other non-null entry becomes a
 * custom attribute, typed through AttributeConverter when its key carries a marker. Login is
 * called before the attribute and profile calls. The profile is always sent, even when no profile
 * key was present.
 */
package com.webengage.sdk.android.integrations.gtm;

import android.support.annotation.Keep;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.webengage.sdk.android.Logger;
import com.webengage.sdk.android.UserProfile;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.utils.Gender;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@Keep
public class SetUserAttributeTag implements CustomTagProvider {

    /**
     * These reserved keys go to the profile builder only when their value is a String. A reserved
     * key with another value type, such as a Date under we_birth_date, falls through and is stored
     * as a custom attribute under its own unchanged name.
     */
    private static final String FIRST_NAME = "we_first_name";
    private static final String LAST_NAME = "we_last_name";
    private static final String EMAIL = "we_email";
    private static final String BIRTH_DATE = "we_birth_date";
    private static final String PHONE = "we_phone";
    private static final String GENDER = "we_gender";
    private static final String COMPANY = "we_company";
    private static final String HASHED_EMAIL = "we_hashed_email";
    private static final String HASHED_PHONE = "we_hashed_phone";
    private static final String USER_ID = "we_user_id";


    private static final String TAG = "SetUserAttributeTag";

    @Override
    public void execute(Map<String, Object> rawValues) {
        if(rawValues!=null && !rawValues.isEmpty()) {
            Logger.d(TAG, rawValues.toString());
            for(Map.Entry<String, Object> entry : rawValues.entrySet()) {
                Logger.d(TAG, "Key: " + entry.getKey() + ", value: " + entry.getValue() + ", type:" + (entry.getValue() != null ? entry.getValue().getClass().getSimpleName() : null));
            }
            Map<String, Object> values = new HashMap<String, Object>(rawValues);
            Map<String, Object> attributes = new HashMap<String, Object>();
            UserProfile.Builder profileBuilder = new UserProfile.Builder();
            // Any non-null id is turned into a string, so a numeric 42 logs in as "42". The entry
            // is then removed so it is not also stored as an attribute.
            if(values.get(USER_ID)!=null) {
                WebEngage.get().user().loggedIn(values.get(USER_ID).toString());
                values.remove(USER_ID);
            }


            for (Map.Entry<String, Object> entry : values.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    // Each matched key continues to the next entry, so a reserved String value is
                    // never also added to attributes.
                    if (FIRST_NAME.equals(key) && value instanceof String) {
                        profileBuilder.setFirstName((String) value);
                        continue;
                    }
                    if (LAST_NAME.equals(key) && value instanceof String) {
                        profileBuilder.setLastName((String) value);
                        continue;
                    }
                    if (EMAIL.equals(key) && value instanceof String) {
                        profileBuilder.setEmail((String) value);
                        continue;
                    }
                    if (BIRTH_DATE.equals(key) && value instanceof String) {
                        String dateStr = (String) value;
                        // Only ten-character strings are parsed. Any other length is skipped
                        // without a log, and the continue below still keeps the value out of
                        // attributes.
                        if (dateStr.length() == "yyyy-MM-dd".length()) {
                            SimpleDateFormat bdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            bdFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            try {
                                Date date = bdFormat.parse(dateStr);
                                // The fields are read from a UTC calendar to match the UTC parse,
                                // so the day cannot shift with the device's time zone. For
                                // example, "1990-05-17" gives year 1990, month 4 + 1 = 5 (Calendar
                                // months start at 0) and day 17.
                                GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                                calendar.clear();
                                calendar.setTime(date);
                                profileBuilder.setBirthDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                            } catch (ParseException e) {
                                // A string of the right length that still fails to parse only
                                // logs; the profile keeps no birth date.
                                Logger.e(TAG, "Unable to parse birth date string: " + value);
                            }
                        }
                        continue;
                    }
                    if (PHONE.equals(key) && value instanceof String) {
                        profileBuilder.setPhoneNumber((String) value);
                        continue;
                    }
                    if (GENDER.equals(key) && value instanceof String) {
                        profileBuilder.setGender(Gender.valueByString((String) value));
                        continue;
                    }
                    if (COMPANY.equals(key) && value instanceof String) {
                        profileBuilder.setCompany((String) value);
                        continue;
                    }
                    if (HASHED_EMAIL.equals(key) && value instanceof String) {
                        profileBuilder.setHashedEmail((String) value);
                        continue;
                    }
                    if (HASHED_PHONE.equals(key) && value instanceof String) {
                        profileBuilder.setHashedPhoneNumber((String) value);
                        continue;
                    }
                    // Keys that are not reserved, and reserved keys with a non-String value, reach
                    // this point. A key with no marker is stored with its raw value.
                    String suffix = AttributeConverter.getTypeSuffix(key);
                    if (suffix != null) {
                        try {
                            value = AttributeConverter.convert(suffix, value);
                            // A null conversion result is stored as null under the stripped key.
                            attributes.put(AttributeConverter.stripSuffix(key, suffix), value);
                        } catch (Exception e) {
                            // A failed date parse drops only this key, and the profile and the
                            // other attributes are still sent.
                            Logger.e(TAG, "Cannot convert: " + value + " of type: " + value.getClass().getSimpleName() + " to: " + suffix);
                        }
                    }
                    else {
                        attributes.put(key, value);
                    }
                }
            }

            // Custom attributes are sent only if any were collected, while setUserProfile below
            // runs even when the builder is empty.
            if(attributes.size()>0) {
                WebEngage.get().user().setAttributes(attributes);
            }

            WebEngage.get().user().setUserProfile(profileBuilder.build());
        }
    }
}
