/*
 * Persists sessions and pending events in one key-value SQLite table, storing each value as a
 * serialized blob. Three kinds of key are used. "sessions" holds a map from dbId to session,
 * "currentsession" holds the last current session, and "events" plus a dbId holds a map from event
 * id to event for that session. Every change reads a whole map, edits it and writes the whole blob
 * back, and each write closes the database afterward. upload and loadBatch depend on
 * currentSession, which saveSession sets.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SqliteStatisticsStore extends SQLiteOpenHelper implements StatisticsBackend {

    /**
     * Static, so every store instance shares it; it serializes the read-modify-write of event maps
     * in upload.
     */
    private static Integer lock = 0;
    public SessionInfo currentSession;

    public SqliteStatisticsStore(Context context) {
        // Database file name and schema version 1. onUpgrade is empty, so raising the version
        // leaves the old table as it is.
        super(context, "ime_statistics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // k is the lookup key and v holds the blob. k has no unique constraint, so the write
        // helpers look a row up first and update it rather than inserting a second one.
        db.execSQL("create table statistics (id integer primary key autoincrement,  k text, v text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void saveSession(SessionInfo session) {
        // A session without a dbId is ignored entirely and does not become currentSession.
        if (TextUtils.isEmpty(session.dbId)) {
            return;
        }
        this.currentSession = session;
        HashMap<String, SessionInfo> arr = new HashMap<>();
        // A missing or unreadable map starts empty, so the first saved session creates the
        // "sessions" row.
        HashMap<String, SessionInfo> tmp = this.readSessionMap("sessions");
        if (tmp != null) {
            arr = tmp;
        }
        arr.put(session.dbId, session);
        this.writeSessionMap("sessions", arr);
    }


    @Override
    public SessionInfo loadSession() {
        return this.readSession("currentsession");
    }

    @Override
    public void saveCurrentSession(SessionInfo session) {
        this.writeSession("currentsession", session);
    }

    @Override
    public void flush() {
    }

    /**
     * Adds each event to the current session's map under its id. The callback is required, because
     * it is called with true once the events are written.
     */
    @Override
    public void upload(ArrayList<Event> events, UploadCallback callback) {
        synchronized (lock) {
            for (Event e : events) {
                // Events with an id of 0 or below are skipped; ids from the manager start at 1.
                if (e.id <= 0) {
                    continue;
                }
                // Without a current session nothing is stored, and the method returns before
                // reaching the callback.
                if (currentSession == null) {
                    return;
                }
                String key = "events" + currentSession.dbId;
                HashMap<String, Event> arr = new HashMap<>();
                HashMap<String, Event> tmp = this.readEventMap(key);
                if (tmp != null) {
                    arr = tmp;
                }
                // Keying by the id string means an event whose id is already in the map replaces
                // the earlier entry.
                arr.put(String.valueOf(e.id), e);
                DebugLog.logDebug(key + "   = dbid     存储埋点个数   " + arr.size());
                this.writeEventMap(key, arr);
            }
        }
        callback.onResult(true);
    }

    /**
     * Chooses which session to drain: the current session when it already holds batchSize events,
     * otherwise another stored session, otherwise onBatch(null, null). With batchSize 5, a current
     * session holding 7 events is sent. If it holds only 3, another session's events are loaded
     * instead, even when that session has none.
     */
    public void loadBatch(int batchSize, EventDispatcher.BatchCallback callback) {
        String currentEventsKey = eventsKey(this.currentSession);
        HashMap<String, Event> cEvents = this.readEventMap(currentEventsKey);
        if (cEvents == null || cEvents.size() < batchSize) {
            SessionInfo session = loadLastSession();
            if (session != null) {
                ArrayList<Event> events = loadEvents(session, batchSize);
                if (callback != null) {
                    callback.onBatch(session, events);
                }
            } else {
                if (callback != null) {
                    callback.onBatch(null, null);
                }
            }
        } else {
            ArrayList<Event> events = loadEvents(this.currentSession, batchSize);
            if (callback != null) {
                callback.onBatch(this.currentSession, events);
            }
        }
    }

    /**
     * Returns the first session in the map whose dbId differs from the current one. Which session
     * that is follows HashMap iteration order, not save time. currentSession must be set.
     */
    public SessionInfo loadLastSession() {
        HashMap<String, SessionInfo> sessions = this.readSessionMap("sessions");
        if (sessions != null) {
            Set<String> set = sessions.keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (key.equals(this.currentSession.dbId)) {
                    continue;
                } else {
                    return sessions.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Copies events in map iteration order and gives an empty list when no map is stored. A
     * batchSize of 0 or less returns every event; otherwise the loop stops once its count passes
     * batchSize.
     */
    public ArrayList<Event> loadEvents(SessionInfo session, int batchSize) {
        String key = eventsKey(session);
        ArrayList<Event> arr = new ArrayList<Event>();
        HashMap<String, Event> cEvents = this.readEventMap(key);
        if (cEvents != null) {
            Set<String> eventSet = cEvents.keySet();
            Iterator<String> eventIt = eventSet.iterator();
            int i = 0;
            while (eventIt.hasNext()) {
                String eventKey = eventIt.next();
                Event e = cEvents.get(eventKey);
                arr.add(e);
                i++;
                if (batchSize > 0 && i > batchSize) {
                    return arr;
                }
            }
        }
        return arr;
    }

    /**
     * Drops each listed event by its id and writes the map back. Ids not in the map are ignored,
     * and a missing map leaves storage untouched.
     */
    public void removeEvents(ArrayList<Event> list, SessionInfo session) {
        String key = eventsKey(session);
        HashMap<String, Event> arr = this.readEventMap(key);
        if (arr == null) {
            return;
        }
        for (Event o : list) {
            arr.remove(String.valueOf(o.id));
        }
        this.writeEventMap(key, arr);
    }

    /**
     * Removes the session's events row and its entry in the "sessions" map, so loadLastSession no
     * longer returns it.
     */
    public void deleteSession(SessionInfo session) {
        String key = eventsKey(session);
        this.deleteKey(key);
        HashMap<String, SessionInfo> arr = this.readSessionMap("sessions");
        if (arr != null) {
            arr.remove(session.dbId);
        }
        DebugLog.logDebug("删除Session的-DBID  " + session.dbId);
        this.writeSessionMap("sessions", arr);
    }


    /**
     * The key ties a session to its event map; for example, a dbId of "x1" gives "eventsx1".
     */
    public String eventsKey(SessionInfo session) {
        return "events" + session.dbId;
    }

    /**
     * Reads only the first row for the key. Returns null when there is no row or the blob cannot
     * be deserialized.
     */
    private HashMap<String, SessionInfo> readSessionMap(String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from statistics where k=?", new String[]{key});
        HashMap<String, SessionInfo> value = null;
        if (cursor != null && cursor.moveToNext()) {

            int columnIndex = cursor.getColumnIndex("v");

            byte[] blob = cursor.getBlob(columnIndex);
            value = Serializer.deserializeSessions(blob);
        }
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }

    public synchronized SessionInfo readSession(String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from statistics where k=?", new String[]{key});
        SessionInfo value = null;
        if (cursor != null && cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndex("v");
            byte[] blob = cursor.getBlob(columnIndex);
            value = Serializer.deserializeSession(blob);
        }
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }


    /**
     * Upsert: finds the row id for the key, then updates that row or inserts a new one inside a
     * single transaction. Closing the database at the end means the next call reopens it.
     */
    private void writeSession(String key, SessionInfo value) {
        String recordId = "";
        int index = -1;
        Cursor cursor = this.getReadableDatabase().rawQuery("select * from statistics where k=?", new String[]{key});
        if (cursor != null && cursor.moveToNext()) {
            index = cursor.getInt(cursor.getColumnIndex("id"));
            recordId = String.valueOf(index);
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues valueData = new ContentValues();
        valueData.put("k", key);
        byte[] b = null;
        b = Serializer.serializeSession(value);
        valueData.put("v", b);
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        // index stays -1 only when no row exists for the key, and that selects the insert branch.
        if (index != -1) {
            String whereClause = "id=?";
            String[] whereArgs = {recordId};
            db.update("statistics", valueData, whereClause, whereArgs);
        } else {
            db.insert("statistics", null, valueData);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Same upsert as writeSession, applied to the session-map blob.
     */
    private void writeSessionMap(String key, HashMap<String, SessionInfo> value) {
        String recordId = "";
        int index = -1;
        Cursor cursor = this.getReadableDatabase().rawQuery("select * from statistics where k=?", new String[]{key});
        if (cursor != null && cursor.moveToNext()) {
            index = cursor.getInt(cursor.getColumnIndex("id"));
            recordId = String.valueOf(index);
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues valueData = new ContentValues();
        valueData.put("k", key);
        byte[] b = null;
        b = Serializer.serializeSessions(value);
        valueData.put("v", b);
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if (index != -1) {
            String whereClause = "id=?";
            String[] whereArgs = {recordId};
            db.update("statistics", valueData, whereClause, whereArgs);
        } else {
            db.insert("statistics", null, valueData);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }


    /**
     * Same upsert as writeSession, applied to an event-map blob.
     */
    private void writeEventMap(String key, HashMap<String, Event> value) {
        String recordId = "";
        int index = -1;
        Cursor cursor = this.getReadableDatabase().rawQuery("select * from statistics where k=?", new String[]{key});
        if (cursor != null && cursor.moveToNext()) {
            index = cursor.getInt(cursor.getColumnIndex("id"));
            recordId = String.valueOf(index);
            cursor.close();
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues valueData = new ContentValues();
        valueData.put("k", key);
        byte[] b = null;
        b = Serializer.serializeEvents(value);
        valueData.put("v", b);
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if (index != -1) {
            String whereClause = "id=?";
            String[] whereArgs = {recordId};
            db.update("statistics", valueData, whereClause, whereArgs);
        } else {
            db.insert("statistics", null, valueData);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    private HashMap<String, Event> readEventMap(String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from statistics where k=?", new String[]{key});
        HashMap<String, Event> value = null;
        if (cursor != null && cursor.moveToNext()) {
            value = Serializer.deserializeEvents(cursor.getBlob(cursor.getColumnIndex("v")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }

    /**
     * Deletes every row with this key, not just the first one.
     */
    public synchronized void deleteKey(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "DELETE FROM statistics WHERE k=?";
        Object[] bindArgs = {key};
        db.execSQL(sql, bindArgs);
    }

}
