package unnamed;

/**
 * Posted when the remark name of jid was changed on the server.
 */
public class RemarkNameEvent {
    public String jid;
    public String remarkName;

    public RemarkNameEvent(String jid, String remarkName) {
        this.jid = jid;
        this.remarkName = remarkName;
    }
}
