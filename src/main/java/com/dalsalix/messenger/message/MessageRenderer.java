package com.dalsalix.messenger.message;

import android.view.View;

import unnamed.ChatMessage;

/**
 * Draws one kind of message in the chat list. renderType 1 is a received message (left), 2 a sent
 * one (right).
 */
public interface MessageRenderer {
    String getMessageType();

    View createView(ChatMessage message, int renderType);

    void bindView(View view, ChatMessage message, int renderType);
}
