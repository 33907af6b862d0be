package com.dalsalix.messenger.message;

import unnamed.AccountHolder;
import unnamed.BlockRequests;
import unnamed.ChatEvents;
import unnamed.ChatMessage;

/**
 * errorNum 0 means sending has started; otherwise isOK picks sent or failed. A NameUpdate with the
 * destination jid then lets the chat list re-bind.
 */
public class MessageSendCallback implements BlockRequests.BlockCallback {

    public MessageSendCallback() {
    }

    @Override
    public void block(int errorNum, boolean isOK, ChatMessage message, int messageType) {
        if (errorNum == 0) {
            message.sendStatus = ChatMessage.SendStatus.IMEMessagePacketSending;
        } else if (isOK) {
            message.sendStatus = ChatMessage.SendStatus.IMEMessagePacketNormal;
        } else {
            message.sendStatus = ChatMessage.SendStatus.IMEMessagePacketFailed;
        }
        ChatEvents.NameUpdate event = new ChatEvents.NameUpdate();
        event.name = message.packetBuilder.getDstid();
        AccountHolder.getCurrent().post(event);
    }
}
