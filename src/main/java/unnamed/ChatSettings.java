package unnamed;

import java.util.List;

/**
 * Pin and mute of the session's conversations in memory; the tables are written by the callers.
 */
public class ChatSettings {
    public StateHolder owner;

    public ChatSettings(StateHolder owner) {
        this.owner = owner;
    }

    public void setTop(String jid, Boolean isTop) {
        Conversation conversation = find(jid);
        if (conversation != null) {
            conversation.pinned = isTop;
            conversation.builder.setFixedtop(isTop ? 1 : 0);
        }
    }

    public void setNotDisturb(String jid, Boolean isNotDisturb) {
        Conversation conversation = find(jid);
        if (conversation != null) {
            conversation.muted = isNotDisturb;
            conversation.builder.setMuted(isNotDisturb ? -1 : 0);
        }
    }

    private Conversation find(String jid) {
        List<Conversation> conversations = owner.conversationList.conversations;
        if (conversations == null || jid == null) {
            return null;
        }
        for (Conversation conversation : conversations) {
            if (jid.equals(conversation.builder.getOtherid())) {
                return conversation;
            }
        }
        return null;
    }
}
