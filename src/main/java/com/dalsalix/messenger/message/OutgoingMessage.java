/*
 * Plain holder for an outgoing message: the target jid, its body and its content type.
 */
package com.dalsalix.messenger.message;

public class OutgoingMessage {
    public String toJid;
    public String body;
    public String contentType;
}
