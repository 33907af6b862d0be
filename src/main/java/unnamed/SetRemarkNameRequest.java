package unnamed;

/**
 * Asks for the remark name of friendJid to be set.
 */
public class SetRemarkNameRequest {
    public String friendJid;
    public String remarkName;
}
