// Stand-in for the analytics SDK's Logger, which can't be had here: one line a call, debug to
// standard output and errors to standard error.
package com.webengage.sdk.android;

public class Logger {

    public static void d(String tag, String message) {
        System.out.println("D/" + tag + ": " + message);
    }

    public static void e(String tag, String message) {
        System.err.println("E/" + tag + ": " + message);
    }
}
