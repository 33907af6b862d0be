/*
 * Sends a role change for one member of a group and, when the server accepts it, stores the new
 * role in the local member table. messageWhat serves as both the request code passed to the group
 * service and the reply type sent to the handler. On failure the local role is left unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

/**
 * Updates the role of a group member through the group service.
 * Replies through the {@link android.os.Handler} with the given message type,
 * carrying the group JID and the result.
 */
public class GroupSettingUpdater implements Runnable {

    String targetJid;
    String groupJid;
    /**
     * 414 means promote to admin. Any other value makes the member a plain member locally.
     */
    int messageWhat;
    Handler handler = null;

    public GroupSettingUpdater(Handler handler, int messageWhat, String targetJid, String groupJid){
        this.handler = handler;
        this.messageWhat = messageWhat;
        this.targetJid = targetJid;
        this.groupJid = groupJid;
    }

    @Override
    public void run() {
        SendPacketListener listener = new SendPacketListener() {
            @Override
            public void onSendPacketResponse(int statusCode, ChatMessage chatMessage,PIMEMessage.SendPacketRspOrBuilder response) {
                // Only a present response with ret 0 counts as success; a null response is treated
                // as failure.
                if(response!=null && response.getRet() == 0){
                    if(messageWhat==414){
                        // The database is updated only after the server confirms, so the local
                        // role follows the server.
                        DbManager.groupMemberDao.updateRole(groupJid,targetJid, GroupMemberDao.ROLE_ADMIN);
                    }else{
                        DbManager.groupMemberDao.updateRole(groupJid,targetJid, GroupMemberDao.ROLE_MEMBER);
                    }
                    if(handler!=null){
                        Message msg = handler.obtainMessage(messageWhat);
                        Bundle data = new Bundle();
                        // Both replies use the same bundle keys, groupJID and result, so one
                        // receiver handles success and failure.
                        data.putString("groupJID", groupJid);
                        data.putBoolean("result",true);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                }else{
                    if(handler!=null){
                        Message msg = handler.obtainMessage(messageWhat);
                        Bundle data = new Bundle();
                        data.putString("groupJID", groupJid);
                        data.putBoolean("result",false);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                }
            }
        };
        // The role update is sent without waiting. The listener runs later with the response.
        AppSession.session.groupService.updateMemberRole(groupJid, targetJid, messageWhat, listener);
    }
}
