package com.dalsalix.messenger.widget.cubeptr.headercontainer;

import android.view.View;

/**
 * Decides whether a pull may start a refresh, and starts the refresh.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
