/*
 * SQLite helper over the app's database, whose schema and upgrades come from DbManager. It writes
 * a group row together with its member rows and reads them back. save runs in one transaction and
 * replaces the member set only when the group carries a user list; the other writes change single
 * members. Reads go through readMembers and readMember, which map each member row to a
 * SortableItem2, while getGroupInfo rebuilds a GroupAction around a protobuf Group builder. Query
 * failures are printed and give an empty list, an empty map or null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups (table IMEGroup) and their members (table IMEGroupMember).
 * In a GroupAction, actionId holds the group jid and groupJid holds the group name.
 */
public class GroupMemberDao extends SQLiteOpenHelper {

    /**
     * These role values are stored in the role column; roleOf maps a member's role text or admin
     * number onto them.
     */
    public static final int MEMBER = 0;
    public static final int ADMIN = 1;
    public static final int OWNER = 2;
    public static final int ROLE_MEMBER = MEMBER;
    public static final int ROLE_ADMIN = ADMIN;
    /**
     * New members added through addMember start with this role.
     */
    public static final int DEFAULT_ROLE = MEMBER;

    /**
     * Members per page for queryMembersPage.
     */
    public static final int PAGE_SIZE = 20;

    public GroupMemberDao(Context ctx) {
        // SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the stored version
        // is lower than DbConfig.databaseVersion.
        super(ctx, DbConfig.databaseName, null, DbConfig.databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbManager.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DbManager.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Stores the group row and replaces its members with the group's user list.
     */
    public void save(GroupAction info) {
        // A GroupAction without a group jid cannot be keyed, so nothing is written.
        if (info == null || TextUtils.isEmpty(info.actionId)) {
            return;
        }
        PIMEGroup.Group group = info.builder.getGroup();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // INSERT OR REPLACE overwrites a row that clashes on a unique column rather than
            // failing. The name comes from info.groupJid and the first letter from sortKey.
            db.execSQL("INSERT OR REPLACE INTO IMEGroup(groupjid,name,firstletter,description,photoUrl,thumbUrl,category,joinStatus,isDeleted)"
                            + " VALUES(?,?,?,?,?,?,?,?,?)",
                    new Object[]{info.actionId, info.groupJid, info.sortKey, group.getDescription(), group.getBigAvatar(),
                            group.getSmallAvatar(), group.getCategory(), group.getJoinStatus(), group.getIsDeleted()});
            // An empty user list leaves the stored members untouched, so a group sent without
            // members keeps its old rows. Otherwise the old members are deleted and every sent one
            // is inserted, all in the same transaction.
            if (group.getGroupUserListCount() > 0) {
                db.delete("IMEGroupMember", "groupjid=?", new String[]{info.actionId});
                for (PIMEGroup.GroupUser user : group.getGroupUserListList()) {
                    insertMember(db, info.actionId, user.getJid(), user.getNickName(), user.getUserName(), roleOf(user));
                }
            }
            // Without this mark endTransaction rolls back, so an exception above undoes both the
            // group row and the member changes.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static int roleOf(PIMEGroup.GroupUser user) {
        // The role text is checked first, case-insensitively, then the admin number. "owner" or
        // admin 2 gives OWNER even when the other field says admin.
        if ("owner".equalsIgnoreCase(user.getRole()) || user.getAdmin() == OWNER) {
            return OWNER;
        }
        if ("admin".equalsIgnoreCase(user.getRole()) || user.getAdmin() == ADMIN) {
            return ADMIN;
        }
        return MEMBER;
    }

    private void insertMember(SQLiteDatabase db, String groupJid, String jid, String name, String username, int role) {
        ContentValues values = new ContentValues();
        values.put("groupjid", groupJid);
        values.put("jid", jid);
        values.put("name", name);
        values.put("username", username);
        values.put("role", role);
        // Columns not set here, such as markname or firstletter, are not written by this insert.
        db.insert("IMEGroupMember", null, values);
    }

    /**
     * Adds the jids that are not members yet, with the member role.
     */
    public void add(String groupJid, ArrayList<String> jids) {
        if (jids == null) {
            return;
        }
        for (String jid : jids) {
            // Each jid is checked before it is inserted, so a duplicate in the list or an existing
            // member is not inserted twice; the nickname stays null.
            addMember(groupJid, jid, null);
        }
    }

    /**
     * Adds the member, or sets the nickname of an existing one.
     */
    public void addMember(String groupJid, String jid, String nickName) {
        SQLiteDatabase db = getWritableDatabase();
        // An existing member with a null nickName is left as it is. With a non-null one only its
        // name column is updated, and its role is untouched.
        if (getMember(groupJid, jid) == null) {
            insertMember(db, groupJid, jid, nickName, null, DEFAULT_ROLE);
        } else if (nickName != null) {
            ContentValues values = new ContentValues();
            values.put("name", nickName);
            db.update("IMEGroupMember", values, "groupjid=? and jid=?", new String[]{groupJid, jid});
        }
    }

    /**
     * Removes the jids from the group's members.
     */
    public void removeMembers(String groupJid, ArrayList<String> jids) {
        if (jids == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        for (String jid : jids) {
            // Each jid is deleted separately; a jid that is not a member deletes nothing.
            db.delete("IMEGroupMember", "groupjid=? and jid=?", new String[]{groupJid, jid});
        }
    }

    public void updateRole(String groupJid, String jid, int role) {
        ContentValues values = new ContentValues();
        values.put("role", role);
        getWritableDatabase().update("IMEGroupMember", values, "groupjid=? and jid=?", new String[]{groupJid, jid});
    }

    /**
     * Removes the group row and all its members.
     */
    public void deleteGroup(String groupJid) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("IMEGroupMember", "groupjid=?", new String[]{groupJid});
        db.delete("IMEGroup", "groupjid=?", new String[]{groupJid});
    }

    public ArrayList<SortableItem2> getMembers(String groupJid) {
        // ORDER BY id keeps the result order stable between calls, which queryMembersPage relies
        // on for paging.
        return readMembers("SELECT * FROM IMEGroupMember WHERE groupjid=? ORDER BY id", new String[]{groupJid});
    }

    public ArrayList<SortableItem2> queryMembers(String groupJid) {
        return getMembers(groupJid);
    }

    /**
     * The page at index, PAGE_SIZE members each.
     */
    public ArrayList<SortableItem2> queryMembersPage(String groupJid, int index) {
        // The index counts from 0. For example, index 2 skips 40 rows and returns rows 41 to 60,
        // or fewer on the last page; a page past the end is empty.
        return readMembers("SELECT * FROM IMEGroupMember WHERE groupjid=? ORDER BY id LIMIT ? OFFSET ?",
                new String[]{groupJid, String.valueOf(PAGE_SIZE), String.valueOf(index * PAGE_SIZE)});
    }

    /**
     * Returns null when the jid is not a member of the group.
     */
    public SortableItem2 getMember(String groupJid, String jid) {
        ArrayList<SortableItem2> members = readMembers("SELECT * FROM IMEGroupMember WHERE groupjid=? and jid=?",
                new String[]{groupJid, jid});
        return members.isEmpty() ? null : members.get(0);
    }

    /**
     * Every group the jid is a member of, keyed by group jid.
     */
    public HashMap<String, SortableItem2> findGroupsOfMember(String jid) {
        HashMap<String, SortableItem2> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("SELECT * FROM IMEGroupMember WHERE jid=?", new String[]{jid});
            while (cursor.moveToNext()) {
                // The key is the group jid, so if one group holds the jid twice the later row
                // replaces the earlier one.
                map.put(cursor.getString(cursor.getColumnIndex("groupjid")), readMember(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Returns null when the group is not stored.
     */
    public GroupAction getGroupInfo(String groupJid) {
        GroupAction info = null;
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("SELECT * FROM IMEGroup WHERE groupjid=?", new String[]{groupJid});
            if (cursor.moveToFirst()) {
                info = new GroupAction();
                info.actionId = groupJid;
                info.groupJid = cursor.getString(cursor.getColumnIndex("name"));
                info.sortKey = cursor.getString(cursor.getColumnIndex("firstletter"));
                // Null columns are skipped because protobuf builder setters reject null strings.
                PIMEGroup.Group.Builder group = PIMEGroup.Group.newBuilder().setGroupJid(groupJid);
                if (info.groupJid != null) {
                    group.setName(info.groupJid);
                }
                String description = cursor.getString(cursor.getColumnIndex("description"));
                if (description != null) {
                    group.setDescription(description);
                }
                String photoUrl = cursor.getString(cursor.getColumnIndex("photoUrl"));
                if (photoUrl != null) {
                    group.setBigAvatar(photoUrl);
                }
                String thumbUrl = cursor.getString(cursor.getColumnIndex("thumbUrl"));
                if (thumbUrl != null) {
                    group.setSmallAvatar(thumbUrl);
                }
                group.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
                group.setJoinStatus(cursor.getInt(cursor.getColumnIndex("joinStatus")));
                group.setIsDeleted(cursor.getInt(cursor.getColumnIndex("isDeleted")));
                // The rebuilt group carries no member list; members are read separately from
                // IMEGroupMember.
                info.builder.setGroup(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Stored groups whose name contains the keyword, as GroupActions like getGroupInfo's
     * (actionId = group jid, groupJid = name). Deleted groups are left out.
     */
    public ArrayList<GroupAction> searchGroups(String keyword) {
        ArrayList<GroupAction> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The keyword is bound inside % wildcards, so a % or _ in it still acts as a wildcard.
            // An empty keyword matches every non-deleted group that has a name.
            cursor = getReadableDatabase().rawQuery("SELECT groupjid FROM IMEGroup WHERE name LIKE ? AND isDeleted=0",
                    new String[]{"%" + keyword + "%"});
            while (cursor.moveToNext()) {
                // Each hit is reloaded through getGroupInfo, one extra query per group, so the
                // results match what getGroupInfo returns.
                GroupAction info = getGroupInfo(cursor.getString(0));
                if (info != null) {
                    groups.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * Members of any stored group whose name, remark, account or pinyin contains the keyword,
     * one row per jid.
     */
    public ArrayList<SortableItem2> searchMembers(String keyword) {
        String like = "%" + keyword + "%";
        // GROUP BY jid collapses a user who is in several groups to one row, so which group's row
        // comes back is not fixed.
        return readMembers("SELECT * FROM IMEGroupMember WHERE name LIKE ? OR markname LIKE ? OR username LIKE ?"
                        + " OR account LIKE ? OR allletter LIKE ? GROUP BY jid",
                new String[]{like, like, like, like, like});
    }

    private ArrayList<SortableItem2> readMembers(String sql, String[] args) {
        ArrayList<SortableItem2> members = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                // Every query passed here selects all columns, because readMember looks up each
                // column by name.
                members.add(readMember(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return members;
    }

    private static SortableItem2 readMember(Cursor cursor) {
        SortableItem2 item = new SortableItem2();
        // The jid fills both jid and userId; the username column goes to name and the name column
        // to nickName.
        item.jid = item.userId = cursor.getString(cursor.getColumnIndex("jid"));
        item.nickName = cursor.getString(cursor.getColumnIndex("name"));
        item.name = cursor.getString(cursor.getColumnIndex("username"));
        item.remark = cursor.getString(cursor.getColumnIndex("markname"));
        item.initial = cursor.getString(cursor.getColumnIndex("firstletter"));
        item.pinyin = cursor.getString(cursor.getColumnIndex("allletter"));
        item.role = cursor.getInt(cursor.getColumnIndex("role"));
        return item;
    }
}
