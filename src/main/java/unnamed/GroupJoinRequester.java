/*
 * Sends a group join request or answer depending on type. Type 406 sends path 407 when flag is
 * set, after requesting the group info, and 408 when it is not. Type 400 sends msgid 401 when flag
 * is set and 402 when it is not, along with the room, conversation and reason. The handler gets
 * what 0 when the response has ret 0, what 1 otherwise, and what 1 immediately for any other type.
 */
package unnamed;

import android.os.Handler;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

public class GroupJoinRequester implements Runnable
{
    private int type = -1;
    private boolean flag = false;
    /**
     * The constructor always overwrites this default with its argument, null included.
     */
    private String reason = "拒绝原因:当前用户拒绝你加入群";
    private Handler handler;
    private String roomId, targetJid, conversationId;

    public GroupJoinRequester(Handler handler, int type, boolean reasonAgreed, String roomId, String targetJid,
                              String conversationId, String reason)
    {
        this.handler = handler;
        this.type = type;
        this.flag = reasonAgreed;
        this.roomId = roomId;
        this.targetJid = targetJid;
        this.conversationId = conversationId;
        this.reason = reason;
    }

    @Override
    public void run()
    {
        SendPacketListener listener = new SendPacketListener()
        {
            @Override
            public void onSendPacketResponse(int type, ChatMessage chatMessage, PIMEMessage.SendPacketRspOrBuilder pack)
            {
                // A null response counts as failure.
                if(pack != null && pack.getRet() == 0)
                {
                    if(handler != null)
                        handler.sendEmptyMessage(0);
                }else
                {
                    if(handler != null)
                        handler.sendEmptyMessage(1);
                }
            }
        };

        if(type == 406)
        {
            int path = 408;
            if(flag)
            {
                path = 407;
                AppSession.session.groupService.requestGroupInfo(targetJid);
            }
            AppSession.session.groupService.sendJoinRequest(targetJid, conversationId, path, listener);
        }else if(type == 400)
        {
            int msgid = 401;
            if(!flag)
                msgid = 402;
            AppSession.session.groupService.sendJoinRequest(targetJid, roomId, conversationId, reason, msgid, listener);
        }else
        {
            if(handler != null)
                handler.sendEmptyMessage(1);
        }
    }
}
