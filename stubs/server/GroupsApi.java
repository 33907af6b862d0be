package server;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's groups (MessagesApi's IM handler hands group actions here): groups and their
 * members in memory; GroupListService.list and info answer from them, SendPacket body types 4xx change them.
 */
public class GroupsApi {

    /** ret when the group is unknown or the caller may not do the action. */
    static final int RET_NO_GROUP = 40004;

    private final Map<String, PIMEGroup.Group.Builder> groups = new LinkedHashMap<>();
    private int nextId = 100;

    // ---- test set-up and read-back ----

    /** A group (category 0 common, 2 class) owned by ownerJid with the other jids as members; returns its jid. */
    public synchronized String addGroup(String name, int category, String ownerJid, String... memberJids) {
        String jid = (nextId++) + "#muc@chat.example";
        PIMEGroup.Group.Builder g = PIMEGroup.Group.newBuilder().setGroupJid(jid).setName(name).setCategory(category);
        g.addGroupUserList(user(ownerJid, "owner"));
        for (String m : memberJids) g.addGroupUserList(user(m, "member"));
        groups.put(jid, g);
        return jid;
    }

    /** The group as the server holds it, or null. */
    public synchronized PIMEGroup.Group group(String jid) {
        PIMEGroup.Group.Builder g = groups.get(jid);
        return g == null ? null : g.build();
    }

    /** The member jids of a group, in order (empty when unknown). */
    public synchronized List<String> members(String jid) {
        List<String> out = new ArrayList<>();
        PIMEGroup.Group.Builder g = groups.get(jid);
        if (g != null) for (PIMEGroup.GroupUser u : g.getGroupUserListList()) out.add(u.getJid());
        return out;
    }

    /** The jids of the groups whose name is name. */
    public synchronized List<String> named(String name) {
        List<String> out = new ArrayList<>();
        for (PIMEGroup.Group.Builder g : groups.values()) if (g.getName().equals(name)) out.add(g.getGroupJid());
        return out;
    }

    // ---- IM ----

    /** GroupListService.info: the group with its members when the caller is one, else ret 40004. */
    synchronized PIMEGroup.GroupActionRsp info(String callerJid, PIMEGroup.GroupActionReq req) {
        PIMEGroup.Group.Builder g = groups.get(req.getJid());
        if (g == null || memberIndex(g, callerJid) < 0) {
            return PIMEGroup.GroupActionRsp.newBuilder().setRet(RET_NO_GROUP).build();
        }
        return PIMEGroup.GroupActionRsp.newBuilder().setRet(0).setGroup(g.build()).build();
    }

    /** GroupListService.list: the groups callerJid is a member of, with their members. */
    synchronized PIMEGroup.GroupActionRsp list(String callerJid) {
        PIMEGroup.GroupList.Builder list = PIMEGroup.GroupList.newBuilder();
        for (PIMEGroup.Group.Builder g : groups.values()) if (memberIndex(g, callerJid) >= 0) list.addGroup(g.build());
        return PIMEGroup.GroupActionRsp.newBuilder().setRet(0).setGroupList(list).build();
    }

    /**
     * A group action packet from callerJid: applies it; returns the ret (0 done) and puts in out the
     * body to answer with (the group after the change).
     */
    synchronized int action(String callerJid, PIMEMessage.Packet packet, PIMEMessage.BodyGROUPAction.Builder out) throws Exception {
        PIMEMessage.BodyGROUPAction body = PIMEMessage.BodyGROUPAction.parseFrom(packet.getBody());
        int type = packet.getBodytype();
        if (type == 404) {
            String jid = (nextId++) + "#muc@chat.example";
            PIMEGroup.Group.Builder g = body.getGroup().toBuilder().setGroupJid(jid).clearGroupUserList();
            g.addGroupUserList(user(callerJid, "owner"));
            for (String m : body.getJidsList()) if (!m.equals(callerJid)) g.addGroupUserList(user(m, "member"));
            groups.put(jid, g);
            out.setJid(callerJid).setGroup(g.build());
            return 0;
        }
        PIMEGroup.Group.Builder g = groups.get(packet.getDstid());
        int self = g == null ? -1 : memberIndex(g, callerJid);
        if (self < 0) return RET_NO_GROUP;
        boolean manager = !"member".equals(g.getGroupUserList(self).getRole());
        switch (type) {
            case 403: // quit
                g.removeGroupUserList(self);
                break;
            case 417: // dissolve (owner) — a member quits
                if (!"owner".equals(g.getGroupUserList(self).getRole())) g.removeGroupUserList(self);
                else groups.remove(g.getGroupJid());
                break;
            case 409: // rename
                if (body.getGroup().getName().isEmpty()) return RET_NO_GROUP;
                g.setName(body.getGroup().getName());
                break;
            case 412: // invite
                for (String m : body.getJidsList()) if (memberIndex(g, m) < 0) g.addGroupUserList(user(m, "member"));
                break;
            case 413: // remove
                if (!manager) return RET_NO_GROUP;
                for (String m : body.getJidsList()) {
                    int i = memberIndex(g, m);
                    if (i >= 0) g.removeGroupUserList(i);
                }
                break;
            case 418: { // own nickname
                String nick = body.getGroup().getGroupUserListCount() > 0
                        ? body.getGroup().getGroupUserList(0).getNickName() : body.getGroup().getName();
                g.setGroupUserList(self, g.getGroupUserList(self).toBuilder().setNickName(nick));
                break;
            }
            case 419: // avatar
                g.setBigAvatar(body.getGroup().getBigAvatar()).setSmallAvatar(body.getGroup().getSmallAvatar());
                break;
            case 424: // upgrade to a class
                if (!manager) return RET_NO_GROUP;
                g.setCategory(2).setName(body.getGroup().getName());
                break;
            default:
                return RET_NO_GROUP;
        }
        out.setJid(callerJid).setGroup(g.build());
        return 0;
    }

    private static int memberIndex(PIMEGroup.Group.Builder g, String jid) {
        for (int i = 0; i < g.getGroupUserListCount(); i++) if (g.getGroupUserList(i).getJid().equals(jid)) return i;
        return -1;
    }

    private static PIMEGroup.GroupUser user(String jid, String role) {
        return PIMEGroup.GroupUser.newBuilder().setJid(jid).setRole(role)
                .setAdmin("owner".equals(role) ? 2 : 0).setUserName(jid.substring(0, jid.indexOf('@') < 0 ? jid.length() : jid.indexOf('@'))).build();
    }
}
