/*
 * Gives the time used for TOTP: the system time shifted by a whole-minute correction stored in
 * SharedPreferences. The correction is read once and cached, and setTimeCorrectionMinutes writes
 * it and the cache together under one lock.
 */
package com.google.android.apps.authenticator;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The system clock with a correction in minutes, kept in the preferences, that "sync time" sets
 * from the server's time.
 */
public class TotpClock {

    static final String PREF_KEY_OFFSET_MINUTES = "timeCorrectionMinutes";

    private final SharedPreferences preferences;
    private final Object lock = new Object();
    private Integer cachedCorrectionMinutes;

    public TotpClock(Context context) {
        preferences = context.getSharedPreferences("otp_clock", Context.MODE_PRIVATE);
    }

    public long currentTimeMillis() {
        // A correction of -2 gives a time 120000 ms earlier.
        return System.currentTimeMillis() + getTimeCorrectionMinutes() * 60 * 1000L;
    }

    public int getTimeCorrectionMinutes() {
        synchronized (lock) {
            // The preferences are read only on first use; later calls return the cached value.
            if (cachedCorrectionMinutes == null) {
                cachedCorrectionMinutes = preferences.getInt(PREF_KEY_OFFSET_MINUTES, 0);
            }
            return cachedCorrectionMinutes;
        }
    }

    public void setTimeCorrectionMinutes(int minutes) {
        synchronized (lock) {
            // commit writes synchronously before the cache changes, so a read after this call sees
            // the new value.
            preferences.edit().putInt(PREF_KEY_OFFSET_MINUTES, minutes).commit();
            cachedCorrectionMinutes = minutes;
        }
    }
}
