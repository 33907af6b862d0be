package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEConversation;

import java.util.ArrayList;
import java.util.List;

public class Conversation implements Comparable{
    public long lastPacketTime;
    public long readTime;
    public long unreadCount;
    public long subTime;
    public boolean pinned;
    public long serverTime;
    /** The sync time of the conversation sync that stored it (syncmsgts). */
    public long syncTime;
    public int type;
    public Object data;
    public ChatMessage lastMessage;
    public PIMEConversation.Conversation.Builder builder = PIMEConversation.Conversation.newBuilder();
    private List<ChatMessage> messages;
    public long sortTime;
    public boolean muted;

    public void setMessages(List<ChatMessage> messages){
        this.messages = messages;
    }

    public int indexOfMessage(ChatMessage message){
        int retval = -1;
        for(int i=0;i<this.getMessages().size();i++){
            if(message.retryCount == this.getMessages().get(i).retryCount){
                retval = i;
                break;
            }
        }
        if(retval == -1)
            return -1;

        return retval;
    }

    public List<ChatMessage> getMessages(){
        if(messages == null)
            messages = new ArrayList<ChatMessage>();
        return messages;
    }

    public GroupAction getGroupAction(){
        if(data != null && data instanceof GroupAction)
            return (GroupAction)data;
        return null;
    }

    @Override
    public int compareTo(Object obj) {
        Conversation conversation = (Conversation)obj;
        if(conversation.builder == null){
            return 0;
        }
        // 固定在最上面的排前边显示
        int fixed = conversation.builder.getFixedtop();
        if(fixed != this.builder.getFixedtop()){
            if (fixed == 1){
                return 1;
            }
            return -1;
        }
        // 都是固定的看最后一条消息时间
        else if(fixed == conversation.builder.getFixedtop() && fixed == 1){
            if(this.lastPacketTime < conversation.lastPacketTime){
                return 1;
            }
            return -1;
        }

        if(conversation.sortTime > this.sortTime)
            return 1;

        return -1;
    }

    public void refreshUnreadCount(){
        ConversationDao.queryUnread(new ConversationDao.UnreadCountCallback() {
            @Override
            public void onResult(long unreadCount,List<ChatMessage> list) {
                if(unreadCount > 0){
                    long realCount = unreadCount;
                    for(int i=0;i<unreadCount;i++){
                        int bodyType = list.get(i).packetBuilder.getBodytype();
                        // 这两种消息类型不计入未读数
                        if(bodyType == 418
                                || bodyType == 419){
                            realCount--;
                        }
                    }
                    unreadCount = realCount;
                }

                Conversation.this.unreadCount = unreadCount;
                if(unreadCount > 0) {
                    builder.setDisplay(1);
                    DbManager.messageDao.updateConversation(Conversation.this);
                }
            }
        },this.builder.getOtherid(),this.builder.getOwnerid(),this.builder.getReadmaxid());
    }

    public boolean isGroupChat(){
        if(getGroupAction() != null){
            return true;
        }
        else if(builder.getOtherid() != null){
            return isGroupJid(builder.getOtherid());
        }
        return false;
    }

    public static boolean isGroupJid(String jid){
        if(android.text.TextUtils.isEmpty(jid))
            return false;
        return jid.indexOf("#muc@chat.example") >= 0;
    }
}
