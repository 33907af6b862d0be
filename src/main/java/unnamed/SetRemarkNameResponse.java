package unnamed;

/**
 * Posted when a SetRemarkNameRequest was done on the server.
 */
public class SetRemarkNameResponse {
    public String friendJid;
    public String remarkName;

    public SetRemarkNameResponse(String friendJid, String remarkName) {
        this.friendJid = friendJid;
        this.remarkName = remarkName;
    }
}
