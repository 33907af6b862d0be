// Stand-in for the vivo push SDK (not served by any registry): a device without vivo push.
package com.vivo.push;

public interface IPushActionListener {
    /** 0 means success; anything else is an error code. */
    void onStateChanged(int state);
}
