package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEConversation;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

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
    }

    public static void dispatchSynPacket(Channel channel, PIMEMessage.SynPacketReq.Builder synPacketReqBuilder, Conversation conversation) {
    }

    public static void dispatchSynCon(Channel channel, PIMEConversation.SynConReq synConReq) {
    }

    public static void dispatchUpdateCon(Channel channel, PIMEConversation.UpdateConReq updateConReq) {
    }

    public static void dispatchReadCon(Channel channel, PIMEConversation.ReadConReq readConReq) {

    }
}
