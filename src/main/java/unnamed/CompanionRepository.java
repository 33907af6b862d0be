package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Where the contact search finds its hits: the friend list in memory, the local group tables
 * and the server's user search. Runs off the main thread (the server search blocks).
 */
public class CompanionRepository {

    /**
     * Friends whose name, remark, account, pinyin or jid contains the keyword.
     */
    public List<CompanionItem> getFriendContacts(String keyword) {
        ArrayList<CompanionItem> items = new ArrayList<>();
        List<UserSession> users = new ArrayList<>(AppSession.session.getRepository().users);
        for (UserSession user : users) {
            String name = displayName(user.userBuilder.getNickname(), user.userBuilder.getUsername(), user.userBuilder.getJid());
            if (matches(keyword, user.userBuilder.getNickname(), user.userBuilder.getUsername(), user.userBuilder.getJid(),
                    PinyinHelper.getInstance().toPinyin(name))) {
                items.add(new CompanionItem(user.userBuilder.getJid(), name, false, 1));
            }
        }
        return items;
    }

    /**
     * Users the server finds for the keyword (account or mobile). None when the search fails.
     */
    public List<CompanionItem> getOrgContacts(String keyword) {
        ArrayList<CompanionItem> items = new ArrayList<>();
        ArrayList<FriendItem> found = SearchUserTask.search(ServerUrls.getInstance().getSearchPersonUrl(), keyword);
        if (found == null) {
            return items;
        }
        for (FriendItem user : found) {
            String jid = user.friend.getJid();
            items.add(new CompanionItem(jid, displayName(user.friend.getNickname(), user.friend.getUsername(), jid),
                    false, isFriend(jid) ? 1 : 0));
        }
        return items;
    }

    /**
     * Stored groups whose name contains the keyword. These are the hits the "more groups"
     * scope lists.
     */
    public List<CompanionItem> getTeacherContacts(String keyword) {
        ArrayList<CompanionItem> items = new ArrayList<>();
        if (DbManager.groupMemberDao == null) {
            return items;
        }
        for (GroupAction group : DbManager.groupMemberDao.searchGroups(keyword)) {
            items.add(new CompanionItem(group.actionId, group.groupJid, true, 0));
        }
        return items;
    }

    /**
     * Members of the user's groups who match the keyword.
     */
    public ArrayList<CompanionItem> getGroupContacts(String keyword) {
        ArrayList<CompanionItem> items = new ArrayList<>();
        if (DbManager.groupMemberDao == null) {
            return items;
        }
        for (SortableItem2 member : DbManager.groupMemberDao.searchMembers(keyword)) {
            String name = !TextUtils.isEmpty(member.remark) ? member.remark : displayName(member.nickName, member.name, member.jid);
            items.add(new CompanionItem(member.jid, name, false, isFriend(member.jid) ? 1 : 0));
        }
        return items;
    }

    /**
     * Drops the signed-in user and repeated jids (the first hit stays) and puts users before
     * groups, keeping the order within each.
     */
    public List<CompanionItem> filterContacts(List<CompanionItem> items) {
        String selfJid = AppSession.session.currentUser.userBuilder.getJid();
        HashSet<String> seen = new HashSet<>();
        ArrayList<CompanionItem> users = new ArrayList<>();
        ArrayList<CompanionItem> groups = new ArrayList<>();
        for (CompanionItem item : items) {
            if (TextUtils.isEmpty(item.jid) || item.jid.equals(selfJid) || !seen.add(item.jid)) {
                continue;
            }
            if (item.isGroup) {
                groups.add(item);
            } else {
                users.add(item);
            }
        }
        users.addAll(groups);
        return users;
    }

    private static boolean isFriend(String jid) {
        return AppSession.session.getRepository().findByJid(jid) != null;
    }

    private static String displayName(String nickname, String username, String jid) {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        return !TextUtils.isEmpty(username) ? username : jid;
    }

    private static boolean matches(String keyword, String... fields) {
        for (String field : fields) {
            if (field != null && field.toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
