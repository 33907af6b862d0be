package com.dalsalix.messenger.widget.cubeptr.indicator;

/**
 * Tells a PtrFrameLayout where its pull area starts. By default the header comes out at the
 * frame's top edge; a subclass moves it below a view that covers the top of the frame.
 */
public class PtrIndicator {

    /** Pixels between the frame's top and the line the header slides out from. */
    public int getHeaderTopOffset() {
        return 0;
    }
}
