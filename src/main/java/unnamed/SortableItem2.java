/*
 * Contact-style item ordered by sortKey for an alphabetic list, with "@" first, "#" last and empty
 * keys after everything.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

public class SortableItem2 implements Serializable, Comparable {

    public String jid;
    public String userId;
    public String nickName;
    public String name;
    public String phone;
    public String email;
    public String avatar;
    public String remark;

    public String initial;
    public String sortKey;

    public String pinyin;
    public int role = GroupMemberDao.DEFAULT_ROLE;

    /**
     * The special cases come before String.compareTo, which would otherwise put "#" ahead of
     * letters. Example: "@" < "A" < "Z" < "#" < an empty key. Two equal keys, including two "@"
     * keys, give 0 from the equality check.
     */
    @Override
    public int compareTo(Object another) {
        SortableItem2 another2 = (SortableItem2) another;

        boolean empty = TextUtils.isEmpty(sortKey);
        boolean otherEmpty = TextUtils.isEmpty(another2.sortKey);
        if (empty || otherEmpty)
            return empty == otherEmpty ? 0 : (empty ? 1 : -1);

        if (sortKey.equals(another2.sortKey))
            return 0;

        if ((sortKey.equals("@") || another2.sortKey.equals("#")))
            return -1;

        if ((sortKey.equals("#") || another2.sortKey.equals("@")))
            return 1;

        return sortKey.compareTo(another2.sortKey);
    }

}
