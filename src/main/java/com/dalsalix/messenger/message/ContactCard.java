/*
 * Holds a contact's jid and name; MessageSender copies both into the vCard body of a card/personal
 * message.
 */
package com.dalsalix.messenger.message;

/**
 * The body of a personal card message.
 */
public class ContactCard {
    private String jid;
    private String name;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
