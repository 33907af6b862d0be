package com.dalsalix.messenger.widget.cubeptr.headercontainer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh frame used in layouts; the screen supplies its header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
