package unnamed;

/**
 * Asks MessageNotifyer to remove the message notification: all of it, or the one for this chat
 * (type 1 chat, 2 group) and jid.
 */
public class ClearNotifyEvent {
    public boolean clearAll;
    public int type;
    public String jid;

    public ClearNotifyEvent() {
    }

    public ClearNotifyEvent(boolean clearAll, int type, String jid) {
        this.clearAll = clearAll;
        this.type = type;
        this.jid = jid;
    }
}
