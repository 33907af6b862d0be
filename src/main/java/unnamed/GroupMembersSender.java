/*
 * Sends a member change for a group with code 412. The handler gets what 0 with the member list as
 * obj on ret 0, and what 1 on any other or null response. The stored members are read before
 * sending so arg1 can report whether the group already had at least GroupAvatarTask.MAX_TILES
 * members.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

import java.util.ArrayList;

public class GroupMembersSender implements Runnable
{
    private String groupJid;
    private ArrayList<String> members;
    private Handler handler;

    public GroupMembersSender(String groupJid, ArrayList<String> members, Handler handler)
    {
        this.groupJid = groupJid;
        this.members = members;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        ArrayList<String> oldMembers2 = new ArrayList<>();
        // Read before the send so the count reflects the group before this change. It is final so
        // the listener can still see it when the response arrives later.
        final ArrayList<SortableItem2> oldMembers = DbManager.groupMemberDao.getMembers(groupJid);
        if(oldMembers != null)
            for(SortableItem2 m : oldMembers)
                oldMembers2.add(m.name);

        SendPacketListener listener = new SendPacketListener()
        {
            @Override
            public void onSendPacketResponse(int type, ChatMessage message, PIMEMessage.SendPacketRspOrBuilder sendPacketRspOrBuilder)
            {
                if(sendPacketRspOrBuilder != null && sendPacketRspOrBuilder.getRet() == 0)
                {
                    if(handler != null)
                    {
                        Message message1 = handler.obtainMessage();
                        message1.what = 0;
                        // obj is the same list that was given to the constructor.
                        message1.obj = members;
                        // arg1 is 0 when the previous member count was already at or above
                        // GroupAvatarTask.MAX_TILES. It is 1 otherwise, including when no members
                        // were stored.
                        if(oldMembers != null && oldMembers.size() >= GroupAvatarTask.MAX_TILES)
                            message1.arg1 = 0;
                        else
                            message1.arg1 = 1;
                        handler.sendMessage(message1);
                    }
                }else
                {
                    if(handler != null)
                        handler.sendEmptyMessage(1);
                }
            }
        };
        AppSession.session.groupService.send(groupJid, members, 412, listener);
    }
}
