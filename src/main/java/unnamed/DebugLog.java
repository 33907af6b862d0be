/*
 * Writes debug output to standard output or the Android log only while debugEnabled is true; it
 * defaults to false, so nothing is written until it is set. logError and logDebug use fixed tags,
 * the tagged variants take the caller's tag, and every Log call writes at error level.
 */
package unnamed;

import android.util.Log;

public class DebugLog {

    public static boolean debugEnabled;

    public static void printDebug(String message) {
        try {
            if (debugEnabled) {
                System.out.println(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logError(String message) {
        try {
            if (debugEnabled) {
                Log.e("error", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logWithTag(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    public static void logWithTagAndThrowable(String tag, String message, Throwable throwable) {
        if (debugEnabled) {
            Log.e(tag, message, throwable);
        }
    }

    public static void logDebug(String message) {
        if (debugEnabled) {
            Log.e("debug", message);
        }
    }
}
