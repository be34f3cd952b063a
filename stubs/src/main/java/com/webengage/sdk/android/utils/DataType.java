// Stand-in for the analytics SDK's data types, which can't be had here: sorts a value by its class.
package com.webengage.sdk.android.utils;

import java.util.Date;

public enum DataType {
    STRING, INTEGER, LONG, DOUBLE, BOOLEAN, DATE, OTHER;

    // Never null: a value of any other class, or null, is OTHER.
    public static DataType detect(Object value) {
        if (value instanceof String) {
            return STRING;
        }
        if (value instanceof Integer) {
            return INTEGER;
        }
        if (value instanceof Long) {
            return LONG;
        }
        if (value instanceof Double) {
            return DOUBLE;
        }
        if (value instanceof Boolean) {
            return BOOLEAN;
        }
        if (value instanceof Date) {
            return DATE;
        }
        return OTHER;
    }
}
