package unnamed;

import java.io.Serializable;

/**
 * A search result (user or group) or, in the child screens, a key/value pair such as a school
 * (org code and name).
 */
public class ContactItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String jid;
    public String name;
    public boolean isGroup;
    /**
     * 1 when the user is already a friend, 0 otherwise.
     */
    public int friendState;

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
