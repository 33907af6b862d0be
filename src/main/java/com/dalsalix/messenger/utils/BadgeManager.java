/*
 * A single shared instance counts the notifications posted since the last clear. On Xiaomi
 * devices, setBadgeForXiaomi sets that count on the notification through reflection.
 */
package com.dalsalix.messenger.utils;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Launcher badge counts. MIUI reads the count from the notification's extraNotification, which
 * only its framework has; other systems are left alone.
 */
public class BadgeManager {

    private static BadgeManager instance = new BadgeManager();

    /**
     * Number of notifications passed in since the last clear; it is the badge number set.
     */
    private int count = 0;

    public static BadgeManager getInstance() {
        return instance;
    }

    public void setBadgeForXiaomi(Context context, Notification notification) {
        if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        // Incremented before the reflective call, so the count grows even when that call fails.
        count++;
        try {
            // Any failure of the reflective lookup or call, such as a framework without the field,
            // is printed and ignored.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The next notification after this shows a badge of 1.
     */
    public void clear() {
        count = 0;
    }
}
