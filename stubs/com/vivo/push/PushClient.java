// Stand-in for the vivo push SDK (not served by any registry): a device without vivo push.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** State reported to turnOnPush: push is not supported on this device. */
    public static final int STATE_NOT_SUPPORTED = 101;

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    /** Never succeeds: the listener is told push is not supported. */
    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }

    /** No registration id, as push was never turned on. */
    public String getRegId() {
        return null;
    }
}
