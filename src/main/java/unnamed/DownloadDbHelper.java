/*
 * Owns the SQLite database that stores download progress, one thread_info row per download thread,
 * and hands one shared helper to ThreadInfoDao through getInstance.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * getInstance checks this once without the lock and once inside it, so concurrent first calls
     * still create one helper; the context from that first call is the one kept, and later calls
     * ignore theirs.
     */
    private static volatile DownloadDbHelper instance;

    private DownloadDbHelper(Context context) {
        // Schema version 1; onUpgrade does nothing, so raising this number keeps the old table
        // unchanged.
        super(context, "download.db", null, 1);
    }

    public static DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDbHelper.class) {
                if (instance == null) {
                    instance = new DownloadDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " +
                        "thread_info" + "(" +
                        "_id integer primary key autoincrement," +
                        "thread_id" + " integer," +
                        "url" + " text," +
                        "length" + " integer," +
                        "start" + " integer," +
                        "end" + " integer," +
                        "finished" + " integer" +
                        ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
