package com.google.android.apps.authenticator;

/**
 * Time unit conversions used by the code list.
 */
public class Utilities {

    private Utilities() {
    }

    public static long secondsToMillis(long seconds) {
        return seconds * 1000;
    }

    public static long millisToSeconds(long millis) {
        return millis / 1000;
    }
}
