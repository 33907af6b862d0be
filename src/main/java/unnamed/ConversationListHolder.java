/*
 * Holds a list of Conversation objects, a loaded flag and a ConversationList protobuf builder that
 * each holder creates when it is constructed.
 */
package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEConversation;

import java.util.List;

public class ConversationListHolder {
    public boolean loaded;
    public List<Conversation> conversations;
    public PIMEConversation.ConversationList.Builder builder = PIMEConversation.ConversationList.newBuilder();

    public void setConversations(List<Conversation> conversations){
        this.conversations = conversations;
    }
}
