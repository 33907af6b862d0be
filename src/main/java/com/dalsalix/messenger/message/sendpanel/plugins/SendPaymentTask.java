/*
 * Runnable that sends a payment notice to outgoingMessage.toJid, with outgoingMessage.body as the
 * notice's payload. The send runs inside run, so it happens on whichever thread executes this
 * task.
 */
package com.dalsalix.messenger.message.sendpanel.plugins;

import android.support.v4.app.Fragment;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.message.MessageSender;
import com.dalsalix.messenger.message.OutgoingMessage;

import unnamed.BlockRequests;

/**
 * Sends a payment notice whose payload is the outgoing message's body.
 */
public class SendPaymentTask implements Runnable {

    private final Fragment fragment;
    private final OutgoingMessage outgoingMessage;

    public SendPaymentTask(Fragment fragment, OutgoingMessage outgoingMessage) {
        this.fragment = fragment;
        this.outgoingMessage = outgoingMessage;
    }

    @Override
    public void run() {
        PIMEMessage.BodyPaymentNotice.Builder body = PIMEMessage.BodyPaymentNotice.newBuilder();
        // The body is copied into the notice unchanged. No other field of OutgoingMessage is used.
        body.setPayload(outgoingMessage.body);
        MessageSender.sendNew(BlockRequests.newMessage(outgoingMessage.toJid, 15, body.build().toByteString()));
    }
}
