package server;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEBasic;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEConversation;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's conversations, messages and group notices (HTTP side; the IM calls go through ImServer.requestHandler): in-memory state, each answer computed from the request. */
public class MessagesApi implements StandInServer.Api {

    /** ret of an IM answer whose caller's xsid names no account. */
    static final int RET_NO_SESSION = 40104;
    /** ret of a SendPacket refused (failNextSend). */
    static final int RET_REFUSED = 500;

    private final StandInServer server;
    /** Packets of each chat (pair of jids, or group jid), oldest first; serverid = index + 1. */
    private final Map<String, List<PIMEMessage.Packet>> chats = new HashMap<>();
    /** Conversations of each owner jid by other jid. */
    private final Map<String, Map<String, PIMEConversation.Conversation.Builder>> conversations = new HashMap<>();
    private int refuseSends;
    /** The last cts handed out: each packet's is later than the one before. */
    private long lastCts;

    /** The group notices (occupantNotice/*.php), answered through this part's route. */
    public final NoticesApi notices;
    /** The groups and their members; group action packets (body types 4xx) and GroupListService.list / info go there. */
    public final GroupsApi groups = new GroupsApi();

    MessagesApi(StandInServer server) {
        this.server = server;
        this.notices = new NoticesApi(server);
    }

    /** Answers the client's IM calls (StandInServer.startIm makes it the ImServer.requestHandler). */
    final ImServer.RequestHandler im = new ImServer.RequestHandler() {
        public byte[] handle(String method, byte[] data) throws Exception {
            switch (method) {
                case "SendPacket": return sendPacket(PIMEMessage.SendPacketReq.parseFrom(data));
                case "GetPacket": return getPacket(PIMEMessage.GetPacketReq.parseFrom(data));
                case "SynPacket": return synPacket(PIMEMessage.SynPacketReq.parseFrom(data));
                case "SynCon": return synCon(PIMEConversation.SynConReq.parseFrom(data));
                case "UpdateCon": return updateCon(PIMEConversation.UpdateConReq.parseFrom(data));
                case "ReadCon": return readCon(PIMEConversation.ReadConReq.parseFrom(data));
                default: return method.endsWith("GroupListService.info") || method.endsWith("GroupListService.list")
                        ? groupInfo(method, PIMEGroup.GroupActionReq.parseFrom(data)) : null;
            }
        }
    };

    @Override
    public Map<String, Object> route(String path, StandInServer.Request r) {
        return notices.route(path, r);
    }

    // ---- test set-up and read-back ----

    /** Stores a packet from one account to a jid as if it had sent it; returns it with its serverid and cts. */
    public synchronized PIMEMessage.Packet addMessage(String from, String to, int bodytype, MessageLite body) {
        PIMEMessage.Packet.Builder p = PIMEMessage.Packet.newBuilder().setSrcid(from).setDstid(to)
                .setPackettype(0).setBodytype(bodytype).setSrccts(System.currentTimeMillis()).setBody(body.toByteString());
        return store(p);
    }

    /** A text message from one account to a jid. */
    public PIMEMessage.Packet addText(String from, String to, String text) {
        return addMessage(from, to, 0, PIMEMessage.BodyTXT.newBuilder().setText(text).build());
    }

    /** The next n SendPacket calls are refused (ret 500, nothing stored). */
    public synchronized void failNextSend(int n) {
        refuseSends = n;
    }

    /** The packets between two jids (or of a group), oldest first. */
    public synchronized List<PIMEMessage.Packet> messages(String a, String b) {
        List<PIMEMessage.Packet> list = chats.get(chatKey(a, b));
        return list == null ? new ArrayList<PIMEMessage.Packet>() : new ArrayList<>(list);
    }

    /** The owner's conversation with other, or null. */
    public synchronized PIMEConversation.Conversation conversation(String owner, String other) {
        PIMEConversation.Conversation.Builder c = conversations(owner).get(other);
        return c == null ? null : c.build();
    }

    // ---- IM calls ----

    private StandInServer.Account caller(PIMEBasic.ClientReqBase base) {
        StandInServer.Account a = server.accountForXsid(base.getXsid());
        if (a == null) a = server.accountForRpcToken(base.getXsid());
        if (a != null) server.im().callerIs(a.jid);
        return a;
    }

    private synchronized byte[] sendPacket(PIMEMessage.SendPacketReq req) throws Exception {
        StandInServer.Account a = caller(req.getReqbase());
        if (a == null) return answer(RET_NO_SESSION, null, -1);
        if (refuseSends > 0) {
            refuseSends--;
            return answer(RET_REFUSED, null, -1);
        }
        PIMEMessage.Packet.Builder sent = req.getPacket().toBuilder().setSrcid(a.jid);
        if (sent.getBodytype() >= 400 && sent.getBodytype() < 500) {
            PIMEMessage.BodyGROUPAction.Builder done = PIMEMessage.BodyGROUPAction.newBuilder();
            int ret = groups.action(a.jid, sent.build(), done);
            if (ret != 0) return answer(ret, null, -1);
            sent.setDstid(done.getGroup().getGroupJid()).setBody(done.build().toByteString());
        }
        PIMEMessage.Packet p = store(sent);
        if (p.getDstid().contains("#muc")) {
            for (String m : groups.members(p.getDstid())) if (!m.equals(a.jid)) server.im().pushTo(m, "notifyMessage", p.toByteArray());
        } else {
            server.im().pushTo(p.getDstid(), "notifyMessage", p.toByteArray());
        }
        List<MessageLite> items = new ArrayList<>();
        items.add(p);
        return answer(0, items, -1);
    }

    private byte[] groupInfo(String method, PIMEGroup.GroupActionReq req) {
        StandInServer.Account a = server.accountForXsid(req.getXsid());
        if (a == null) a = server.accountForRpcToken(req.getXsid());
        if (a == null) return PIMEGroup.GroupActionRsp.newBuilder().setRet(RET_NO_SESSION).build().toByteArray();
        return (method.endsWith(".list") ? groups.list(a.jid) : groups.info(a.jid, req)).toByteArray();
    }

    /** Packets of the pair with serverid in (startid, endid], newest first. */
    private synchronized byte[] getPacket(PIMEMessage.GetPacketReq req) throws IOException {
        StandInServer.Account a = caller(req.getReqbase());
        if (a == null) return answer(RET_NO_SESSION, null, -1);
        List<PIMEMessage.Packet> list = messages(a.jid, req.getOtherjid());
        List<MessageLite> items = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            long id = list.get(i).getServerid();
            if (id > req.getStartid() && id <= req.getEndid()) items.add(list.get(i));
        }
        return answer(0, items, -1);
    }

    private synchronized byte[] synPacket(PIMEMessage.SynPacketReq req) throws IOException {
        StandInServer.Account a = caller(req.getReqbase());
        if (a == null) return answer(RET_NO_SESSION, null, -1);
        List<PIMEMessage.Packet> list = messages(a.jid, req.getOtherjid());
        List<MessageLite> items = new ArrayList<>();
        for (long id : req.getServeridsList()) {
            if (id > 0 && id <= list.size()) items.add(list.get((int) id - 1));
        }
        return answer(0, items, -1);
    }

    /** The caller's conversations changed after maxsyncts, and the newest uts as the next maxsyncts. */
    private synchronized byte[] synCon(PIMEConversation.SynConReq req) throws IOException {
        StandInServer.Account a = caller(req.getReqbase());
        if (a == null) return answer(RET_NO_SESSION, null, -1);
        List<MessageLite> items = new ArrayList<>();
        long max = req.getMaxsyncts();
        for (PIMEConversation.Conversation.Builder c : conversations(a.jid).values()) {
            if (c.getUts() > req.getMaxsyncts()) {
                items.add(c.build());
                max = Math.max(max, c.getUts());
            }
        }
        return answer(0, items, max);
    }

    private synchronized byte[] updateCon(PIMEConversation.UpdateConReq req) {
        StandInServer.Account a = caller(req.getReqbase());
        if (a == null) return PIMEBasic.ServerRspBase.newBuilder().setRet(RET_NO_SESSION).build().toByteArray();
        PIMEConversation.Conversation.Builder c = conversation(a.jid, req.getOtherid(), System.currentTimeMillis());
        if (req.getKey() == PIMEConversation.EConversationKey.EConDisplay) c.setDisplay((int) req.getIval());
        return PIMEBasic.ServerRspBase.newBuilder().setRet(0).build().toByteArray();
    }

    private synchronized byte[] readCon(PIMEConversation.ReadConReq req) {
        StandInServer.Account a = caller(req.getReqbase());
        if (a == null) return PIMEBasic.ServerRspBase.newBuilder().setRet(RET_NO_SESSION).build().toByteArray();
        PIMEConversation.Conversation.Builder c = conversation(a.jid, req.getOtherid(), System.currentTimeMillis());
        c.setReadmaxid(Math.max(c.getReadmaxid(), req.getReadmaxid()));
        return PIMEBasic.ServerRspBase.newBuilder().setRet(0).build().toByteArray();
    }

    // ---- state ----

    private static String chatKey(String a, String b) {
        if (b.contains("#muc")) return b;
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    /** Gives the packet the chat's next serverid and the server time, and updates both sides' (a group's members') conversations. */
    private PIMEMessage.Packet store(PIMEMessage.Packet.Builder p) {
        String key = chatKey(p.getSrcid(), p.getDstid());
        List<PIMEMessage.Packet> list = chats.get(key);
        if (list == null) chats.put(key, list = new ArrayList<>());
        long now = Math.max(System.currentTimeMillis(), lastCts + 1);
        lastCts = now;
        PIMEMessage.Packet packet = p.setServerid(list.size() + 1).setCts(now).build();
        list.add(packet);
        conversation(p.getSrcid(), p.getDstid(), now).setDisplay(1).setReadmaxid(packet.getServerid());
        if (!p.getDstid().contains("#muc")) conversation(p.getDstid(), p.getSrcid(), now).setDisplay(1);
        else for (String m : groups.members(p.getDstid())) if (!m.equals(p.getSrcid())) conversation(m, p.getDstid(), now).setDisplay(1);
        return packet;
    }

    private Map<String, PIMEConversation.Conversation.Builder> conversations(String owner) {
        Map<String, PIMEConversation.Conversation.Builder> m = conversations.get(owner);
        if (m == null) conversations.put(owner, m = new LinkedHashMap<>());
        return m;
    }

    /** The owner's conversation with other (made when missing), its uts set to now. */
    private PIMEConversation.Conversation.Builder conversation(String owner, String other, long now) {
        PIMEConversation.Conversation.Builder c = conversations(owner).get(other);
        if (c == null) {
            c = PIMEConversation.Conversation.newBuilder().setOwnerid(owner).setOtherid(other).setCts(now);
            conversations(owner).put(other, c);
        }
        return c.setUts(Math.max(now, c.getUts() + 1));
    }

    /** An answer {1 ret, 2 repeated items (packets or conversations), 3 maxsyncts (when >= 0)}. */
    private static byte[] answer(int ret, List<MessageLite> items, long maxsyncts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt32(1, ret);
        if (items != null) {
            for (MessageLite item : items) out.writeBytes(2, item.toByteString());
        }
        if (maxsyncts >= 0) out.writeUInt64(3, maxsyncts);
        out.flush();
        return bytes.toByteArray();
    }
}
