/*
 * Callback that receives lists of chat packets broadcast from the server.
 */
package com.dalsalix.foundation.notify;

import java.util.List;

import unnamed.ChatMessage;

public interface IMEPacketReceiver {
	public void received(List<ChatMessage> packets);
}
