/*
 * Keeps UserSession objects in a list, finds one by its builder's jid, and sorts the list in place
 * with ContactComparator.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserList {
    public List<UserSession> users = new ArrayList<UserSession>();

    /**
     * A null or empty jid returns null without scanning. Otherwise the first match wins.
     */
    public UserSession findByJid(String Jid){
        if (!TextUtils.isEmpty(Jid)){
            for (UserSession us : users){
                if (us.userBuilder.getJid().equals(Jid)){
                    return us;
                }
            }
        }
        return null;
    }

    /**
     * Returns the same list it sorted, not a copy.
     */
    public List<UserSession> sortedUsers(){
        ContactComparator comparator = new ContactComparator();
        Collections.sort(users,comparator);
        return users;
    }
}
