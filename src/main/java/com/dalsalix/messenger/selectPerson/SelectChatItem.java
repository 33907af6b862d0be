package com.dalsalix.messenger.selectPerson;

/**
 * A chat the user may share to: a contact or a group.
 */
public class SelectChatItem {
    public boolean isGroup;
    public String jid;
}
