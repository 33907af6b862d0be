package com.dalsalix.messenger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.UUID;

import unnamed.DeviceIdProvider;

/**
 * Device helpers: the app's own device id, the system id, version and an SMS screen.
 */
public class DevUtilC {

    /**
     * A random id made on first use and kept in the "device" preferences, so it stays the same
     * for this install.
     */
    public static synchronized String getDeviceUId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).commit();
        }
        return uid;
    }

    public static String getPhoneDeviceID(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }

    public static String getVersionName(Context context) {
        return PackageUtils.getVersionName(context);
    }

    /**
     * Opens the SMS screen to the number with the text filled in.
     */
    public static void sendSmsWithBody(Activity activity, String mobile, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);
    }
}
