/*
 * Callback for a send-packet reply: result code, message and response.
 */
package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

public interface SendPacketListener {

    void onSendPacketResponse(int code, ChatMessage message, PIMEMessage.SendPacketRspOrBuilder response);
}
