package com.dalsalix.messenger.utils;

import android.graphics.Bitmap;

/**
 * Memory sizes in bytes.
 */
public class MemoryUtil {

    public static int getBitmapMemory(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * What the VM may still allocate: the heap limit less what is in use.
     */
    public static long getFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
}
