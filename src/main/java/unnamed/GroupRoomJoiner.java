/*
 * Passes a group jid and member ids to the notification manager's block call. On a type 1 success
 * it adds the members to the local store. If that store then reads back empty it requests group
 * info; otherwise it posts a members-updated event. The handler gets what 0 on success, and what 1
 * on a type 1 failure or when the call throws.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public class GroupRoomJoiner implements Runnable
{
    private String groupJid;
    private ArrayList<String> memberIds;
    private Handler handler;

    public GroupRoomJoiner(String groupJid, ArrayList<String> memberIds, Handler handler)
    {
        this.groupJid = groupJid;
        this.memberIds = memberIds;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        try
        {
            BlockRequests.BlockCallback callback = new BlockRequests.BlockCallback()
            {
                @Override
                public void block(int type, boolean success, ChatMessage m, int responseErrorCode)
                {
                    // Callbacks of any other type are ignored and send nothing.
                    if(type == 1 && success)
                    {
                        DbManager.groupMemberDao.add(groupJid, memberIds);
                        ArrayList<SortableItem2> members = DbManager.groupMemberDao.getMembers(groupJid);
                        // When the read after the add finds no members, the group info is
                        // requested from the server instead of posting an event.
                        if(members == null || members.size() == 0)
                        {
                            AppSession.session.groupService.requestGroupInfo(groupJid);
                        }else
                        {
                            AccountHolder.getCurrent().post(new MemberEvents.MembersUpdatedEvent(groupJid, members));
                        }
                        if(handler != null)
                            handler.sendEmptyMessage(0);
                    }else if(type == 1 && !success)
                    {
                        if(handler != null)
                            handler.sendEmptyMessage(1);
                    }
                }
            };
            AppSession.session.notificationManager.block(groupJid, memberIds, callback);
        } catch (Exception e)
        {
            e.printStackTrace();
            if(handler != null)
                handler.sendEmptyMessage(1);
        }
    }
}
