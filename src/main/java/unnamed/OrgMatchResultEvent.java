package unnamed;

import java.util.List;

/**
 * Users the server found for an org user search.
 */
public class OrgMatchResultEvent {
    public List<FriendItem> users;

    public OrgMatchResultEvent(List<FriendItem> users) {
        this.users = users;
    }
}
