// Stand-in for the analytics SDK's user profile, which can't be had here: a profile holds just the
// fields that its builder set.
package com.webengage.sdk.android;

import com.webengage.sdk.android.utils.Gender;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Just gathers each builder setting into a map under fixed keys, while the real SDK passes the
 * profile on to its servers.
 */
public class UserProfile {

    private final Map<String, Object> fields;

    private UserProfile(Map<String, Object> fields) {
        this.fields = fields;
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    public static class Builder {

        private final Map<String, Object> fields = new HashMap<String, Object>();

        public Builder setFirstName(String firstName) {
            fields.put("firstName", firstName);
            return this;
        }

        public Builder setLastName(String lastName) {
            fields.put("lastName", lastName);
            return this;
        }

        public Builder setEmail(String email) {
            fields.put("email", email);
            return this;
        }

        // "yyyy-MM-dd"
        public Builder setBirthDate(String birthDate) {
            fields.put("birthDate", birthDate);
            return this;
        }

        // The month is counted from 1.
        public Builder setBirthDate(int year, int month, int day) {
            return setBirthDate(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
        }

        public Builder setPhoneNumber(String phoneNumber) {
            fields.put("phoneNumber", phoneNumber);
            return this;
        }

        public Builder setGender(Gender gender) {
            fields.put("gender", gender);
            return this;
        }

        public Builder setCompany(String company) {
            fields.put("company", company);
            return this;
        }

        public Builder setHashedEmail(String hashedEmail) {
            fields.put("hashedEmail", hashedEmail);
            return this;
        }

        public Builder setHashedPhoneNumber(String hashedPhoneNumber) {
            fields.put("hashedPhoneNumber", hashedPhoneNumber);
            return this;
        }

        public Builder setOptIn(Channel channel, boolean optIn) {
            fields.put(channel.name().toLowerCase(Locale.US) + "OptIn", optIn);
            return this;
        }

        public UserProfile build() {
            return new UserProfile(new HashMap<String, Object>(fields));
        }
    }
}
