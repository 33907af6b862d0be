package com.dalsalix.messenger.widget.cubeptr.util;

import android.content.res.Resources;

/**
 * Screen density helpers for the pull-to-refresh widgets.
 */
public class PtrLocalDisplay {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
