// Stand-in for the Tencent XG push SDK (not served by any registry): a device without this push
// service; unregistering only records the call.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static int unregisterCount;

    public static void unregisterPush(Context context) {
        unregisterCount++;
    }
}
