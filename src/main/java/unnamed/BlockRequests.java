package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

import java.util.List;

/**
 * The message service: builds packets, stores them and hands them to the dispatcher. Callbacks
 * get errorNum 0 when sending starts; the dispatcher reports the end.
 */
public class BlockRequests {

    /** The session this service belongs to. */
    public AppComponent address;

    public interface BlockCallback {
        void block(int errorNum, boolean isOK, ChatMessage message, int messageType);
    }

    public interface SaveCallback {
        void block(ChatMessage message);
    }

    public static ChatMessage newMessage(String to, int bodyType, com.google.protobuf.ByteString body) {
        ChatMessage message = new ChatMessage();
        message.packetBuilder.setSrcid(AppSession.session.currentUser.userBuilder.getJid());
        message.packetBuilder.setDstid(to);
        message.packetBuilder.setPackettype(0);
        message.packetBuilder.setBodytype(bodyType);
        message.packetBuilder.setSrccts(System.currentTimeMillis());
        message.packetBuilder.setBody(body);
        message.conversationId = to;
        message.isRead = true;
        message.timestamp = System.currentTimeMillis();
        message.sendStatus = ChatMessage.SendStatus.IMEMessagePacketSending;
        return message;
    }

    /**
     * Stores the message as sending, sends it, and stores it again as sent (with the server's id
     * and time from the answer) or failed; the callback hears both steps (errorNum 0, then 1).
     */
    public void sendMessage(final ChatMessage message, final BlockCallback callback) {
        message.sendStatus = ChatMessage.SendStatus.IMEMessagePacketSending;
        DbManager.userDao.save(message);
        if (callback != null)
            callback.block(0, false, message, message.packetBuilder.getBodytype());
        PIMEMessage.SendPacketReq.Builder builder = PIMEMessage.SendPacketReq.newBuilder();
        builder.setReqbase(AppSession.newRequestBuilder());
        builder.setPacket(message.packetBuilder.build());
        MessageDispatcher2.dispatchSendPacket(new MessageDispatcher2.SendChannel() {
            @Override
            public void onSent(boolean ok, PIMEMessage.SendPacketRsp rsp) {
                if (ok && rsp.hasPacket()) {
                    message.packetBuilder.setServerid(rsp.getPacket().getServerid());
                    message.packetBuilder.setCts(rsp.getPacket().getCts());
                }
                message.sendStatus = ok ? ChatMessage.SendStatus.IMEMessagePacketNormal
                        : ChatMessage.SendStatus.IMEMessagePacketFailed;
                DbManager.userDao.save(message);
                if (callback != null)
                    callback.block(1, ok, message, message.packetBuilder.getBodytype());
            }
        }, builder);
    }

    public void sendMessage(String to, String text, List<String> atIDs, BlockCallback callback) {
        PIMEMessage.BodyTXT.Builder body = PIMEMessage.BodyTXT.newBuilder();
        body.setText(text);
        if (atIDs != null)
            body.addAllAtIDs(atIDs);
        sendMessage(newMessage(to, 0, body.build().toByteString()), callback);
    }

    /**
     * Stores a media message in the sending state before its upload and send.
     */
    public void saveMultiMediaMessage(ChatMessage message, SaveCallback callback) {
        message.sendStatus = ChatMessage.SendStatus.IMEMessagePacketSending;
        if (message.packetBuilder.getSrccts() == 0)
            message.packetBuilder.setSrccts(System.currentTimeMillis());
        DbManager.userDao.save(message);
        if (callback != null)
            callback.block(message);
    }

    public void sendLocationMessage(String to, double latitude, double longitude, String poiName, String city, BlockCallback callback) {
        PIMEMessage.BodyLOCATION.Builder body = PIMEMessage.BodyLOCATION.newBuilder();
        body.setLat(latitude);
        body.setLngt(longitude);
        if (poiName != null)
            body.setPoiname(poiName);
        if (city != null)
            body.setCity(city);
        sendMessage(newMessage(to, 8, body.build().toByteString()), callback);
    }

    /**
     * Invites the members into the group (group action 412).
     */
    public void block(String groupJid, List<String> memberIds, BlockCallback callback) {
        PIMEMessage.BodyGROUPAction.Builder body = PIMEMessage.BodyGROUPAction.newBuilder();
        body.setJid(groupJid);
        body.addAllJids(memberIds);
        sendMessage(newMessage(groupJid, 412, body.build().toByteString()), callback);
    }

    /**
     * Sends the group's share link to a contact as a link message.
     */
    public void shareGroup(String toJid, String title, String text, String url, String image, BlockCallback callback) {
        PIMEMessage.BodyURL.Builder body = PIMEMessage.BodyURL.newBuilder();
        body.setTitle(title);
        body.setSummary(text);
        body.setUrl(url);
        body.setImgurl(image);
        sendMessage(newMessage(toJid, 3, body.build().toByteString()), callback);
    }
}
