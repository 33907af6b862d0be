package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEUser;

/**
 * A user in a search list, with the text (name and pinyin) it is matched by.
 */
public class FriendItem {

    public PIMEUser.User friend;
    public String searchText = "";

    public FriendItem(PIMEUser.User friend) {
        this.friend = friend;
        if (friend != null) {
            searchText = friend.getNickname() + " " + friend.getUsername() + " "
                    + PinyinHelper.getInstance().toPinyin(friend.getNickname());
        }
    }
}
