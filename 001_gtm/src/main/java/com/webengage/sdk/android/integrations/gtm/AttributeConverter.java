/*
 * Converts a tag value to the type named by the marker at the end of its key, so that a key such
 * as "age_$number" can carry a string value. Callers find the marker with getTypeSuffix, convert
 * the value with convert, then store the result under the key returned by stripSuffix. getTypeCode
 * classifies the value so that convert can pick a branch for each target type. Pairs with no
 * branch give null, and a date string that cannot be parsed throws ParseException.
 */
package com.webengage.sdk.android.integrations.gtm;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AttributeConverter {

    /**
     * Returns the marker the key ends with, or null for a null, empty or unmarked key. No marker
     * ends with another, so the order of the checks does not matter.
     */
    public static String getTypeSuffix(String key) {
        if(key!=null && !key.isEmpty()) {
            if (key.endsWith("_$string")) {
                return "_$string";
            }
            if (key.endsWith("_$number")) {
                return "_$number";
            }
            if (key.endsWith("_$boolean")) {
                return "_$boolean";
            }
            if (key.endsWith("_$date")) {
                return "_$date";
            }
        }
        return null;
    }

    /**
     * Cuts by length only and does not check that the key really ends with the suffix. A key no
     * longer than the suffix comes back unchanged, so "_$date" on its own stays "_$date" and never
     * becomes empty.
     */
    public static String stripSuffix(String key, String suffix) {
        if(key==null || suffix==null || key.isEmpty() || suffix.isEmpty() || key.length()<=suffix.length()) {
            return key;
        }
        return key.substring(0, key.length()-suffix.length());
    }

    // 0: String, 1: Integer, 2: Long, 3: Double, 4: Boolean, 5: Date, -1: other
    public static int getTypeCode(Object value) {
        if(value instanceof Long) {
            return 2;
        }
        if(value instanceof Integer) {
            return 1;
        }
        if(value instanceof Boolean) {
            return 4;
        }
        if(value instanceof String) {
            return 0;
        }
        if(value instanceof Double) {
            return 3;
        }
        if(value instanceof Date) {
            return 5;
        }
        return -1;
    }

    // unsupported conversions will return null
    @SuppressWarnings("ConstantConditions")
    public static Object convert(String suffix, Object value) throws ParseException {
        int typeCode = getTypeCode(value);
        if ("_$string".equals(suffix)) {
            switch (typeCode) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    return value.toString();
                case 5:
                    // Dates are written in UTC with milliseconds, so the epoch becomes
                    // "1970-01-01T00:00:00.000Z". The date branch parses this same pattern back.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return dateFormat.format(value);
                default:
                    return null;
            }
        }
        else if ("_$number".equals(suffix)) {
            switch (typeCode) {
                case 1:
                case 2:
                case 3:
                    return value;
                case 5:
                    return ((Date) value).getTime();
                case 0:
                    try {
                        // Strings try the narrowest type first. "42" gives Integer 42,
                        // "3000000000" overflows int and gives a Long, "1.5" gives a Double, and
                        // "abc" ends at the null below.
                        return Integer.valueOf(value.toString());
                    } catch (NumberFormatException ex) {
                        try {
                            return Long.valueOf(value.toString());
                        } catch (NumberFormatException ex1) {
                            try {
                                return Double.valueOf(value.toString());
                            } catch (NumberFormatException ex2) {
                                // not a number, falls through to null
                            }
                        }
                    }
            }
            return null;
        }
        else if ("_$boolean".equals(suffix)) {
            switch (typeCode) {
                case 4:
                    return value;
                case 0:
                    // Boolean.valueOf is true only for "true" in any letter case, so another
                    // string such as "yes" becomes false rather than null.
                    return Boolean.valueOf(value.toString());
                default:
                    return null;
            }
        }
        else if ("_$date".equals(suffix)) {
            switch (typeCode) {
                case 2:
                    // Long and Double are read as epoch milliseconds, and a Double is truncated,
                    // so 1.9 gives 1 ms. An Integer has no case here and yields null.
                    return new Date((Long) value);
                case 3:
                    return new Date(((Double) value).longValue());
                case 5:
                    return value;
                case 0:
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // A parse failure throws out of convert instead of returning null.
                    return dateFormat.parse(value.toString());
                default:
                    return null;
            }
        }
        else {
            return null;
        }
    }
}
