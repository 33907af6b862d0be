/*
 * Pairs a group-action protobuf builder with a group jid and a sort key, and orders instances by
 * that key.
 */
package unnamed;

import android.text.TextUtils;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;

public class GroupAction implements Comparable {
    public String actionId;
    public PIMEMessage.BodyGROUPAction.Builder builder = PIMEMessage.BodyGROUPAction.newBuilder();
    public String groupJid;
    public String sortKey;

    @Override
    public int compareTo(Object obj) {
        GroupAction groupAction = (GroupAction)obj;
        if(TextUtils.isEmpty(sortKey))return TextUtils.isEmpty(groupAction.sortKey) ? 0 : -1;
        if(TextUtils.isEmpty(groupAction.sortKey))return 1;
        if(sortKey.equals(groupAction.sortKey))return 0;
        if(sortKey.equals("@") || groupAction.sortKey.equals("#"))   return -1;
        if(sortKey.equals("#") || groupAction.sortKey.equals("@"))   return 1;

        return sortKey.compareTo(groupAction.sortKey);
    }
}
