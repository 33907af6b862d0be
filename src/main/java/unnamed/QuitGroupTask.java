/*
 * Leaves a group and removes it locally. Unless localOnly is set, run first asks the group service
 * to quit and waits for its callback. Then quitGroup redraws the group avatar from the remaining
 * members' avatar URLs, removes the group's conversation from the session list, clears the group
 * cache and deletes the stored group. A reply goes to the handler if one is set, and otherwise an
 * ExitGroupEvent is posted.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

import java.util.ArrayList;

/**
 * Task that quits a group.
 * Asks the group service to quit unless only the local data is to be removed,
 * then deletes the local group information and redraws the group avatar.
 * Replies through the {@link android.os.Handler} with message 2 on success and 3 on failure.
 */
public class QuitGroupTask implements Runnable {

    private Handler handler;
    private String groupJid;
    /**
     * Passed through to the group service's quitGroup call.
     */
    private boolean notifyServer = false;
    /**
     * Set only through the two-argument constructor, which leaves the handler null.
     */
    private boolean localOnly = false;

    public QuitGroupTask(Handler handler, String groupJid, boolean notifyServer) {
        this.handler = handler;
        this.groupJid = groupJid;
        this.notifyServer = notifyServer;
    }

    public QuitGroupTask(String groupJid,boolean localOnly){
        this.groupJid = groupJid;
        this.localOnly = localOnly;
    }

    @Override
    public void run() {
        if(localOnly){
            quitGroup();
            return;
        }
        SendPacketListener listener = new SendPacketListener() {
            @Override
            public void onSendPacketResponse(int statusCode,ChatMessage message, PIMEMessage.SendPacketRspOrBuilder response) {
                if(response!=null && response.getRet() == 0){
                    quitGroup();
                }else{
                    // A failure is not reported while a success message 2 is still queued.
                    if (handler != null && !handler.hasMessages(2)) {
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        };
        AppSession.session.groupService.quitGroup(notifyServer, groupJid, listener);
    }

    private void quitGroup(){
        //本地删除会话
        try {
            // Collects avatar URLs for the members other than the current user.
            ArrayList<String> namelist = collectMemberNames();
            GroupAvatarTask gat = new GroupAvatarTask(null, groupJid, namelist);
            // Runs the avatar task on this thread with a null handler, so its failure sends no
            // message.
            gat.run();

            // An exception anywhere in this block is only printed. The cache and database clean-up
            // below still run.
            int pos = new ConversationFinder().findIndex(groupJid);
            ConversationManager convManager = new ConversationManager();
            convManager.conversation = AppSession.session.getSession().conversationList.conversations.get(pos);
            // Updates the display for the conversation's other id before removing the conversation
            // from the list.
            ConversationManager.syncDisplay(0, convManager.conversation.builder.getOtherid());
            AppSession.session.getSession().conversationList.conversations.remove(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // clear the cached and stored group data
        GroupCache.getInstance().clearCache(groupJid);
        DbManager.groupMemberDao.deleteGroup(groupJid);
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }else{
            // Without a handler, listeners learn of the exit through the event bus.
            AccountHolder.getCurrent().post(new MemberEvents.ExitGroupEvent(groupJid));
        }
        AccountHolder.getCurrent().post(new ChatEvents.RemoveEvent());
    }

    ArrayList<String> collectMemberNames(){
        //拉取会员信息
        ArrayList<SortableItem2>items = DbManager.groupMemberDao.queryMembers(groupJid);
        // Cleared at the start of each pass, so only the last pass's names are returned.
        ArrayList<String> result = new ArrayList<String>();
        if(items!=null){
            int count = 0;
            int miss = 0;
            // retry up to five times while members are missing from the contact cache
            do {
                result.clear();
                for(SortableItem2 item:items){
                    ContactInfo2 member = ContactCache.getInstance().getContactInfo(item.userId);
                    if(member!=null) {
                        if(member.jid.equals(AppSession.session.currentUser.userBuilder.getJid())) {
                            continue;
                        }
                        String name = member.avatarUrl;
                        if (TextUtils.isEmpty(name)) {
                            // Members without an avatar URL get a fixed placeholder string, so
                            // they still take a tile.
                            name = "空地址";
                        }
                        result.add(name);
                    } else {
                        miss++;
                    }
                }
                count++;
            } while (items.size() != result.size() && count < 5 && miss > 0);
        }
        return result;
    }
}
