/*
 * Creates a group through the group service. When the send response arrives, the listener stores
 * the group locally and sends the handler a status with a Bundle holding groupJID and a pic list
 * of avatar URLs. run only issues the request; the listener does the rest later, on whichever
 * thread calls it. Status 0 is sent only when the response parses and every local update succeeds;
 * otherwise status is 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

import java.util.ArrayList;

public class GroupCreator implements Runnable
{
    private ArrayList<String> picList;
    private String groupName;
    private Handler handler;

    /**
     * Name rules: an empty name becomes "群组". A name whose trimmed length exceeds 10 keeps its
     * first 10 characters plus "...", and a trailing comma is dropped. For example,
     * "Alice,Bob,Carol" (15 chars) becomes "Alice,Bob,..."; it then ends in "..." so the comma
     * check leaves it.
     */
    public GroupCreator(Handler handler, String groupName, ArrayList<String> picList)
    {
        this.handler = handler;
        if(TextUtils.isEmpty(groupName))
            groupName = "群组";
        else
        {
            if(groupName.trim().length() > 10)
                groupName = groupName.substring(0, 10) + "...";
            if(groupName.endsWith(","))
                groupName = groupName.substring(0, groupName.length() - 1);
        }
        this.groupName = groupName;
        this.picList = picList;
    }

    @Override
    public void run()
    {
        try
        {
            SendPacketListener listener = new SendPacketListener()
            {
                @Override
                public void onSendPacketResponse(int type, ChatMessage chatMessage, PIMEMessage.SendPacketRspOrBuilder pack)
                {
                    // Starts as the failure code 1 and becomes 0 only after every local update
                    // below finishes without throwing.
                    int status = 1;
                    // Stays empty unless the response carries a packet with ret 0.
                    String groupJID = "";
                    try
                    {
                        if(pack != null)
                        {
                            if(pack.getRet() == 0 && pack.hasPacket())
                            {
                                PIMEGroup.Group pGroup = PIMEMessage.BodyGROUPAction.parseFrom(pack.getPacket().getBody()).getGroup();
                                GroupAction groupInfo = new GroupAction();
                                groupInfo.builder.setGroup(pGroup);
                                // The record's groupJid field receives the group name and actionId
                                // the group jid. groupJID for the handler comes from the jid.
                                groupInfo.groupJid = pGroup.getName();
                                groupJID = groupInfo.actionId = pGroup.getGroupJid();
                                try
                                {
                                    // The sort key is taken from the result map the pinyin helper
                                    // returns for the group name.
                                    groupInfo.sortKey = (String) ProtoReflect.convert(PinyinHelper
                                            .getInstance(), pGroup.getName(), null, null).get(ProtoReflect.KEY);
                                    AppSession.session.groupService.updateGroup(pGroup);
                                    DbManager.groupMemberDao.save(groupInfo);
                                    AppSession.session.groupService.requestGroupInfo(pGroup.getGroupJid());
                                    status = 0;
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }finally
                    {
                        // The finally block means a reply is attempted whether parsing and saving
                        // succeeded or threw.
                        if(handler != null)
                        {
                            Bundle data = new Bundle();
                            data.putString("groupJID", groupJID);
                            ArrayList<String> urlList = new ArrayList<>();
                            // The creator's avatar, when present, comes first, followed by one
                            // entry per jid in picList order. A member without an avatar gets
                            // "错误图片地址:" plus the jid. For example, a creator with an avatar and
                            // two members gives three entries.
                            String sponsor = ContactCache.getInstance().getContactInfo(AppSession
                                    .session.currentUser.userBuilder.getJid()).avatarUrl;
                            if(!TextUtils.isEmpty(sponsor))
                                urlList.add(sponsor);
                            for(String jid : picList)
                            {
                                ContactInfo2 contact2 = ContactCache.getInstance().getContactInfo(jid);
                                if(!TextUtils.isEmpty(contact2.avatarUrl))
                                    urlList.add(contact2.avatarUrl);
                                else
                                    urlList.add("错误图片地址:" + jid);
                            }
                            data.putStringArrayList("pic", urlList);
                            Message message = handler.obtainMessage(status, data);
                            message.sendToTarget();
                        }
                    }
                }
            };
            // picList is both the list handed to createGroup and the source of the avatar list
            // above.
            AppSession.session.groupService.createGroup(groupName, null, 0, picList, listener);
        } catch (Exception e)
        {
            // An exception while issuing createGroup is logged, and the handler is told of the
            // failure.
            e.printStackTrace();
            if(handler != null)
            {
                Bundle data = new Bundle();
                data.putString("groupJID", "");
                data.putStringArrayList("pic", new ArrayList<String>());
                // Status 1 is sent with an empty groupJID and an empty pic list so the receiver
                // sees the same Bundle keys as a normal reply.
                handler.obtainMessage(1, data).sendToTarget();
            }
        }
    }
}
