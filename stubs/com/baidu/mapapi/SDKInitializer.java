// Stand-in for the Baidu map SDK (not served by any registry): initialize only records the call.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static int initializeCount;

    public static void initialize(Context context) {
        initializeCount++;
    }
}
