// Stand-in for the OPPO push SDK's push manager (not served by any registry), under the shortened
// names the code calls: a device without OPPO push.
package com.coloros.mcssdk;

import android.content.Context;

import unnamed.OppoPushCallback;

public class a {
    private static final a instance = new a();

    /** Whether this device supports OPPO push: it does not. */
    public static boolean a(Context context) {
        return false;
    }

    /** The shared push manager. */
    public static a c() {
        return instance;
    }

    /** Registers for push: unsupported here, so the callback is never called. */
    public void a(Context context, String appKey, String appSecret, OppoPushCallback callback) {
    }
}
