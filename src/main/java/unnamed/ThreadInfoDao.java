/*
 * Reads and writes the thread_info rows that record how far each download thread has got, through
 * the shared DownloadDbHelper. Progress updates find a row by url plus thread_id, while lookup and
 * deleteByUrlAndLength match url plus total length, so rows stored under another length are not
 * matched. Each method is synchronized on its own dao object.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalsalix.base.download.ThreadInfo;

import java.util.LinkedList;
import java.util.List;

public class ThreadInfoDao {
    private DownloadDbHelper dbHelper;

    public ThreadInfoDao(Context context) {
        // Every dao gets the same helper, so all of them open the same database.
        dbHelper = DownloadDbHelper.getInstance(context);
    }

    public synchronized void insert(ThreadInfo info) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Values bind by position to this column list, not to the table's column order, so length
        // receives getTotalSize, the last value.
        db.execSQL("insert into " +
                        "thread_info" +
                        "(" +
                        "thread_id" + "," +
                        "url" + "," +
                        "start" + "," +
                        "end" + "," +
                        "finished" + ", " +
                        "length" +
                        ") values(?,?,?,?,?,?)",
                new Object[]{
                        info.getThreadId(),
                        info.getUrl(),
                        info.getStartPos(),
                        info.getEndPos(),
                        info.getFinishedBytes(),
                        info.getTotalSize()
                });
    }

    public synchronized void deleteByUrl(String url) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " +
                        "thread_info" +
                        " where " +
                        "url" +
                        " = ?"
                , new Object[]{url}
        );
    }

    /**
     * Deletes only rows whose stored total length matches, and leaves rows for the same url that
     * were stored with another length.
     */
    public synchronized void deleteByUrlAndLength(String url, long threadLength) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " +
                        "thread_info" +
                        " where " +
                        "url" +
                        " = ? and " +
                        "length" +
                        " = ?"
                , new Object[]{url, threadLength}
        );
    }

    /**
     * Matches by url and thread id; when no such row exists nothing is written, so insert must
     * come first.
     */
    public synchronized void updateFinished(String url, int threadId, long finished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update " + "thread_info" +
                        " set " +
                        "finished" + " = ?" +
                        " where " +
                        "url" + " = ? and " + "thread_id" + " = ?"
                , new Object[]{finished, url, threadId});
    }

    public synchronized List<ThreadInfo> queryByUrlAndLength(String url, long length) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<ThreadInfo> infos = new LinkedList<>();
        // Both arguments are bound as text; the length column's integer affinity converts the
        // bound string back to a number for the comparison.
        Cursor cursor = db.rawQuery("select * from " +
                "thread_info" +
                " where " +
                "url" +
                " = ? and " +
                "length" +
                " = ?",
                new String[]{url, String.valueOf(length)}
        );
        // Returns an empty list when nothing matches; rows come back in the database's order, not
        // sorted by thread id.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ThreadInfo info = new ThreadInfo();
                info.setThreadId(cursor.getInt(cursor.getColumnIndex("thread_id")));
                info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                info.setStartPos(cursor.getLong(cursor.getColumnIndex("start")));
                info.setEndPos(cursor.getLong(cursor.getColumnIndex("end")));
                info.setFinishedBytes(cursor.getLong(cursor.getColumnIndex("finished")));
                info.setTotalSize(cursor.getLong(cursor.getColumnIndex("length")));
                infos.add(info);
            }
            cursor.close();
        }
        return infos;
    }
}
