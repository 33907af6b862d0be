package com.dalsalix.messenger.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting for messages and list items.
 */
public class DateTimeUtilC {

    public static String getTimeYYYYMMDDHHmmss(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Date and time in the device's own short formats.
     */
    public static String formatTimeStamp2DateAndTime(Context context, long timeMillis) {
        Date date = new Date(timeMillis);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
