/*
 * A group list entry that holds the protobuf group and a status used for ordering. Equality uses
 * key, type and group jid, and the hash uses key and type, so equal items share a hash.
 */
package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

import java.io.Serializable;

public class GroupItem implements Serializable, Comparable {
    public int type;
    public long sequence = 111111111111L;
    public PIMEGroup.Group group;
    public String status = "0";
    public PIMEMessage.BodyGROUPAction bodyAction;

    public String key;
    public String avatarUrl;
    public String title;
    public String owner;


    public int retryCount = 0;

    public String description;
    public String sortKey;
    public String notice;
    public String createTime;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GroupItem))
            return false;
        GroupItem temp = (GroupItem) o;
        return this.key.equals(temp.key) && temp.type == this.type
                && group.getGroupJid().equals(temp.group.getGroupJid());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(key) * 31 + type;
    }

    @Override
    public int compareTo(Object o) {
        GroupItem temp = (GroupItem) o;
        // Sorts descending by status weight: "0" (1) comes before "1" and unknown values (0),
        // which come before "-1" (-1). Example: this "0" against another "1" gives 0 − 1 = −1, so
        // this sorts first.
        return statusWeight(temp.status) - statusWeight(status);
    }

    private static int statusWeight(String s) {
        if (s.equals("0"))
            return 1;
        else if (s.equals("1"))
            return 0;
        else if (s.equals("-1"))
            return -1;
        return 0;
    }
}
