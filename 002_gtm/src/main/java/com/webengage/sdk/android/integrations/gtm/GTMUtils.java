/*
 * Converts Tag Manager parameter values by key suffix: a key ending in _$string, _$number,
 * _$boolean or _$date names the type its value should become. Tag classes call detectSuffix on a
 * key, then convert with the suffix it found, then removeSuffix to get the bare attribute name.
 */
package com.webengage.sdk.android.integrations.gtm;

import com.webengage.sdk.android.utils.DataType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GTMUtils {

    private static final String STRING_SUFFIX = "_$string";
    private static final String NUMBER_SUFFIX = "_$number";
    private static final String BOOLEAN_SUFFIX = "_$boolean";
    private static final String DATE_SUFFIX = "_$date";
    /**
     * Used in both directions between strings and dates, always with the US locale and UTC so the
     * result does not depend on device settings.
     */
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static String detectSuffix(String key) {
        // None of the suffixes ends another, so the order of checks doesn't change the result;
        // null means no known suffix.
        if(key == null || key.isEmpty()) {
            return null;
        }
        if(key.endsWith(STRING_SUFFIX)) {
            return STRING_SUFFIX;
        }
        if(key.endsWith(NUMBER_SUFFIX)) {
            return NUMBER_SUFFIX;
        }
        if(key.endsWith(BOOLEAN_SUFFIX)) {
            return BOOLEAN_SUFFIX;
        }
        if(key.endsWith(DATE_SUFFIX)) {
            return DATE_SUFFIX;
        }
        return null;
    }

    public static String removeSuffix(String key, String suffix) {
        if(key == null || suffix == null || key.isEmpty() || suffix.isEmpty()) {
            return key;
        }
        // price_$number becomes price, but a key that is only the suffix, such as _$number, is
        // returned unchanged instead of becoming empty.
        if(key.length() <= suffix.length()) {
            return key;
        }
        return key.substring(0, key.length() - suffix.length());
    }

    /**
     * Any suffix and type pair not listed below returns null, for example an integer value with
     * _$date or a long value with _$boolean.
     */
    public static Object convert(String suffix, Object value) {
        DataType type = DataType.detect(value);

        if(STRING_SUFFIX.equals(suffix)) {
            switch (type) {
                case INTEGER:
                case LONG:
                case DOUBLE:
                case BOOLEAN:
                case STRING:
                    return value.toString();

                case DATE:
                    DateFormat dateFormatter = new SimpleDateFormat(ISO_FORMAT, Locale.US);
                    dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return dateFormatter.format(value);
            }
        } else if(NUMBER_SUFFIX.equals(suffix)) {
            switch (type) {
                case INTEGER:
                case LONG:
                case DOUBLE:
                    return value;

                // Tried narrowest first: "42" gives Integer 42, "3000000000" overflows int and
                // gives a Long, "1.5" gives a Double, and "abc" ends as null.
                case STRING:
                    try {
                        return Integer.valueOf(value.toString());
                    } catch (NumberFormatException ex) {
                        try {
                            return Long.valueOf(value.toString());
                        } catch (NumberFormatException ex2) {
                            try {
                                return Double.valueOf(value.toString());
                            } catch (NumberFormatException ex3) {
                                // not a number: falls through to null
                            }
                        }
                    }
                    break;

                case DATE:
                    return ((Date) value).getTime();
            }
        } else if(BOOLEAN_SUFFIX.equals(suffix)) {
            switch (type) {
                case BOOLEAN:
                    return value;

                case STRING:
                    // Any string other than true, ignoring case, yields false rather than null.
                    return Boolean.valueOf(value.toString());
            }
        } else if(DATE_SUFFIX.equals(suffix)) {
            switch (type) {
                case LONG:
                    // Numbers are read as epoch milliseconds, and longValue drops any fraction of
                    // a double.
                    return new Date((long) value);

                case DOUBLE:
                    return new Date(((Double) value).longValue());

                case STRING:
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(ISO_FORMAT, Locale.US);
                    dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        return dateFormatter.parse(value.toString());
                    } catch (ParseException ex) {
                        // The checked ParseException escapes unchanged, and the tag classes catch
                        // it as Exception and log it.
                        throw sneakyThrow(ex);
                    }

                case DATE:
                    return value;
            }
        }

        return null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed, and
        // the erased cast leaves the original exception to be thrown; the return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
