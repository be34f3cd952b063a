// Stand-in for the analytics SDK's genders, which can't be had here.
package com.webengage.sdk.android.utils;

public enum Gender {
    MALE, FEMALE, OTHER;

    // "male", "female" or "other" in any case; anything else gives null.
    public static Gender valueByString(String value) {
        for (Gender gender : values()) {
            if (gender.name().equalsIgnoreCase(value)) {
                return gender;
            }
        }
        return null;
    }
}
