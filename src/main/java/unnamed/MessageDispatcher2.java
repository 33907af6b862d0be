package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEConversation;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

public class MessageDispatcher2 {
    public interface Channel {
    }

    public static void dispatchSendPacket(Channel channel, PIMEMessage.SendPacketReq.Builder sendPacketReqBuilder) {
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
