package unnamed;

/**
 * Posted when a friend request was accepted.
 */
public class FriendAcceptedEvent {
    public String remarkName;
    public String cateId;
    public String flag;

    public FriendAcceptedEvent(String remarkName, String cateId, String flag) {
        this.remarkName = remarkName;
        this.cateId = cateId;
        this.flag = flag;
    }
}
