/*
 * Sends a group request that carries only the new name, using request code 409. On success it asks
 * the group service to refresh the group, then replies to the handler.
 */
package unnamed;

import android.os.Handler;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

/**
 * Task that renames a chat group and refreshes it afterwards
 * Returns message using handler
 * Possible messages are 0 on success and 1 on failure
 */
public class RenameGroupTask implements Runnable {

    private String groupName;
    private String groupJid;
    private Handler handler;

    public RenameGroupTask(String groupJid, String groupName, Handler handler) {
        this.groupJid = groupJid;
        this.groupName = groupName;
        this.handler = handler;
    }

    @Override
    public void run() {
        SendPacketListener listener = new SendPacketListener() {
            @Override
            public void onSendPacketResponse(int statusCode, ChatMessage chatMessage,PIMEMessage.SendPacketRspOrBuilder response) {
                // A null response counts as failure, just like a non-zero ret.
                if(response!=null && response.getRet() == 0){
                    // The refresh is started before the success message is sent, so the handler is
                    // told only after the server accepted the new name.
                    AppSession.session.groupService.refreshGroup(groupJid);
                    if(handler!=null) {
                        handler.sendEmptyMessage(0);
                    }
                }else{
                    if(handler!=null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        };
        PIMEGroup.Group.Builder groupGuilder = PIMEGroup.Group.newBuilder();
        // Only the name field is set in the group sent to the server.
        groupGuilder.setName(groupName);
        AppSession.session.groupService.sendGroupRequest(groupJid, groupGuilder, 409, listener);
    }
}
