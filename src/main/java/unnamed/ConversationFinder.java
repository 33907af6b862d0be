package unnamed;

import java.util.List;

/**
 * Finds a conversation in the session's conversation list.
 */
public class ConversationFinder {

    /**
     * The position of the conversation with jid as its other party, or -1.
     */
    public int findIndex(String jid) {
        List<Conversation> conversations = AppSession.session.getSession().conversationList.conversations;
        if (conversations != null) {
            for (int i = 0; i < conversations.size(); i++) {
                if (jid.equals(conversations.get(i).builder.getOtherid())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
