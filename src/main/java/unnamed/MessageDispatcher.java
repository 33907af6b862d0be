package unnamed;

/**
 * Hands a received chat message to the screens through the message center.
 */
public class MessageDispatcher {
    public AppComponent owner;

    public void dispatch(ChatMessage msg) {
        owner.messageCenter.post(msg);
    }
}
