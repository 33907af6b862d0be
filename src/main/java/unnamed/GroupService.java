package unnamed;

import android.text.TextUtils;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

import java.util.List;

/**
 * Group requests over the long connection. Group info comes from GroupListService.info and is
 * stored in the group tables before GroupInfoEvent is posted. Group changes go out as packets
 * whose body type is the action code and whose body is a BodyGROUPAction; the listener gets the
 * code, the message and the server answer (null when sending failed).
 */
public class GroupService {

    public static final int CREATE_GROUP = 404;
    public static final int QUIT_GROUP = 403;
    public static final int DISSOLVE_GROUP = 417;

    /**
     * The long-connection method that takes a SendPacketReq and answers a SendPacketRsp.
     */
    public static final String SEND_PACKET_METHOD = "SendPacket";

    public void refreshGroup(final String groupJid) {
        ContactCache.executor.execute(new Runnable() {
            @Override
            public void run() {
                fetchGroupInfo(groupJid);
            }
        });
    }

    public void requestGroupInfo(String groupJid) {
        refreshGroup(groupJid);
    }

    /**
     * Stores the group and its members, then posts GroupInfoEvent with the server's ret (-1 when
     * the call failed).
     */
    void fetchGroupInfo(String groupJid) {
        int resultCode = -1;
        PIMEGroup.Group group = null;
        try {
            PIMEGroup.GroupActionReq req = PIMEGroup.GroupActionReq.newBuilder()
                    .setXsid(AppSession.session.currentUser.getXsid())
                    .setType(PIMEGroup.GroupActionOp.EGroupActionType_GetGroupInfo)
                    .setJid(groupJid)
                    .build();
            PIMEGroup.GroupActionRsp rsp = callListService("info", req);
            if (rsp != null) {
                resultCode = rsp.getRet();
                if (resultCode == 0 && rsp.hasGroup()) {
                    group = rsp.getGroup();
                    updateGroup(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountHolder.getCurrent().post(new MemberEvents.GroupInfoEvent(groupJid, group, resultCode));
    }

    /**
     * Loads the user's groups (GroupListService.list) into the group tables and the cache, then
     * posts GroupListChanged.
     */
    public void loadGroupList() {
        ContactCache.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PIMEGroup.GroupActionReq req = PIMEGroup.GroupActionReq.newBuilder()
                            .setXsid(AppSession.session.currentUser.getXsid())
                            .setType(PIMEGroup.GroupActionOp.EGroupActionType_GetGroupList)
                            .build();
                    PIMEGroup.GroupActionRsp rsp = callListService("list", req);
                    if (rsp != null && rsp.getRet() == 0) {
                        for (PIMEGroup.Group group : rsp.getGroupList().getGroupList()) {
                            updateGroup(group);
                        }
                        AccountHolder.getCurrent().post(new MemberEvents.GroupListChanged());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Calls GroupListService's method name over the long connection; null when no answer came. */
    private PIMEGroup.GroupActionRsp callListService(String name, PIMEGroup.GroupActionReq req) throws Exception {
        String method = PIMEGroup.GroupListService.getDescriptor().findMethodByName(name).getFullName();
        RpcResponse response = endpoint().sendRequest(method, req.toByteArray(), AppSession.timeoutMs);
        return response.isSuccess() ? PIMEGroup.GroupActionRsp.parseFrom(response.data) : null;
    }

    /**
     * Stores the group (and its member list when it has one) and caches it.
     */
    public void updateGroup(PIMEGroup.Group group) {
        GroupAction info = new GroupAction();
        info.actionId = group.getGroupJid();
        info.groupJid = group.getName();
        info.builder.setGroup(group);
        info.sortKey = (String) ProtoReflect.convert(PinyinHelper.getInstance(), group.getName(), null, null)
                .get(ProtoReflect.KEY);
        DbManager.groupMemberDao.save(info);
        GroupCache.getInstance().put(info);
    }

    public void quitGroup(boolean notifyServer, String groupJid, SendPacketListener listener) {
        PIMEMessage.BodyGROUPAction.Builder body = PIMEMessage.BodyGROUPAction.newBuilder()
                .setJid(myJid());
        sendAction(groupJid, notifyServer ? DISSOLVE_GROUP : QUIT_GROUP, body, listener);
    }

    public void sendGroupRequest(String groupJid, PIMEGroup.Group.Builder group, int code, SendPacketListener listener) {
        sendPacket(groupJid, group, code, listener);
    }

    public void sendPacket(String groupJid, PIMEGroup.Group.Builder group, int code, SendPacketListener listener) {
        if (TextUtils.isEmpty(group.getGroupJid())) {
            group.setGroupJid(groupJid);
        }
        PIMEMessage.BodyGROUPAction.Builder body = PIMEMessage.BodyGROUPAction.newBuilder()
                .setJid(myJid())
                .setGroup(group);
        sendAction(groupJid, code, body, listener);
    }

    /**
     * Sets the role of targetJid (code 413 remove, 414 admin on, 415 admin off, 421 new owner).
     */
    public void updateMemberRole(String groupJid, String targetJid, int code, SendPacketListener listener) {
        PIMEMessage.BodyGROUPAction.Builder body = PIMEMessage.BodyGROUPAction.newBuilder()
                .setJid(myJid())
                .addJids(targetJid);
        sendAction(groupJid, code, body, listener);
    }

    public void send(String groupJid, List<String> jids, int code, SendPacketListener listener) {
        PIMEMessage.BodyGROUPAction.Builder body = PIMEMessage.BodyGROUPAction.newBuilder()
                .setJid(myJid())
                .addAllJids(jids);
        sendAction(groupJid, code, body, listener);
    }

    /**
     * Creates a group named name with the jids as members. The answer's packet body holds the new
     * group.
     */
    public void createGroup(String name, String description, int category, List<String> jids, SendPacketListener listener) {
        PIMEGroup.Group.Builder group = PIMEGroup.Group.newBuilder().setName(name).setCategory(category);
        if (description != null) {
            group.setDescription(description);
        }
        PIMEMessage.BodyGROUPAction.Builder body = PIMEMessage.BodyGROUPAction.newBuilder()
                .setJid(myJid())
                .setGroup(group)
                .addAllJids(jids);
        sendAction("", CREATE_GROUP, body, listener);
    }

    /**
     * Answers an invitation to the group targetJid (407 accept, 408 decline).
     */
    public void sendJoinRequest(String targetJid, String conversationId, int code, SendPacketListener listener) {
        PIMEMessage.BodyGROUPAction.Builder body = PIMEMessage.BodyGROUPAction.newBuilder()
                .setJid(myJid());
        sendAction(targetJid, code, body, listener);
    }

    /**
     * Answers the join request of targetJid to the group roomId (401 accept, 402 refuse).
     */
    public void sendJoinRequest(String targetJid, String roomId, String conversationId, String reason, int code,
                                SendPacketListener listener) {
        PIMEMessage.BodyGROUPAction.Builder body = PIMEMessage.BodyGROUPAction.newBuilder()
                .setJid(targetJid);
        if (reason != null) {
            body.setGroup(PIMEGroup.Group.newBuilder().setGroupJid(roomId).setDescription(reason));
        }
        sendAction(roomId, code, body, listener);
    }

    /**
     * Forgets the cached copy of a group created from an upgraded one, so the next read loads it
     * again.
     */
    public void markGroupCreated(String groupJid) {
        GroupCache.getInstance().clearCache(groupJid);
        refreshGroup(groupJid);
    }

    private String myJid() {
        return AppSession.session.currentUser.userBuilder.getJid();
    }

    private LongRpcEndpoint endpoint() {
        return RpcManager.getInstance().createClient();
    }

    private void sendAction(final String groupJid, final int code, final PIMEMessage.BodyGROUPAction.Builder body,
                            final SendPacketListener listener) {
        ContactCache.executor.execute(new Runnable() {
            @Override
            public void run() {
                ChatMessage message = new ChatMessage();
                message.conversationId = groupJid;
                message.bodyType = code;
                message.timestamp = System.currentTimeMillis();
                message.packetBuilder.setSrcid(myJid())
                        .setDstid(groupJid)
                        .setSrccts(message.timestamp)
                        .setBodytype(code)
                        .setBody(body.build().toByteString());
                PIMEMessage.SendPacketRsp rsp = null;
                try {
                    PIMEMessage.SendPacketReq req = PIMEMessage.SendPacketReq.newBuilder()
                            .setReqbase(AppSession.newRequestBuilder())
                            .setPacket(message.packetBuilder)
                            .build();
                    RpcResponse response = endpoint().sendRequest(SEND_PACKET_METHOD, req.toByteArray(), AppSession.timeoutMs);
                    if (response.isSuccess()) {
                        rsp = PIMEMessage.SendPacketRsp.parseFrom(response.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onSendPacketResponse(code, message, rsp);
                }
            }
        });
    }
}
