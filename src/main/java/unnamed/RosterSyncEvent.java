package unnamed;

/**
 * Posted when the roster entry of jid was synced with the server.
 */
public class RosterSyncEvent {
    public String jid;

    public RosterSyncEvent(String jid) {
        this.jid = jid;
    }
}
