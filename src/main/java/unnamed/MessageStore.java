package unnamed;

/**
 * Files messages pushed by the server into their conversations.
 */
public class MessageStore {

    public static final MessageStore instance = new MessageStore();

    /**
     * A group message (dst id holding "#muc") belongs to the group's conversation, any other to
     * the sender's. The conversation is created, and put at the head of the session's list, when
     * there is none yet.
     */
    public void addMessage(ChatMessage message) {
        String otherId = message.packetBuilder.getDstid().indexOf("#muc") > 0
                ? message.packetBuilder.getDstid() : message.packetBuilder.getSrcid();
        ConversationManager manager = new ConversationManager();
        manager.conversation = ConversationManager.findOrCreate(otherId);
        manager.addMessage(message);
    }
}
