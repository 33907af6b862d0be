package unnamed;

import java.util.HashMap;

/**
 * Groups kept in memory, keyed by group jid. A miss is read from the group table.
 */
public class GroupCache {

    private static GroupCache instance;

    public HashMap<String, GroupAction> groups = new HashMap<>();

    public static synchronized GroupCache getInstance() {
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance;
    }

    /**
     * Returns null when the group is neither cached nor stored.
     */
    public synchronized GroupAction getGroupInfo(String groupJid) {
        GroupAction info = groups.get(groupJid);
        if (info == null && DbManager.groupMemberDao != null) {
            info = DbManager.groupMemberDao.getGroupInfo(groupJid);
            if (info != null) {
                groups.put(groupJid, info);
            }
        }
        return info;
    }

    public synchronized void put(GroupAction info) {
        groups.put(info.actionId, info);
    }

    public synchronized void clearCache(String groupJid) {
        groups.remove(groupJid);
    }
}
