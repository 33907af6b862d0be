package com.dalsalix.messenger.selectPerson;

/**
 * Told by SelectChatAdapter when a share to the picked chat is done and the picker may close.
 */
public interface ShareCallback {
    void onShareDone();
}
