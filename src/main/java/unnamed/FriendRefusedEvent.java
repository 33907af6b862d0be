package unnamed;

/**
 * Posted when the friend request of jid was refused.
 */
public class FriendRefusedEvent {
    public String jid;

    public FriendRefusedEvent(String jid) {
        this.jid = jid;
    }
}
