package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * A child to bind: ID number, name, and the schools and classes the server found for them.
 */
public class AccountInfo2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String nickname;
    private List<ContactItem> contacts;
    private List<ContactInfo> items;

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setContacts(List<ContactItem> contacts) {
        this.contacts = contacts;
    }

    public void setItems(List<ContactInfo> items) {
        this.items = items;
    }

    public String getIdCard() {
        return id;
    }

    public String getName() {
        return nickname;
    }

    /**
     * Schools: key is the org code, value the school name.
     */
    public List<ContactItem> getSchools() {
        return contacts;
    }

    /**
     * Classes: title is the grade, value the class id, extra the class name.
     */
    public List<ContactInfo> getClasses() {
        return items;
    }
}
