package com.dalsalix.messenger.ui.whell;

/**
 * Told when the user starts scrolling a {@link WheelView} and when the wheel settles.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
