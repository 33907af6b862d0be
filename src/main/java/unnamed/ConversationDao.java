package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

/**
 * The message table IMEMessagePacket. peerid holds the conversation id, the row id is kept in
 * ChatMessage.retryCount. Lists come newest first. A serverid or cts of 0 (not yet sent) is
 * stored as NULL, so unsent rows never clash on the unique (peerid,serverid,cts) index.
 */
public class ConversationDao extends SQLiteOpenHelper {

    private static final String TIME = "(CASE WHEN cts>0 THEN cts ELSE srccts END)";

    public interface UpdateCallback {
        void onComplete();
    }

    public interface UnreadCountCallback {
        void onResult(long unreadCount, List<ChatMessage> list);
    }

    public interface WindowCallback {
        void onWindow(boolean success, List<ChatMessage> result, List<Long> exists);
    }

    public interface MissingCallback {
        void onMissing(List<ChatMessage> list);
    }

    public interface ReadStateCallback {
        void onReadMaxId(long max);
    }

    public interface LongCallback {
        void onStartId(long startId);
    }

    public ConversationDao(Context ctx) {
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

    private static SQLiteDatabase db() {
        return DbManager.userDao.getWritableDatabase();
    }

    /**
     * A message with a row id is updated in place; a new one is inserted and gets its row id. A
     * message already stored under the same peer, server id and cts keeps that row.
     */
    public void save(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("peerid", message.conversationId);
        values.put("srcid", message.packetBuilder.getSrcid());
        values.put("dstid", message.packetBuilder.getDstid());
        values.put("packettype", message.packetBuilder.getPackettype());
        values.put("bodytype", message.packetBuilder.getBodytype());
        values.put("srccts", message.packetBuilder.getSrccts());
        if (message.packetBuilder.getCts() > 0)
            values.put("cts", message.packetBuilder.getCts());
        else
            values.putNull("cts");
        if (message.packetBuilder.getServerid() > 0)
            values.put("serverid", message.packetBuilder.getServerid());
        else
            values.putNull("serverid");
        values.put("uts", message.timestamp);
        values.put("status", message.isRead ? 1 : 0);
        values.put("sendStatus", message.sendStatus.ordinal());
        values.put("voiceStatus", message.readStatus.ordinal());
        values.put("body", message.packetBuilder.getBody().toByteArray());
        SQLiteDatabase db = getWritableDatabase();
        if (message.retryCount > 0) {
            db.update("IMEMessagePacket", values, "id=?", new String[]{String.valueOf(message.retryCount)});
            return;
        }
        long id = db.insertWithOnConflict("IMEMessagePacket", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (id == -1) {
            ChatMessage stored = find(message.conversationId, message.packetBuilder.getServerid());
            if (stored != null)
                id = stored.retryCount;
        }
        message.retryCount = (int) id;
    }

    public ChatMessage find(String otherId, long serverId) {
        List<ChatMessage> list = query("peerid=? and serverid=?", new String[]{otherId, String.valueOf(serverId)}, "1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public ChatMessage findById(int id) {
        List<ChatMessage> list = query("id=?", new String[]{String.valueOf(id)}, "1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public ChatMessage getMessage(int id) {
        return findById(id);
    }

    public void markVoiceRead(long id, UpdateCallback callback) {
        ContentValues values = new ContentValues();
        values.put("voiceStatus", ChatMessage.ReadStatus.IMEMessageVoicePacketRead.ordinal());
        getWritableDatabase().update("IMEMessagePacket", values, "id=?", new String[]{String.valueOf(id)});
        if (callback != null)
            callback.onComplete();
    }

    /**
     * The latest page of a conversation.
     */
    public static List<ChatMessage> loadMessages(String otherId) {
        return queryMessages(otherId, 20);
    }

    public static List<ChatMessage> queryMessages(String otherId, int limit) {
        return query("peerid=?", new String[]{otherId}, String.valueOf(limit));
    }

    /**
     * Messages later than from, up to and including to.
     */
    public static List<ChatMessage> queryByTime(String otherId, long from, long to) {
        return query("peerid=? and " + TIME + ">CAST(? AS INTEGER) and " + TIME + "<=CAST(? AS INTEGER)",
                new String[]{otherId, String.valueOf(from), String.valueOf(to)}, null);
    }

    /**
     * The conversation's messages of one body type, oldest first.
     */
    public static List<ChatMessage> queryByBodyType(String otherId, int bodytype) {
        return query("peerid=? and bodytype=?", new String[]{otherId, String.valueOf(bodytype)}, null, TIME + " asc, id asc");
    }

    public static long queryMaxServerId(String otherId) {
        return queryLong("select max(serverid) from IMEMessagePacket where peerid=?", new String[]{otherId});
    }

    public static long querySortTime(String otherId) {
        return queryLong("select max" + TIME + " from IMEMessagePacket where peerid=?", new String[]{otherId});
    }

    public static void queryStartId(String otherId, LongCallback callback) {
        callback.onStartId(queryMaxServerId(otherId));
    }

    /**
     * The largest server id of the conversation; the owner is not needed for that.
     */
    public static void queryReadMaxId(String otherId, String ownerId, ReadStateCallback callback) {
        callback.onReadMaxId(queryMaxServerId(otherId));
    }

    /**
     * Messages from the other side with a server id above readMaxId.
     */
    public static void queryUnread(UnreadCountCallback callback, String otherId, String ownerId, long readMaxId) {
        List<ChatMessage> list = query("peerid=? and serverid>? and srcid<>?",
                new String[]{otherId, String.valueOf(readMaxId), ownerId == null ? "" : ownerId}, null);
        callback.onResult(list.size(), list);
    }

    /**
     * Stored messages without a server id (not yet sent) between t0 and t1.
     */
    public static void queryMissing(String otherId, long t0, long t1, MissingCallback callback) {
        callback.onMissing(query("peerid=? and serverid is null and " + TIME + ">=CAST(? AS INTEGER) and " + TIME + "<=CAST(? AS INTEGER)",
                new String[]{otherId, String.valueOf(t0), String.valueOf(t1)}, null));
    }

    /**
     * Messages with a server id above lo and up to hi; exists lists those ids, distinct and
     * falling.
     */
    public static void queryRange(String otherId, long lo, long hi, WindowCallback callback) {
        List<ChatMessage> list = query("peerid=? and serverid>? and serverid<=?",
                new String[]{otherId, String.valueOf(lo), String.valueOf(hi)}, null, "serverid desc");
        List<Long> exists = new ArrayList<Long>();
        for (ChatMessage message : list) {
            long id = message.packetBuilder.getServerid();
            if (!exists.contains(id))
                exists.add(id);
        }
        callback.onWindow(true, list, exists);
    }

    public static void queryWindow(String otherId, long lo, long hi, WindowCallback callback) {
        queryRange(otherId, lo, hi, callback);
    }

    private static long queryLong(String sql, String[] args) {
        long value = 0;
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(sql, args);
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

    private static List<ChatMessage> query(String where, String[] args, String limit) {
        return query(where, args, limit, TIME + " desc, id desc");
    }

    private static List<ChatMessage> query(String where, String[] args, String limit, String order) {
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        Cursor cursor = null;
        try {
            cursor = db().query("IMEMessagePacket", null, where, args, null, null, order, limit);
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    private static ChatMessage fromCursor(Cursor cursor) {
        ChatMessage message = new ChatMessage();
        message.retryCount = cursor.getInt(cursor.getColumnIndex("id"));
        message.conversationId = cursor.getString(cursor.getColumnIndex("peerid"));
        message.packetBuilder.setSrcid(cursor.getString(cursor.getColumnIndex("srcid")));
        message.packetBuilder.setDstid(cursor.getString(cursor.getColumnIndex("dstid")));
        message.packetBuilder.setPackettype(cursor.getInt(cursor.getColumnIndex("packettype")));
        message.packetBuilder.setBodytype(cursor.getInt(cursor.getColumnIndex("bodytype")));
        message.packetBuilder.setSrccts(cursor.getLong(cursor.getColumnIndex("srccts")));
        message.packetBuilder.setCts(cursor.getLong(cursor.getColumnIndex("cts")));
        message.packetBuilder.setServerid(cursor.getLong(cursor.getColumnIndex("serverid")));
        byte[] body = cursor.getBlob(cursor.getColumnIndex("body"));
        if (body != null)
            message.packetBuilder.setBody(ByteString.copyFrom(body));
        message.timestamp = cursor.getLong(cursor.getColumnIndex("uts"));
        message.isRead = cursor.getInt(cursor.getColumnIndex("status")) == 1;
        message.sendStatus = ChatMessage.SendStatus.values()[cursor.getInt(cursor.getColumnIndex("sendStatus"))];
        message.readStatus = ChatMessage.ReadStatus.values()[cursor.getInt(cursor.getColumnIndex("voiceStatus"))];
        return message;
    }
}
