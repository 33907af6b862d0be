// Stand-in for the Umeng common SDK (not served by any registry): records init, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean initialized;
    public static int deviceType;

    public static void init(Context context, int type, String pushSecret) {
        initialized = true;
        deviceType = type;
    }
}
