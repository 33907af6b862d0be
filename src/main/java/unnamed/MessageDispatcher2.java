package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEConversation;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

import com.google.protobuf.CodedInputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageDispatcher2 {
    public interface Channel {
    }

    /**
     * A channel that hears how a SendPacket call ended: ok when the server answered ret 0; rsp is
     * null when no answer came.
     */
    public interface SendChannel extends Channel {
        void onSent(boolean ok, PIMEMessage.SendPacketRsp rsp);
    }

    /**
     * A channel that hears the packets a GetPacket or SynPacket call brought (already stored in
     * the conversation); ok is false when no answer came or its ret was not 0.
     */
    public interface PacketChannel extends Channel {
        void onPackets(boolean ok, List<ChatMessage> messages);
    }

    public static final String SEND_PACKET_METHOD = "SendPacket";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Sends the packet over the long connection on a worker thread, one call after another.
     */
    public static void dispatchSendPacket(final Channel channel, final PIMEMessage.SendPacketReq.Builder sendPacketReqBuilder) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PIMEMessage.SendPacketRsp rsp = null;
                try {
                    RpcResponse response = RpcManager.getInstance().createClient().sendRequest(SEND_PACKET_METHOD,
                            sendPacketReqBuilder.build().toByteArray(), AppSession.timeoutMs);
                    if (response.isSuccess()) {
                        rsp = PIMEMessage.SendPacketRsp.parseFrom(response.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (channel instanceof SendChannel) {
                    ((SendChannel) channel).onSent(rsp != null && rsp.getRet() == 0, rsp);
                }
            }
        });
    }

    public static void dispatchGetPacket(Channel channel, PIMEMessage.GetPacketReq.Builder getPacketReqBuilder, Conversation conversation) {
        dispatchPackets("GetPacket", channel, getPacketReqBuilder.build().toByteArray(), conversation);
    }

    public static void dispatchSynPacket(Channel channel, PIMEMessage.SynPacketReq.Builder synPacketReqBuilder, Conversation conversation) {
        dispatchPackets("SynPacket", channel, synPacketReqBuilder.build().toByteArray(), conversation);
    }

    /**
     * Conversations changed since maxsyncts are stored with the answer's maxsyncts, their newer
     * packets fetched, and the session's list rebuilt from the table; SyncEvent then refreshes the
     * unread counts.
     */
    public static void dispatchSynCon(Channel channel, final PIMEConversation.SynConReq synConReq) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<byte[]> items = new ArrayList<byte[]>();
                long[] maxsyncts = new long[1];
                if (call("SynCon", synConReq.toByteArray(), items, maxsyncts) != 0) return;
                String me = AppSession.session.currentUser.userBuilder.getJid();
                for (byte[] item : items) {
                    Conversation conversation = new Conversation();
                    try {
                        conversation.builder.mergeFrom(item);
                    } catch (Exception e) {
                        continue;
                    }
                    conversation.builder.setOwnerid(me);
                    conversation.syncTime = maxsyncts[0];
                    DbManager.messageDao.save(conversation);
                    PIMEMessage.GetPacketReq.Builder builder = PIMEMessage.GetPacketReq.newBuilder();
                    builder.setReqbase(AppSession.newRequestBuilder());
                    builder.setOtherjid(conversation.builder.getOtherid());
                    builder.setStartid(ConversationDao.queryMaxServerId(conversation.builder.getOtherid()));
                    builder.setEndid(Long.MAX_VALUE);
                    fetchPackets("GetPacket", builder.build().toByteArray(), conversation);
                }
                DbManager.groupDao.syncJids(AppSession.session.getSession().conversationList, me);
                AccountHolder.getCurrent().post(new ChatEvents.SyncEvent());
            }
        });
    }

    public static void dispatchUpdateCon(Channel channel, PIMEConversation.UpdateConReq updateConReq) {
        dispatchPlain("UpdateCon", updateConReq.toByteArray());
    }

    public static void dispatchReadCon(Channel channel, PIMEConversation.ReadConReq readConReq) {
        dispatchPlain("ReadCon", readConReq.toByteArray());
    }

    private static void dispatchPlain(final String method, final byte[] request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                call(method, request, null, null);
            }
        });
    }

    private static void dispatchPackets(final String method, final Channel channel, final byte[] request, final Conversation conversation) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<ChatMessage> messages = fetchPackets(method, request, conversation);
                if (channel instanceof PacketChannel) {
                    ((PacketChannel) channel).onPackets(messages != null, messages);
                }
            }
        });
    }

    /** Calls method and stores the packets of its answer in the conversation, newest first; null on failure. */
    private static List<ChatMessage> fetchPackets(String method, byte[] request, Conversation conversation) {
        List<byte[]> items = new ArrayList<byte[]>();
        if (call(method, request, items, null) != 0) return null;
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        for (byte[] item : items) {
            ChatMessage message = new ChatMessage();
            try {
                message.packetBuilder.mergeFrom(item);
            } catch (Exception e) {
                continue;
            }
            message.conversationId = conversation.builder.getOtherid();
            message.timestamp = System.currentTimeMillis();
            DbManager.userDao.save(message);
            messages.add(message);
        }
        return messages;
    }

    /**
     * Calls method over the long connection and returns the answer's ret (field 1), -1 when no
     * answer came. The answers' items (field 2: packets or conversations) go to items, its
     * maxsyncts (field 3, a conversation sync's time) to maxsyncts[0].
     */
    private static int call(String method, byte[] request, List<byte[]> items, long[] maxsyncts) {
        try {
            RpcResponse response = RpcManager.getInstance().createClient().sendRequest(method, request, AppSession.timeoutMs);
            if (!response.isSuccess()) return -1;
            int ret = 0;
            CodedInputStream in = CodedInputStream.newInstance(response.data);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (tag == 8) ret = in.readInt32();
                else if (tag == 18 && items != null) items.add(in.readBytes().toByteArray());
                else if (tag == 24 && maxsyncts != null) maxsyncts[0] = in.readUInt64();
                else in.skipField(tag);
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
