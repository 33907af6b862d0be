package unnamed;

import android.os.Handler;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

/**
 * Task that does the following actions using {@link GroupService}
 * Sends a group request for the specified group with the provided nick name
 * Adds the member to the local database using member jid and provided nick name
 * Posts {@link MemberEvents.NickNameChangedEvent} for updating nick name
 * Replies through the handler with message 4 on success and 3 on failure
 */
public class JoinGroupTask implements Runnable {

    private String groupJid;
    private Handler handler;
    private String nickName;

    public JoinGroupTask(Handler handler, String groupJid, String nickName) {
        this.handler = handler;
        this.groupJid = groupJid;
        this.nickName = nickName;
    }

    @Override
    public void run() {
        try {
            SendPacketListener listener = new SendPacketListener() {
                @Override
                public void onSendPacketResponse(int statusCode, ChatMessage chatMessage, PIMEMessage.SendPacketRspOrBuilder response) {
                    // ret 0 is success. Only then is the current user stored with the nick name
                    // and the nick name event posted.
                    if(response!=null && response.getRet() == 0){
                        String jid = AppSession.session.currentUser.userBuilder.getJid();
                        DbManager.groupMemberDao.addMember(groupJid, jid, nickName);
                        AccountHolder.getCurrent().post(new MemberEvents.NickNameChangedEvent(jid,nickName));
                        if (handler != null) {
                            handler.sendEmptyMessage(4);
                        }
                    }else{
                        if(handler!=null){
                            handler.sendEmptyMessage(3);
                        }
                    }
                }
            };
            // The request carries one group user with only the nick name set, sent as type 418.
            PIMEGroup.Group.Builder groupGuilder = PIMEGroup.Group.newBuilder();
            PIMEGroup.GroupUser.Builder groupUserBuilder = PIMEGroup.GroupUser.newBuilder();
            groupUserBuilder.setNickName(nickName);
            groupGuilder.addGroupUserList(groupUserBuilder.build());
            AppSession.session.groupService.sendGroupRequest(groupJid, groupGuilder, 418, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
        }
    }
}
