/*
 * Converts dp to pixels with the display density and reads the screen width.
 */
package com.dalsalix.messenger.utils;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class UiUtilC {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds, e.g. 3dp at density 1.5 gives 5.
        return (int) (dp * density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
