/*
 * Handles a Tag Manager custom tag that updates the WebEngage user. A non-null we_user_id logs the
 * user in first. Profile keys with string values fill a UserProfile builder, the four opt-in keys
 * set channel opt-ins, and every other key becomes a custom attribute, converted by key suffix
 * through GTMUtils. Custom attributes are sent before the profile, and the profile is sent on
 * every call with non-empty parameters, even if no field was set.
 */
package com.webengage.sdk.android.integrations.gtm;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.webengage.sdk.android.Channel;
import com.webengage.sdk.android.Logger;
import com.webengage.sdk.android.UserProfile;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.utils.Gender;

import java.util.HashMap;
import java.util.Map;

public class SetUserAttributeTag implements CustomTagProvider {

    /**
     * Keys for built-in profile fields; the opt-in keys map to messaging channels instead.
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
    private static final String PUSH_OPT_IN = "we_push_opt_in";
    private static final String SMS_OPT_IN = "we_sms_opt_in";
    private static final String EMAIL_OPT_IN = "we_email_opt_in";
    private static final String WHATSAPP_OPT_IN = "we_whatsapp_opt_in";
    private static final String USER_ID = "we_user_id";
    private static final String TAG = "SetUserAttributeTag";

    @Override
    public void execute(Map<String, Object> params) {
        if(params == null || params.isEmpty()) {
            return;
        }

        Logger.d(TAG, params.toString());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Logger.d(TAG, "Key: " + entry.getKey() + ", value: " + entry.getValue() + ", type:" + (entry.getValue() != null ? entry.getValue().getClass().getSimpleName() : null));
        }

        // The copy lets we_user_id be removed without touching the caller's map.
        Map<String, Object> attributes = new HashMap<String, Object>(params);
        Map<String, Object> customAttributes = new HashMap<String, Object>();
        UserProfile.Builder userProfileBuilder = new UserProfile.Builder();

        // Login runs before any attribute or profile call below, and the key is removed so it
        // isn't also stored as a custom attribute.
        if(attributes.get(USER_ID) != null) {
            String userId = attributes.get(USER_ID).toString();
            WebEngage.get().user().loggedIn(userId);
            attributes.remove(USER_ID);
        }

        for(Map.Entry<String, Object> entry : attributes.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if(value != null) {
                // A profile key whose value isn't a String fails its check and falls through to
                // the last branch, so we_first_name mapped to an Integer is stored as a custom
                // attribute named we_first_name.
                if (FIRST_NAME.equals(key) && value instanceof String) {
                    userProfileBuilder.setFirstName((String) value);
                } else if (LAST_NAME.equals(key) && value instanceof String) {
                    userProfileBuilder.setLastName((String) value);
                } else if (EMAIL.equals(key) && value instanceof String) {
                    userProfileBuilder.setEmail((String) value);
                } else if (BIRTH_DATE.equals(key) && value instanceof String) {
                    userProfileBuilder.setBirthDate((String) value);
                } else if (PHONE.equals(key) && value instanceof String) {
                    userProfileBuilder.setPhoneNumber((String) value);
                } else if (GENDER.equals(key) && value instanceof String) {
                    Gender gender = Gender.valueByString((String) value);
                    userProfileBuilder.setGender(gender);
                } else if (COMPANY.equals(key) && value instanceof String) {
                    userProfileBuilder.setCompany((String) value);
                } else if (HASHED_EMAIL.equals(key) && value instanceof String) {
                    userProfileBuilder.setHashedEmail((String) value);
                } else if (HASHED_PHONE.equals(key) && value instanceof String) {
                    userProfileBuilder.setHashedPhoneNumber((String) value);
                } else if (PUSH_OPT_IN.equals(key)) {
                    // Only a value whose text is exactly true or false counts, so Boolean true and
                    // "true" both opt in, while "TRUE" or 1 leaves the channel untouched.
                    if("true".equals(value.toString()) || "false".equals(value.toString())) {
                        userProfileBuilder.setOptIn(Channel.PUSH, Boolean.valueOf(value.toString()));
                    }
                } else if (SMS_OPT_IN.equals(key)) {
                    if("true".equals(value.toString()) || "false".equals(value.toString())) {
                        userProfileBuilder.setOptIn(Channel.SMS, Boolean.valueOf(value.toString()));
                    }
                } else if (WHATSAPP_OPT_IN.equals(key)) {
                    if("true".equals(value.toString()) || "false".equals(value.toString())) {
                        userProfileBuilder.setOptIn(Channel.WHATSAPP, Boolean.valueOf(value.toString()));
                    }
                } else if (EMAIL_OPT_IN.equals(key)) {
                    if("true".equals(value.toString()) || "false".equals(value.toString())) {
                        userProfileBuilder.setOptIn(Channel.EMAIL, Boolean.valueOf(value.toString()));
                    }
                } else {
                    // Same suffix handling as events: points_$number mapped to "10" becomes points
                    // mapped to Integer 10, and a failed conversion drops only that key.
                    String suffix = GTMUtils.detectSuffix(key);
                    if (suffix != null) {
                        try {
                            value = GTMUtils.convert(suffix, value);
                            key = GTMUtils.removeSuffix(key, suffix);
                            customAttributes.put(key, value);
                        } catch (Exception ex) {
                            Logger.e(TAG, "Cannot convert: " + value + " of type: " + value.getClass().getSimpleName() + " to: " + suffix);
                        }
                    } else {
                        customAttributes.put(key, value);
                    }
                }
            }
        }

        // Custom attributes are sent only when at least one survived, so an empty map is never
        // sent.
        if(customAttributes.size() > 0) {
            WebEngage.get().user().setAttributes(customAttributes);
        }
        // The profile is built even when no field was set, so setUserProfile runs on every call
        // that gets past the empty check.
        UserProfile userProfile = userProfileBuilder.build();
        WebEngage.get().user().setUserProfile(userProfile);
    }
}
