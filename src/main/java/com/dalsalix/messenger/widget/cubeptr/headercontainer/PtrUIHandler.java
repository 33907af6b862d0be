package com.dalsalix.messenger.widget.cubeptr.headercontainer;

/**
 * A view that follows the pull: the header shows the state it is told of here.
 */
public interface PtrUIHandler {

    /** The header went back out of sight. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull started. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /** The pull moved: offset pixels shown of a header of headerHeight pixels. */
    void onUIPositionChange(PtrFrameLayout frame, int offset, int headerHeight);
}
