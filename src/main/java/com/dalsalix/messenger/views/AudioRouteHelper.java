package com.dalsalix.messenger.views;

import android.content.Context;
import android.os.PowerManager;

/**
 * While a voice message plays through the earpiece, the screen is turned off when the phone is
 * held to the ear (proximity wake lock), so the cheek does not touch the screen.
 */
public class AudioRouteHelper {
    private PowerManager.WakeLock wakeLock;

    public AudioRouteHelper(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ime:earpiece");
            wakeLock.setReferenceCounted(false);
        }
    }

    public void enterEarpieceMode() {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void exitEarpieceMode() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void release() {
        exitEarpieceMode();
        wakeLock = null;
    }
}
