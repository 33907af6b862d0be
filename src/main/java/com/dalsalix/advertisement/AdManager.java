package com.dalsalix.advertisement;

import android.content.Context;

/**
 * The red-packet advertisement is offered once per sign-in: reset() after signing in makes it
 * available again, and isAdAvailable() uses it up.
 */
public class AdManager {

    public static AdManager instance = new AdManager();

    private static final String PREFS = "advertisement";
    private static final String KEY_SHOWN = "shown";

    private boolean resetPending = false;

    public void reset() {
        resetPending = true;
    }

    public synchronized boolean isAdAvailable(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (resetPending) {
            prefs.edit().putBoolean(KEY_SHOWN, false).commit();
            resetPending = false;
        }
        if (prefs.getBoolean(KEY_SHOWN, false)) {
            return false;
        }
        prefs.edit().putBoolean(KEY_SHOWN, true).commit();
        return true;
    }
}
