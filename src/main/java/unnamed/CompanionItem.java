package unnamed;

/**
 * A search hit from CompanionRepository: a user (friendState 1 when already a friend) or a group.
 */
public class CompanionItem extends ContactItem {

    private static final long serialVersionUID = 1L;

    public CompanionItem() {
    }

    public CompanionItem(String jid, String name, boolean isGroup, int friendState) {
        this.jid = jid;
        this.name = name;
        this.isGroup = isGroup;
        this.friendState = friendState;
    }
}
