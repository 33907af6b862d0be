package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation table IMEConversation, one row per owner and other jid.
 */
public class ConversationQuery extends SQLiteOpenHelper {

    public interface Done {
        void onDone();
    }

    public ConversationQuery(Context ctx) {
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

    private ContentValues values(Conversation conversation) {
        ContentValues values = new ContentValues();
        values.put("ownerid", conversation.builder.getOwnerid());
        values.put("otherid", conversation.builder.getOtherid());
        values.put("readmaxid", conversation.builder.getReadmaxid());
        values.put("display", conversation.builder.getDisplay());
        values.put("muted", conversation.builder.getMuted());
        values.put("fixedtop", conversation.builder.getFixedtop());
        values.put("cts", conversation.builder.getCts());
        values.put("uts", conversation.builder.getUts());
        values.put("lastpackettime", conversation.lastPacketTime);
        values.put("lastsyncwithserver", conversation.serverTime);
        values.put("syncmsgts", conversation.syncTime);
        return values;
    }

    /**
     * Keeps an existing row for the same owner and other jid.
     */
    public void insert(Conversation conversation) {
        getWritableDatabase().insertWithOnConflict("IMEConversation", null, values(conversation), SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void update(Conversation conversation) {
        getWritableDatabase().update("IMEConversation", values(conversation), "ownerid=? and otherid=?",
                new String[]{conversation.builder.getOwnerid(), conversation.builder.getOtherid()});
    }

    public void updateThen(Conversation conversation, Done done) {
        update(conversation);
        if (done != null)
            done.onDone();
    }

    public void updateConversation(Conversation conversation) {
        update(conversation);
    }

    /**
     * Inserts or replaces the row.
     */
    public void save(Conversation conversation) {
        getWritableDatabase().insertWithOnConflict("IMEConversation", null, values(conversation), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(Conversation conversation) {
        getWritableDatabase().delete("IMEConversation", "ownerid=? and otherid=?",
                new String[]{conversation.builder.getOwnerid(), conversation.builder.getOtherid()});
    }

    public void setTop(String ownerJid, String jid, Boolean isTop) {
        ContentValues values = new ContentValues();
        values.put("fixedtop", isTop ? 1 : 0);
        values.put("toptime", System.currentTimeMillis());
        getWritableDatabase().update("IMEConversation", values, "ownerid=? and otherid=?", new String[]{ownerJid, jid});
    }

    /**
     * Do-not-disturb is stored as -1 when on and 0 when off.
     */
    public void setNotDisturb(String ownerJid, String jid, Boolean isNotDisturb) {
        ContentValues values = new ContentValues();
        values.put("muted", isNotDisturb ? -1 : 0);
        getWritableDatabase().update("IMEConversation", values, "ownerid=? and otherid=?", new String[]{ownerJid, jid});
    }

    /**
     * The stored conversation of the owner with jid, or null when there is none.
     */
    public Conversation find(String ownerJid, String jid) {
        for (Conversation conversation : loadConversations(ownerJid)) {
            if (conversation.builder.getOtherid().equals(jid)) {
                return conversation;
            }
        }
        return null;
    }

    public static List<Conversation> loadConversations(String ownerJid) {
        List<Conversation> list = new ArrayList<Conversation>();
        Cursor cursor = null;
        try {
            cursor = DbManager.messageDao.getReadableDatabase().query("IMEConversation", null, "ownerid=?",
                    new String[]{ownerJid}, null, null, "lastpackettime desc");
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                conversation.builder.setOwnerid(cursor.getString(cursor.getColumnIndex("ownerid")));
                conversation.builder.setOtherid(cursor.getString(cursor.getColumnIndex("otherid")));
                conversation.builder.setReadmaxid(cursor.getLong(cursor.getColumnIndex("readmaxid")));
                conversation.builder.setDisplay(cursor.getInt(cursor.getColumnIndex("display")));
                conversation.builder.setMuted(cursor.getInt(cursor.getColumnIndex("muted")));
                conversation.builder.setFixedtop(cursor.getInt(cursor.getColumnIndex("fixedtop")));
                conversation.builder.setCts(cursor.getLong(cursor.getColumnIndex("cts")));
                conversation.builder.setUts(cursor.getLong(cursor.getColumnIndex("uts")));
                conversation.lastPacketTime = cursor.getLong(cursor.getColumnIndex("lastpackettime"));
                conversation.syncTime = cursor.getLong(cursor.getColumnIndex("syncmsgts"));
                conversation.sortTime = ConversationDao.querySortTime(conversation.builder.getOtherid());
                list.add(conversation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * The newest conversation sync time of the owner, 0 when none is stored.
     */
    public static long getLastSyncTime(String ownerJid) {
        long value = 0;
        Cursor cursor = null;
        try {
            cursor = DbManager.messageDao.getReadableDatabase().rawQuery(
                    "select max(syncmsgts) from IMEConversation where ownerid=?", new String[]{ownerJid});
            if (cursor.moveToFirst() && !cursor.isNull(0))
                value = cursor.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }
}
