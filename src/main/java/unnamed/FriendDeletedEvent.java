package unnamed;

/**
 * Posted when the friend jid was deleted on the server.
 */
public class FriendDeletedEvent {
    public String jid;

    public FriendDeletedEvent(String jid) {
        this.jid = jid;
    }
}
